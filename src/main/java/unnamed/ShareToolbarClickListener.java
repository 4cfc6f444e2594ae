/*
 * Passes id 7 to BdShareEditLayout.shareTo when the toolbar's text button is clicked, taking the
 * layout from the toolbar's field.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.share.BdShareEditLayout;

final class ShareToolbarClickListener implements View.OnClickListener {
    final BdShareEditLayout shareLayout;
    final ShareToolbar toolbar;
    
    ShareToolbarClickListener(ShareToolbar toolbar, BdShareEditLayout layout) {
        this.toolbar = toolbar;
        this.shareLayout = layout;
    }
    
    @Override
    public final void onClick(View view) {
        BdShareEditLayout.shareTo(this.toolbar.shareLayout, 7);
    }
}

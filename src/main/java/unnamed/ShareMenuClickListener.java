/*
 * Hides the share layout's overlay when the menu view's background is clicked, reaching the layout
 * through the menu's own field.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.share.BdShareEditLayout;

final class ShareMenuClickListener implements View.OnClickListener {
    final BdShareEditLayout shareLayout;
    final ShareMenuView menu;
    
    ShareMenuClickListener(ShareMenuView menu, BdShareEditLayout layout) {
        this.menu = menu;
        this.shareLayout = layout;
    }
    
    @Override
    public final void onClick(View view) {
        BdShareEditLayout.hideOverlay(this.menu.shareLayout);
    }
}

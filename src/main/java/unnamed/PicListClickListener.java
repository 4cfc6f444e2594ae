/*
 * Opens PicListActivity from the active BrowserActivity and passes the right screen's page index
 * as "curr_page".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.browser.homepage.rightpage.BdRightScreenView;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.pic.list.PicListActivity;

public final class PicListClickListener implements View.OnClickListener {
    final BdRightScreenView screen;

    public PicListClickListener(BdRightScreenView screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        // BrowserActivity.activeInstance is both the context and the caller of startActivity, so
        // it must be non-null when the click happens.
        Intent intent = new Intent(BrowserActivity.activeInstance, PicListActivity.class);
        intent.putExtra("curr_page", BdRightScreenView.getPageIndex(this.screen));
        BrowserActivity.activeInstance.startActivity(intent);
    }
}

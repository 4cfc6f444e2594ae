/*
 * Opens BdVideoListActivity from the active BrowserActivity and passes the right screen's channel
 * index as "curr_page".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.browser.homepage.rightpage.BdRightScreenView;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.video.list.BdVideoListActivity;

public final class VideoListClickListener implements View.OnClickListener {
    final BdRightScreenView screen;

    public VideoListClickListener(BdRightScreenView screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        // BrowserActivity.activeInstance must be non-null at click time, because it is used both
        // as the context and to start the activity.
        Intent intent = new Intent(BrowserActivity.activeInstance, BdVideoListActivity.class);
        intent.putExtra("curr_page", BdRightScreenView.getChannelIndex(this.screen));
        BrowserActivity.activeInstance.startActivity(intent);
    }
}

/*
 * Opens BdVideoDetailNativeActivity for the VideoMeta bound at construction. It sends the current
 * channel index, the video, the channel id at that index as "category", and "from" = "right".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.browser.homepage.rightpage.BdRightScreenView;
import com.baidu.browser.video.detailnative.BdVideoDetailNativeActivity;
import com.baidu.global.video.VideoMeta;

public final class VideoDetailClickListener implements View.OnClickListener {
    final BdRightScreenView screen;
    final VideoMeta videoMeta;

    public VideoDetailClickListener(BdRightScreenView screen, VideoMeta videoMeta) {
        this.screen = screen;
        this.videoMeta = videoMeta;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(BdRightScreenView.getContext(this.screen), BdVideoDetailNativeActivity.class);
        intent.putExtra("currentPage", BdRightScreenView.getChannelIndex(this.screen));
        intent.putExtra("videoData", this.videoMeta);
        // The channel ids list must have an entry at the current channel index, or get throws
        // IndexOutOfBoundsException.
        intent.putExtra("category", (String) BdRightScreenView.getChannelIds(this.screen).get(BdRightScreenView.getChannelIndex(this.screen)));
        intent.putExtra("from", "right");
        // If the detail activity is already in the task, the activities above it are finished and
        // it is brought to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BdRightScreenView.getContext(this.screen).startActivity(intent);
    }
}

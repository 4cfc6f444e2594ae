/*
 * Handles the confirm button of the mobile-network tips dialog: it asks the shared player manager
 * to play the stored URL, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.video.content.BdVideoDetailActivity;

public final class ConfirmPlayListener implements DialogInterface.OnClickListener {
    final BdVideoDetailActivity activity;

    final String url;

    public ConfirmPlayListener(BdVideoDetailActivity activityParam, String urlParam) {
        activity = activityParam;
        url = urlParam;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any exception from play is only printed, so the dialog is still dismissed when playback
        // fails to start.
        try {
            VideoPlayerManager.getInstance().play(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.dismissMobileTipsDialog();
    }
}

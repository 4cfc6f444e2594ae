/*
 * Handles the cancel button of the mobile-network tips dialog by dismissing the dialog through the
 * activity. Unlike ConfirmPlayListener, it starts no playback.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.video.content.BdVideoDetailActivity;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    final BdVideoDetailActivity activity;

    public CancelClickListener(final BdVideoDetailActivity activityParam) {
        activity = activityParam;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissMobileTipsDialog();
    }
}

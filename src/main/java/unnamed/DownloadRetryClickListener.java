/*
 * Click handler that clears the activity's static foreground flag and then calls exitAndStop on
 * the activity; no download call is made here.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.videoplayer.cyber.BdCyberDownloadActivity;

public final class DownloadRetryClickListener implements View.OnClickListener {
    final BdCyberDownloadActivity mActivity;

    public DownloadRetryClickListener(BdCyberDownloadActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        BdCyberDownloadActivity.isForeground = false;
        mActivity.exitAndStop();
    }
}

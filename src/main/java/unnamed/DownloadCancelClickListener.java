/*
 * Click handler that clears the download activity's static foreground flag first, then asks that
 * same activity to cancel the download.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.videoplayer.cyber.BdCyberDownloadActivity;

public final class DownloadCancelClickListener implements View.OnClickListener {
    final BdCyberDownloadActivity mActivity;

    public DownloadCancelClickListener(BdCyberDownloadActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        BdCyberDownloadActivity.isForeground = false;
        mActivity.cancelDownload();
    }
}

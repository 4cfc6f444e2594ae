/*
 * Click handler that switches the activity to its downloading view and stores the activity's url
 * as the download URL in CyberPlayerPrefs. It then resumes the installer download, in that order.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.videoplayer.cyber.BdCyberDownloadActivity;

public final class DownloadPauseClickListener implements View.OnClickListener {
    final BdCyberDownloadActivity mActivity;

    public DownloadPauseClickListener(BdCyberDownloadActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        BdCyberDownloadActivity.showDownloadingView(mActivity);
        CyberPlayerPrefs.getInstance().setDownloadUrl(mActivity.url);
        CyberPlayerInstaller.getInstance().resumeDownload();
    }
}

/*
 * Receives Flash, download and video-play events from the web engine for one explore view and
 * routes each one to an install dialog, the video player or the download daemon.
 */
package unnamed;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.webkit.sdk.BDownloadListener;

/**
 * Videos are opened directly when openVideoOnDownloadStart returns true. Everything else is handed
 * to DownloadDaemon.
 */
public final class ExploreDownloadListener implements BDownloadListener {
    final BdExploreView exploreView;

    public ExploreDownloadListener(BdExploreView exploreView) {
        this.exploreView = exploreView;
    }

    @Override
    final public void onDownloadFlash(String url) {
        // 弹出下载flash内核的提示框
        new FlashInstallDialog(exploreView.getContext()).showPlatformDialog(url);
    }

    @Override
    final public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // openVideoOnDownloadStart sees the full header set and makes the decision; a true result
        // ends handling here, so no download is started.
        if (exploreView.openVideoOnDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength)) {
            String logMessage = url + " is a video, directly open it.";
            return;
        }
        // Only the URL reaches the download daemon; the headers serve only the video check.
        DownloadDaemon.getInstance().startDownload(url);
    }

    @Override
    final public void onPlayVideo(String url) {
        DownloadDaemon.getInstance();

        // getInstance() has already run before this check, so the daemon singleton exists even
        // when a null or empty URL is dropped without playing.
        if (url == null || url.length() == 0) {
            return;
        }
        String logMessage = "onPlayVideo url = " + url;
        VideoPlayerManager.getInstance().play(url);
    }
}

/*
 * Download listener that sends every download URL straight to the download daemon without a video
 * check, shows the Flash install dialog, and does nothing on video play.
 */
package unnamed;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.webkit.sdk.BDownloadListener;

public final class FallbackDownloadListener implements BDownloadListener {
    final BdExploreView exploreView;

    private FallbackDownloadListener(BdExploreView view) {
        exploreView = view;
    }

    public FallbackDownloadListener(BdExploreView view, byte unused) {
        this(view);
    }

    @Override
    final public void onDownloadFlash(String url) {
        // 弹出下载flash内核的提示框
        new FlashInstallDialog(exploreView.getContext()).showPlatformDialog(url);
    }

    @Override
    final public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        try {
            DownloadDaemon.getInstance().startDownload(url);
            // A sub web view whose back-forward list is empty holds no page after the download
            // starts, so it is closed. An exception from either step is printed and swallowed.
            if (exploreView.mSubWebView != null && exploreView.mSubWebView.copyBackForwardList().getSize() == 0) {
                exploreView.mSubWebView.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    final public void onPlayVideo(String url) {
    }
}

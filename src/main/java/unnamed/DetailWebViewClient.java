/*
 * Web client for the video detail page that reports page events to the owning activity before
 * calling the base client. Page start shows loading and records the URL, and page finish reports
 * the loaded URL. A load error stores its code and shows the video-parse-error toast. SSL errors
 * cancel the load. Overridden URLs that carry the origUrl marker pass the text after it to the
 * activity as the original URL.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.video.content.BdVideoDetailActivity;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;
import com.baidu.webkit.sdk.BWebView;

/**
 * 功能说明： 视频详情页使用的WebViewClient。
 */
public final class DetailWebViewClient extends BaseWebViewClient {
    /**
     * Marker looked for in overridden URLs; everything after its first occurrence becomes the
     * original URL.
     */
    public static String origUrlParam = "?origUrl=";

    private int errorCode = 0; // 当前加载页面出错时的错误码
    private BdVideoDetailActivity activity = null;

    public DetailWebViewClient(BdVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(BWebView view, String url) {
        if (activity != null) {
            activity.onPageLoaded(url);
        }

        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(BWebView view, String url, Bitmap favicon) {
        if (activity != null) {
            activity.showLoading();
            activity.setCurrentUrl(url); // 设置当前页面加载地址
        }

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(BWebView webview, int errorCode, String description, String url) {
        this.errorCode = errorCode;
        String toastStr = activity.getString(R.string.video_parse_error);
        ToastHelper toast = ToastHelper.getInstance();
        BdApplication.getInstance();
        ToastHelper.showToast(toastStr);

        super.onReceivedError(webview, errorCode, description, url);
    }

    @Override
    public final void onReceivedSslError(final BWebView view, final BSslErrorHandler handler, final BSslError error) {
        // 证书校验失败时不继续加载
        handler.cancel();
        // The base SSL handler runs only on SDK level 8 or higher, and always after this handler
        // has already been cancelled.
        if (Build.VERSION.SDK_INT >= 8) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(BWebView webview, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(origUrlParam)) {
                int pos = url.indexOf(origUrlParam);
                // Example: for "a.html?origUrl=b/c", pos is the index of '?', and realUrl is
                // "b/c", the rest of the string after the marker.
                String realUrl = url.substring(pos + origUrlParam.length(), url.length());
                activity.setOriginalUrl(realUrl);
            }
        }

        if (activity != null) {
            activity.showLoading();
        }

        return super.shouldOverrideUrlLoading(webview, url);
    }
}

/*
 * Stand-in for the web engine SDK, which is not to be had; the system engine's view hands on to
 * android.webkit.WebView.
 */
package com.baidu.webkit.sdk.internal;

import android.graphics.Picture;
import android.net.http.SslCertificate;
import android.os.Message;
import android.view.ViewGroup;

import com.baidu.webkit.sdk.BDownloadListener;
import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebBackForwardList;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

/**
 * An engine's concrete web view, to which a BWebView hands on. Most methods have the meaning and
 * the signature of android.webkit.WebView's, so the system engine's view (WebViewOrig) inherits
 * them.
 */
public interface IWebViewBridge {

    /** The view that shows the pages; the BWebView holds it as its only child. */
    ViewGroup getView();

    void setWebViewClient(BWebViewClient client);

    void setWebChromeClient(BWebChromeClient client);

    void setDownloadListener(BDownloadListener listener);

    void setPictureListener(BWebView.BPictureListener listener);

    BWebSettings getBWebSettings();

    BWebBackForwardList copyBWebBackForwardList();

    /** Saves the page as a web archive; the callback gets the file's path, or null. */
    void saveWebArchive(String basename, boolean autoname, BValueCallback<String> callback);

    /** True when the page declares itself made for mobile screens. */
    boolean isMobileSite();

    /** True while the user is selecting text. */
    boolean isSelectionMode();

    /** Ends the selection and keeps the selected text for getSelectedText. */
    void completeSelection();

    /** Ends the selection and forgets the selected text. */
    void exitSelectionMode();

    String getSelectedText();

    void loadUrl(String url);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl);

    void reload();

    void stopLoading();

    boolean canGoBack();

    void goBack();

    boolean canGoForward();

    void goForward();

    void goBackOrForward(int steps);

    int getProgress();

    String getUrl();

    String getTitle();

    void clearHistory();

    void clearView();

    void destroy();

    void onPause();

    void onResume();

    void resumeTimers();

    void pauseTimers();

    boolean canZoomIn();

    boolean canZoomOut();

    void zoomBy(float zoomFactor);

    void freeMemory();

    void addJavascriptInterface(Object object, String name);

    void removeJavascriptInterface(String name);

    float getScale();

    int getContentHeight();

    int findAll(String find);

    void findNext(boolean forward);

    void clearMatches();

    void requestFocusNodeHref(Message hrefMsg);

    Picture capturePicture();

    SslCertificate getCertificate();

    void setHttpAuthUsernamePassword(String host, String realm, String username, String password);

    String[] getHttpAuthUsernamePassword(String host, String realm);

    int computeHorizontalScrollRange();

    int computeHorizontalScrollOffset();

    int computeHorizontalScrollExtent();

    int computeVerticalScrollRange();

    int computeVerticalScrollOffset();

    int computeVerticalScrollExtent();
}

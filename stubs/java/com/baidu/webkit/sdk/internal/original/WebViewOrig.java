/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk.internal.original;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebStorage;

import com.baidu.webkit.sdk.BConsoleMessage;
import com.baidu.webkit.sdk.BDownloadListener;
import com.baidu.webkit.sdk.BGeolocationPermissions;
import com.baidu.webkit.sdk.BHttpAuthHandler;
import com.baidu.webkit.sdk.BJsPromptResult;
import com.baidu.webkit.sdk.BJsResult;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;
import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebBackForwardList;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.BWebStorage;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;
import com.baidu.webkit.sdk.internal.IWebViewBridge;

import org.json.JSONException;
import org.json.JSONTokener;

import java.util.Map;

/**
 * The system engine's web view: an android.webkit.WebView inside its BWebView. It turns what the
 * WebView reports to its WebViewClient, WebChromeClient, DownloadListener and PictureListener into
 * the calls of the BWebView's clients, with the BWebView as the view argument.
 */
public class WebViewOrig extends WebView implements IWebViewBridge {

    /** Asks a page whether it declares a viewport, the mark of a page made for mobile screens. */
    private static final String JS_HAS_VIEWPORT =
            "document.querySelector('meta[name=viewport]') != null";
    private static final String JS_SELECTION = "window.getSelection().toString()";

    private final BWebView mOwner;
    private BWebViewClient mClient;
    private BWebChromeClient mChromeClient;
    private BWebSettings mSettings;

    private long mPageStartTime;
    private boolean mMobileSite;
    private ActionMode mSelectionMode;
    private String mSelectedText;

    public WebViewOrig(Context context, BWebView owner) {
        super(context);
        mOwner = owner;
        attachClients();
    }

    public WebViewOrig(Context context, AttributeSet attrs, BWebView owner) {
        super(context, attrs);
        mOwner = owner;
        attachClients();
    }

    public WebViewOrig(Context context, AttributeSet attrs, int defaultStyle, BWebView owner) {
        super(context, attrs, defaultStyle);
        mOwner = owner;
        attachClients();
    }

    public WebViewOrig(Context context, AttributeSet attrs, int defaultStyle,
            boolean privateBrowsing, BWebView owner) {
        super(context, attrs, defaultStyle, privateBrowsing);
        mOwner = owner;
        attachClients();
    }

    /** The interfaces are added under their map keys as names. */
    public WebViewOrig(Context context, AttributeSet attrs, int defaultStyle,
            Map<String, Object> javascriptInterfaces, boolean privateBrowsing, BWebView owner) {
        super(context, attrs, defaultStyle, privateBrowsing);
        mOwner = owner;
        attachClients();
        if (javascriptInterfaces != null) {
            for (Map.Entry<String, Object> entry : javascriptInterfaces.entrySet()) {
                addJavascriptInterface(entry.getValue(), entry.getKey());
            }
        }
    }

    /**
     * The adapters stay for the view's whole life, so links load inside the view even while no
     * BWebViewClient is set.
     */
    private void attachClients() {
        super.setWebViewClient(new ClientAdapter());
        super.setWebChromeClient(new ChromeClientAdapter());
    }

    @Override
    public ViewGroup getView() {
        return this;
    }

    @Override
    public void setWebViewClient(BWebViewClient client) {
        mClient = client;
    }

    @Override
    public void setWebChromeClient(BWebChromeClient client) {
        mChromeClient = client;
    }

    @Override
    public void setDownloadListener(final BDownloadListener listener) {
        if (listener == null) {
            super.setDownloadListener(null);
            return;
        }
        super.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    @Override
    public void setPictureListener(final BWebView.BPictureListener listener) {
        if (listener == null) {
            super.setPictureListener(null);
            return;
        }
        super.setPictureListener(new PictureListener() {
            public void onNewPicture(WebView view, Picture picture) {
                listener.onNewPicture(mOwner, picture);
            }
        });
    }

    @Override
    public BWebSettings getBWebSettings() {
        if (mSettings == null) {
            mSettings = new BWebSettings(getSettings());
        }
        return mSettings;
    }

    @Override
    public BWebBackForwardList copyBWebBackForwardList() {
        return new BWebBackForwardList(copyBackForwardList());
    }

    @Override
    public void saveWebArchive(String basename, boolean autoname,
            final BValueCallback<String> callback) {
        if (callback == null) {
            super.saveWebArchive(basename, autoname, null);
            return;
        }
        super.saveWebArchive(basename, autoname, new ValueCallback<String>() {
            public void onReceiveValue(String value) {
                callback.onReceiveValue(value);
            }
        });
    }

    /** Known once the page has finished loading; false until then. */
    @Override
    public boolean isMobileSite() {
        return mMobileSite;
    }

    @Override
    public boolean isSelectionMode() {
        return mSelectionMode != null;
    }

    @Override
    public void completeSelection() {
        if (mSelectionMode != null) {
            mSelectionMode.finish();
        }
    }

    @Override
    public void exitSelectionMode() {
        completeSelection();
        mSelectedText = null;
    }

    /** The text of the last selection, read from the page while the selection menu was up. */
    @Override
    public String getSelectedText() {
        return mSelectedText;
    }

    /**
     * The WebView shows its selection menu through an action mode; watching it tells when the
     * user selects text.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(new SelectionCallback(callback), type);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mOwner.onScrollChanged(l, t, oldl, oldt);
    }

    /** The BWebView draws the scroll bar (see BWebView.onDrawVerticalScrollBar). */
    @Override
    protected void onDrawVerticalScrollBar(Canvas canvas, Drawable scrollBar, int l, int t, int r,
            int b) {
        mOwner.onDrawVerticalScrollBar(canvas, scrollBar, l, t, r, b);
    }

    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return super.computeHorizontalScrollOffset();
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return super.computeHorizontalScrollExtent();
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    public int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }

    /** Reads the selected text from the page into mSelectedText. */
    private void readSelection() {
        evaluateJavascript(JS_SELECTION, new ValueCallback<String>() {
            public void onReceiveValue(String value) {
                Object text = decodeJs(value);
                if (text instanceof String) {
                    mSelectedText = (String) text;
                }
            }
        });
    }

    /** The value of a JSON result of evaluateJavascript, or null when it can not be read. */
    private static Object decodeJs(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Passes every call on to the WebView's own selection callback and notes when the selection
     * starts, changes and ends.
     */
    private final class SelectionCallback extends ActionMode.Callback2 {
        private final ActionMode.Callback mCallback;

        SelectionCallback(ActionMode.Callback callback) {
            mCallback = callback;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            boolean created = mCallback.onCreateActionMode(mode, menu);
            if (created) {
                mSelectionMode = mode;
                readSelection();
            }
            return created;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            readSelection();
            return mCallback.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return mCallback.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mCallback.onDestroyActionMode(mode);
            if (mSelectionMode == mode) {
                mSelectionMode = null;
            }
        }

        @Override
        public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
            if (mCallback instanceof ActionMode.Callback2) {
                ((ActionMode.Callback2) mCallback).onGetContentRect(mode, view, outRect);
            } else {
                super.onGetContentRect(mode, view, outRect);
            }
        }
    }

    /**
     * Hands the WebView's load events to the BWebViewClient; with no client set, the WebView's
     * defaults apply.
     */
    private final class ClientAdapter extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return mClient != null && mClient.shouldOverrideUrlLoading(mOwner, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mPageStartTime = SystemClock.uptimeMillis();
            mMobileSite = false;
            if (mClient != null) {
                mClient.onPageStarted(mOwner, url, favicon);
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            if (mClient != null) {
                mClient.onFirstLayoutDid(mOwner, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            evaluateJavascript(JS_HAS_VIEWPORT, new ValueCallback<String>() {
                public void onReceiveValue(String value) {
                    mMobileSite = Boolean.TRUE.equals(decodeJs(value));
                }
            });
            if (mClient != null) {
                if (mPageStartTime != 0) {
                    mClient.onPageLoadTime(mOwner, url, SystemClock.uptimeMillis() - mPageStartTime);
                    mPageStartTime = 0;
                }
                mClient.onPageFinished(mOwner, url);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if (mClient != null) {
                mClient.onLoadResource(mOwner, url);
            }
        }

        /** The WebView calls this for errors of the main page only. */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            if (mClient != null) {
                mClient.onReceivedError(mOwner, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (mClient != null) {
                mClient.onReceivedSslError(mOwner, new BSslErrorHandler(handler), new BSslError(error));
            } else {
                handler.cancel();
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
                String realm) {
            if (mClient != null) {
                mClient.onReceivedHttpAuthRequest(mOwner, new BHttpAuthHandler(handler), host, realm);
            } else {
                handler.cancel();
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (mClient != null) {
                mClient.doUpdateVisitedHistory(mOwner, url, isReload);
            }
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            if (mClient != null) {
                mClient.onFormResubmission(mOwner, dontResend, resend);
            } else {
                dontResend.sendToTarget();
            }
        }
    }

    /**
     * Hands the WebView's requests to the BWebChromeClient; with no client set, the WebView's
     * defaults apply.
     */
    private final class ChromeClientAdapter extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mChromeClient != null) {
                mChromeClient.onProgressChanged(mOwner, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mChromeClient != null) {
                mChromeClient.onReceivedTitle(mOwner, title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (mChromeClient != null) {
                mChromeClient.onReceivedIcon(mOwner, icon);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            if (mChromeClient != null) {
                mChromeClient.onReceivedTouchIconUrl(mOwner, url, precomposed);
            }
        }

        @Override
        public void onShowCustomView(View view, final CustomViewCallback callback) {
            if (mChromeClient != null) {
                mChromeClient.onShowCustomView(view, new BWebChromeClient.BCustomViewCallback() {
                    public void onCustomViewHidden() {
                        callback.onCustomViewHidden();
                    }
                });
            }
        }

        @Override
        public void onHideCustomView() {
            if (mChromeClient != null) {
                mChromeClient.onHideCustomView();
            }
        }

        /**
         * The client gets a message of its own holding a BWebViewTransport. When it sends that
         * message back, the BWebView it put in the transport is handed to the WebView's transport
         * and the WebView's message is sent.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                final Message resultMsg) {
            if (mChromeClient == null) {
                return false;
            }
            final BWebView.BWebViewTransport transport = mOwner.new BWebViewTransport();
            Message msg = Message.obtain(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message message) {
                    BWebView newView = transport.getWebView();
                    WebView.WebViewTransport target = (WebView.WebViewTransport) resultMsg.obj;
                    target.setWebView(newView == null ? null : (WebView) newView.getWebView());
                    resultMsg.sendToTarget();
                }
            });
            msg.obj = transport;
            return mChromeClient.onCreateWindow(mOwner, isDialog, isUserGesture, msg);
        }

        @Override
        public void onRequestFocus(WebView view) {
            if (mChromeClient != null) {
                mChromeClient.onRequestFocus(mOwner);
            }
        }

        @Override
        public void onCloseWindow(WebView window) {
            if (mChromeClient != null) {
                mChromeClient.onCloseWindow(mOwner);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return mChromeClient != null
                    && mChromeClient.onJsAlert(mOwner, url, message, new BJsResult(result));
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return mChromeClient != null
                    && mChromeClient.onJsConfirm(mOwner, url, message, new BJsResult(result));
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                JsPromptResult result) {
            return mChromeClient != null && mChromeClient.onJsPrompt(mOwner, url, message,
                    defaultValue, new BJsPromptResult(result));
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return mChromeClient != null
                    && mChromeClient.onJsBeforeUnload(mOwner, url, message, new BJsResult(result));
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return mChromeClient != null
                    && mChromeClient.onConsoleMessage(new BConsoleMessage(consoleMessage));
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                final GeolocationPermissions.Callback callback) {
            if (mChromeClient != null) {
                mChromeClient.onGeolocationPermissionsShowPrompt(origin,
                        new BGeolocationPermissions.BCallback() {
                            public void invoke(String origin, boolean allow, boolean retain) {
                                callback.invoke(origin, allow, retain);
                            }
                        });
            }
        }

        /** A page's web database outgrew its quota; the client answers with the new quota. */
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                long estimatedDatabaseSize, long totalQuota, final WebStorage.QuotaUpdater quotaUpdater) {
            if (mChromeClient == null) {
                quotaUpdater.updateQuota(quota);
                return;
            }
            mChromeClient.onExceededDatabaseQuota(url, databaseIdentifier, quota,
                    estimatedDatabaseSize, totalQuota, new BWebStorage.BQuotaUpdater() {
                        public void updateQuota(long newQuota) {
                            quotaUpdater.updateQuota(newQuota);
                        }
                    });
        }

        /** The application caches outgrew their quota; the client answers with the new quota. */
        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                final WebStorage.QuotaUpdater quotaUpdater) {
            if (mChromeClient == null) {
                quotaUpdater.updateQuota(quota);
                return;
            }
            mChromeClient.onReachedMaxAppCacheSize(requiredStorage, quota,
                    new BWebStorage.BQuotaUpdater() {
                        public void updateQuota(long newQuota) {
                            quotaUpdater.updateQuota(newQuota);
                        }
                    });
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            if (mChromeClient != null) {
                mChromeClient.onGeolocationPermissionsHidePrompt();
            }
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return mChromeClient != null ? mChromeClient.getDefaultVideoPoster() : null;
        }

        @Override
        public View getVideoLoadingProgressView() {
            return mChromeClient != null ? mChromeClient.getVideoLoadingProgressView() : null;
        }

        @Override
        public void getVisitedHistory(final ValueCallback<String[]> callback) {
            if (mChromeClient != null) {
                mChromeClient.getVisitedHistory(new BValueCallback<String[]>() {
                    public void onReceiveValue(String[] value) {
                        callback.onReceiveValue(value);
                    }
                });
            }
        }

        /**
         * The client answers with one Uri, or null; the WebView gets it as an array of one, or
         * null.
         */
        @Override
        public boolean onShowFileChooser(WebView webView,
                final ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
            if (mChromeClient == null) {
                return false;
            }
            String acceptType = TextUtils.join(",", params.getAcceptTypes());
            mChromeClient.openFileChooser(new BValueCallback<Uri>() {
                public void onReceiveValue(Uri value) {
                    filePathCallback.onReceiveValue(value == null ? null : new Uri[] {value});
                }
            }, acceptType, captureOf(acceptType, params.isCaptureEnabled()));
            return true;
        }
    }

    /**
     * The capture source a file input asks for: a new photo, video or recording for image, video
     * or audio types when capturing is on, otherwise the file system.
     */
    private static String captureOf(String acceptType, boolean captureEnabled) {
        if (captureEnabled) {
            if (acceptType.startsWith("image/")) {
                return "camera";
            } else if (acceptType.startsWith("video/")) {
                return "camcorder";
            } else if (acceptType.startsWith("audio/")) {
                return "microphone";
            }
        }
        return "filesystem";
    }
}

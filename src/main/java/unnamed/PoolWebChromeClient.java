/*
 * Bridges engine chrome callbacks for a BdWebPoolView to the ExploreWebCallback in the pool's
 * mWebPoolChromeClient field, which is re-read on every call. When that field is null, most
 * callbacks do nothing or answer null, false or the superclass default. Alongside forwarding, it
 * keeps the mForceHideMagnifier and mNativeElementFullScreen flags on the pool view, and on a
 * finished load it hides the mask, runs the view's WebJsClient and switches the pool's web views.
 * Progress, icon and title reports are passed on only for the pool's current web view. Prompts
 * prefixed with "FLYFLOW-JSI:" are answered through dispatchJsPrompt instead of reaching the
 * superclass. Several callbacks cast the view to BdWebPoolCustomView.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.browser.explorer.BdCommonJsCallback;
import com.baidu.browser.sailor.webkit.adapter.BdWebView;
import com.baidu.browser.settings.BdAboutManager;
import com.baidu.browser.webpool.BdWebPoolCustomView;
import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BGeolocationPermissions;
import com.baidu.webkit.sdk.BJsPromptResult;
import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebStorage;
import com.baidu.webkit.sdk.BWebView;

public final class PoolWebChromeClient extends JsBridgeChromeClient {
    /**
     * The pool whose callback field and flags every method reads; it also supplies the context and
     * the current and foreground web views.
     */
    final BdWebPoolView poolView;

    public PoolWebChromeClient(BdWebPoolView poolView) {
        this.poolView = poolView;
    }

    @Override
    public final void copyText(BWebView view, String text) {
        if (poolView.mWebPoolChromeClient != null) {
            ExploreWebCallback exploreWebCallback = poolView.mWebPoolChromeClient;
            BdWebPoolView webPoolView = poolView;
            // Only the selected text reaches the callback; the view argument is not passed on.
            exploreWebCallback.copyText(text);
        }
    }

    @Override
    public final void doTextSearch(BWebView view, String text) {
        if (poolView.mWebPoolChromeClient != null) {
            ExploreWebCallback exploreWebCallback = poolView.mWebPoolChromeClient;
            BdWebPoolView webPoolView = poolView;
        }
    }

    @Override
    public final void doTextTranslate(BWebView view, String text) {
        if (poolView.mWebPoolChromeClient != null) {
            ExploreWebCallback exploreWebCallback = poolView.mWebPoolChromeClient;
            BdWebPoolView webPoolView = poolView;
        }
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        // The poster is the callback's main page bitmap, or null when no callback is attached.
        return poolView.mWebPoolChromeClient != null ? poolView.mWebPoolChromeClient.getMainPageBitmap() : null;
    }

    @Override
    public final View getVideoLoadingProgressView() {
        return poolView.mWebPoolChromeClient != null ? poolView.mWebPoolChromeClient.getContentView() : null;
    }

    @Override
    public final void hideMagnifier(BWebView view, int x, int y) {
        if (poolView.mWebPoolChromeClient != null) {
            // Clearing the force-hide flag means later moves refresh the magnifier bitmap again
            // instead of only releasing the cached drawing.
            poolView.mForceHideMagnifier = false;
            poolView.mWebPoolChromeClient.releaseCachedDrawing(poolView);
        }
    }

    @Override
    public final void hideSelectionActionDialog(BWebView view) {
        if (poolView.mWebPoolChromeClient != null) {
            poolView.mWebPoolChromeClient.hideSelectionActionDialog();
        }
    }

    @Override
    public final void moveMagnifier(BWebView bWebView, int x, int y, int width, int height) {
        // While mForceHideMagnifier is true, or no callback exists, a move never updates the
        // magnifier bitmap. With a callback present, it releases the cached drawing instead.
        if (poolView.mWebPoolChromeClient == null || poolView.mForceHideMagnifier) {
            if (poolView.mWebPoolChromeClient != null) {
                poolView.mWebPoolChromeClient.releaseCachedDrawing(poolView);
                return;
            }
            return;
        }
        poolView.mWebPoolChromeClient.updateMagnifierBitmap(poolView, x, y, width, height);
    }

    @Override
    public final boolean needNotifyNativeExitFullScreen() {
        // The flag is cleared before the callback is consulted and even when none exists, so the
        // pool always leaves its native-element full-screen state here. Without a callback, the
        // superclass answer is used.
        poolView.mNativeElementFullScreen = false;
        return poolView.mWebPoolChromeClient != null ? poolView.mWebPoolChromeClient.isNativeFullScreen() : super.needNotifyNativeExitFullScreen();
    }

    @Override
    public final void onCloseWindow(BWebView view) {
        if (poolView.mWebPoolChromeClient != null) {
            // A page closing its own window is handled like a back-key press.
            poolView.mWebPoolChromeClient.onBackKeyPressed();
        }
    }

    @Override
    public final boolean onCreateWindow(BWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Without a callback, every new-window request is answered with false.
        return poolView.mWebPoolChromeClient != null ? poolView.mWebPoolChromeClient.onCreateWindowRequest(poolView, isDialog, isUserGesture, resultMsg) : false;
    }

    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, BWebStorage.BQuotaUpdater quotaUpdater) {
        if (poolView.mWebPoolChromeClient != null) {
            // Only the three quota figures and the updater go on; the two identifying strings are
            // dropped.
            poolView.mWebPoolChromeClient.updateAppCacheQuota(quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        }
    }

    @Override
    public final void onGeolocationPermissionsHidePrompt() {
        if (poolView.mWebPoolChromeClient != null) {
            poolView.mWebPoolChromeClient.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, BGeolocationPermissions.BCallback callback) {
        if (poolView.mWebPoolChromeClient != null) {
            poolView.mWebPoolChromeClient.onGeolocationPermissionPrompt(origin, callback);
        }
    }

    @Override
    public final void onHideCustomView() {
        // The pool hides the custom view itself, whether or not a callback is attached.
        poolView.hideCustomView();
    }

    /**
     * Unlike the console path, the whole text after the prefix is the action name and its argument
     * arrives in defaultValue. For example, message "FLYFLOW-JSI:onWebpageEvent" with default
     * value "1|{}" dispatches "onWebpageEvent" with "1|{}".
     */
    @Override
    public final boolean onJsPrompt(BWebView view, String url, String action, String defaultValue, BJsPromptResult result) {
        // Prompts prefixed with "FLYFLOW-JSI:" are calls from the page's JS bridge
        if (!TextUtils.isEmpty(action) && action.startsWith("FLYFLOW-JSI:")) {
            BdWebPoolCustomView customView = null;
            WebJsClient webJsClient = null;
            // Prompts from views other than BdWebPoolCustomView, and prefixed prompts with nothing
            // after the prefix, fall through to the superclass.
            if (view instanceof BdWebPoolCustomView) {
                 customView = (BdWebPoolCustomView) view;
                webJsClient = customView.getWebJsClient();
            }
            if (customView != null) {
                String param = action.substring("FLYFLOW-JSI:".length());
                if (!TextUtils.isEmpty(param)) {
                    // A default value that isMeaningfulText rejects is passed on as null.
                    if (!isMeaningfulText(defaultValue)) {
                        defaultValue = null;
                    }
                    Log.d("jsi-prompt ", param);
                    // When dispatchJsPrompt has not answered the result itself, it is cancelled
                    // here, so every prompt handled on this path is answered. True is returned to
                    // consume it.
                    if (!dispatchJsPrompt(param, defaultValue, result, customView, webJsClient)) {
                        result.cancel();
                    }
                    return true;
                }
            }
        }
        return super.onJsPrompt(view, url, action, defaultValue, result);
    }

    @Override
    public final void onNativeElementEnterFullScreen() {
        poolView.mNativeElementFullScreen = true;
        if (poolView.mWebPoolChromeClient != null) {
            poolView.mWebPoolChromeClient.onResumeFrame();
        }
    }

    @Override
    public final void onNativeElementExitFullScreen() {
        poolView.mNativeElementFullScreen = false;
        if (poolView.mWebPoolChromeClient != null) {
            poolView.mWebPoolChromeClient.onPauseFrame();
        }
    }

    @Override
    public final void onProgressChanged(BWebView view, int progress) {
        Logger.warn("view: ".concat(String.valueOf(view)).concat(" Progress:").concat(String.valueOf(progress)));
        BdWebPoolView.debugWaitingOptLog("[onProgressChanged] view: ".concat(String.valueOf(view)).concat(" Progress:").concat(String.valueOf(progress)));
        // A completed load hides the mask, runs the view's WebJsClient and then asks the pool to
        // switch from its foreground web view to this one. This happens for every pool view,
        // current or not.
        if (progress == 100) {
            poolView.onHideMaskView();
            ((BdWebPoolCustomView) view).runWebJsClient();
            poolView.switchWebViewDelay(poolView.mForegroundWebView, (BdWebPoolCustomView) view);
        }
        // Only the current web view's progress reaches the callback, and an exception the callback
        // throws is logged instead of propagated.
        if (poolView.mWebPoolChromeClient != null && view.equals(poolView.mCurWebView)) {
            try {
                poolView.mWebPoolChromeClient.onLoadProgressChanged(poolView, progress);
            } catch (Exception e) {
                Logger.warn(e.toString());
            }
        }
    }

    @Override
    public final void onReachedMaxAppCacheSize(long requiredStorage, long quota, BWebStorage.BQuotaUpdater quotaUpdater) {
        if (poolView.mWebPoolChromeClient != null) {
            poolView.mWebPoolChromeClient.updateDatabaseQuota(requiredStorage, quota, quotaUpdater);
        }
    }

    @Override
    public final void onReceivedIcon(BWebView view, Bitmap icon) {
        try {
            // The superclass sees every icon first. The callback gets only the current view's
            // icons, and any exception is printed instead of propagated.
            super.onReceivedIcon(view, icon);
            if (poolView.mCurWebView != null && poolView.mWebPoolChromeClient != null && view.equals(poolView.mCurWebView)) {
                poolView.mWebPoolChromeClient.onPageIconReceived(poolView, icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onReceivedTitle(BWebView view, String title) {
        // A null view or a null title is ignored entirely.
        if (!(view == null || title == null)) {
            BdWebPoolView.debugLog(poolView, "[onReceivedTitle]Title:".concat(String.valueOf(title)));
            BdWebPoolView.debugWaitingOptLog("[onReceivedTitle] view: ".concat(String.valueOf(view)).concat(", Title:").concat(String.valueOf(title)));
            ((BdWebPoolCustomView) view).runWebJsClient();
            if (view instanceof BdWebView) {
                BdWebView webView = (BdWebView) view;
                if (poolView.mWebErrorEngine != null) {
                    // For a BdWebView with an error engine attached, the state view that
                    // createStateView builds for code 8 is shown.
                    poolView.mWebErrorEngine.showStateView(webView, WebErrorEngine.createStateView(webView, 8));
                }
            }
            // Titles of background views are not passed to the callback.
            if (poolView.mCurWebView != null && poolView.mWebPoolChromeClient != null && view.equals(poolView.mCurWebView)) {
                poolView.mWebPoolChromeClient.onPageTitleReceived(poolView, title);
            }
        }
    }

    @Override
    public final void onSetLoadURL(BWebView view, String url) {
        ((BdWebPoolCustomView) view).getClickData().url = url;
        if (poolView.mWebPoolChromeClient != null) {
            poolView.mWebPoolChromeClient.onUrlLoadStarted(url);
        }
    }

    @Override
    public final void onShowCustomView(View view, int requestedOrientation, BWebChromeClient.BCustomViewCallback callback) {
        poolView.showCustomView(view, requestedOrientation, callback);
    }

    @Override
    public final void onShowCustomView(View view, BWebChromeClient.BCustomViewCallback callback) {
        Context context = poolView.getContext();
        // Without an explicit orientation, the hosting Activity's current requested orientation is
        // reused. If the pool's context is not an Activity, the request is dropped and the
        // callback is never invoked.
        Activity globalActivity = context instanceof Activity ? (Activity) context : null;
        if (globalActivity != null) {
            poolView.showCustomView(view, globalActivity.getRequestedOrientation(), callback);
        }
    }

    @Override
    public final void openFileChooser(BValueCallback valueCallback) {
        if (poolView.mWebPoolChromeClient != null) {
            poolView.mWebPoolChromeClient.onFileChooserRequest(valueCallback);
        }
    }

    @Override
    public final void openFileChooser(BValueCallback valueCallback, String acceptType) {
        if (poolView.mWebPoolChromeClient != null) {
            poolView.mWebPoolChromeClient.onFileChooserRequestWithType(valueCallback, acceptType);
        }
    }

    @Override
    public final void openFileChooser(BValueCallback valueCallback, String acceptType, String imageDescription) {
        if (poolView.mWebPoolChromeClient != null) {
            poolView.mWebPoolChromeClient.onFileChooserRequestWithTypeAndCapture(valueCallback, acceptType, imageDescription);
        }
    }

    @Override
    public final void performLongClick(BWebView view, int touchMinorSize, String touchMajorSize, String nodeType, int alphaValue, int index) {
        if (poolView.mWebPoolChromeClient != null) {
            // A long click is reported as a bridge command carrying only touchMinorSize,
            // touchMajorSize and nodeType; alphaValue and index are dropped.
            poolView.mWebPoolChromeClient.onJsBridgeCommand(poolView, touchMinorSize, touchMajorSize, nodeType);
        }
    }

    @Override
    public final void showMagnifier(BWebView view, int x, int y, int width, int height) {
        if (poolView.mWebPoolChromeClient != null) {
            // Showing clears the force-hide flag first, so the moves that follow update the
            // bitmap.
            poolView.mForceHideMagnifier = false;
            poolView.mWebPoolChromeClient.updateMagnifierBitmapFromView(poolView, x, y, width, height);
        }
    }

    @Override
    public final void showSelectionActionDialog(BWebView view, int left, int top, int right, int bottom, String selection) {
        if (poolView.mWebPoolChromeClient != null) {
            // The selection rectangle and text reach the callback as an element tap on the pool
            // view.
            poolView.mWebPoolChromeClient.onElementTapped(poolView, left, top, right, bottom, selection);
        }
    }

    /**
     * Returns true only when it has answered the result itself, and otherwise lets the caller
     * cancel it. The WebJsClient actions never answer: after their handler runs, control reaches
     * the final check and false is returned, so navigation and read-mode prompts end cancelled.
     */
    private static boolean dispatchJsPrompt(String action, String param, BJsPromptResult result, BdWebPoolCustomView customView, WebJsClient webJsClient) {
        try {
            // WebJsClient actions need a client, while the page-event and about queries below run
            // without one.
            if (webJsClient != null) {
                if (action.equals("onGoBack")) {
                    webJsClient.onGoBack(customView);
                } else if (action.equals("onGoForward")) {
                    webJsClient.onGoForward(customView);
                } else if (action.equals("onGo")) {
                    if (param != null) {
                        webJsClient.onGo(customView, Integer.parseInt(param));
                    }
                } else if (action.equals("onClick")) {
                    webJsClient.onClick(customView, param);
                } else if (action.equals("onReload")) {
                    webJsClient.onReload(customView);
                } else if (action.equals("onWebJsClientFinished")) {
                    // nothing to do
                } else {
                    if (action.equals("onPreloadParserFinished")) {
                        webJsClient.onPreloadParserFinished(customView, param);
                    } else if (action.equals("onReadModeDetected")) {
                        webJsClient.onReadModeDetected(customView, param);
                    } else if (action.equals("onReadModeTagException")) {
                        webJsClient.onReadModeTagException(customView, param);
                    } else if (action.equals("onReadModeSingleViewDetected")) {
                        // six "|"-separated fields: text, three ints, two booleans
                        String[] arrayParam = param.split("\\|");
                        // Any count other than six is ignored without calling the handler.
                        if (arrayParam != null && arrayParam.length == 6) {
                            webJsClient.onReadModeSingleViewDetected(customView, arrayParam[0], Integer.parseInt(arrayParam[1]), Integer.parseInt(arrayParam[2]), Integer.parseInt(arrayParam[3]), Boolean.parseBoolean(arrayParam[4]), Boolean.parseBoolean(arrayParam[5]));
                        }
                    } else if (action.equals("onReadModeFinished")) {
                        String[] arrayParam = param.split("\\|");
                        if (arrayParam != null && arrayParam.length == 6) {
                            webJsClient.onReadModeFinished(customView, arrayParam[0], Integer.parseInt(arrayParam[1]), Integer.parseInt(arrayParam[2]), Integer.parseInt(arrayParam[3]), Boolean.parseBoolean(arrayParam[4]), Boolean.parseBoolean(arrayParam[5]));
                        }
                    }
                }
            }
            // The first "|" field is an integer event type and an optional second field is JSON.
            // "3|{}" gives type 3 and "{}", and "3" alone gives null JSON. JSON containing "|"
            // splits into more than two fields and is also passed as null. A null or non-numeric
            // first field throws, and the catch turns that into false.
            if (action.equals("onWebpageEvent")) {
                String[] arrayParam = param.split("\\|");
                if (arrayParam != null) {
                    int clickResultType = 0;
                    if (arrayParam.length > 0) {
                        clickResultType = Integer.parseInt(arrayParam[0]);
                    }
                    String clickResultJson = null;
                    if (arrayParam.length == 2) {
                        clickResultJson = arrayParam[1];
                    }
                    // The page receives whatever string BdCommonJsCallback returns for the event.
                    result.confirm(BdCommonJsCallback.getInstance().onWebpageEvent(clickResultType, clickResultJson));
                    return true;
                }
                return false;
            } else if (action.equals("aboutGetBrowserName")) {
                result.confirm(BdAboutManager.getInstance().getJsInterface().getBrowserName());
                return true;
            } else if (action.equals("aboutGetOriginalIconCount")) {
                // The icon count goes back to the page as a decimal string, because the result is
                // confirmed with text.
                result.confirm(Integer.toString(BdAboutManager.getInstance().getJsInterface().getOriginalIconCount()));
                return true;
            } else if (action.equals("aboutGetAboutIconDir")) {
                result.confirm(BdAboutManager.getInstance().getJsInterface().getAboutIconDir());
                return true;
            } else if (!action.equals("aboutGetJsonArray")) {
                return false;
            } else {
                // "aboutGetJsonArray" is cancelled here but reported as handled, so the caller
                // does not cancel it a second time. Any other unrecognised action returns false.
                result.cancel();
                return true;
            }
        } catch (Exception e) {
            // Any exception, such as a NumberFormatException from parseInt, yields false, so the
            // caller cancels the prompt.
            e.printStackTrace();
            return false;
        }
    }
}

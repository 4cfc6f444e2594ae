/*
 * Adapts engine chrome callbacks for one BdWebPoolCustomView by forwarding almost every call, with
 * its arguments unchanged, to the PoolWebChromeClient held in the pool view's
 * mWebPoolCustomChromeClient, and returning that client's result. Only onConsoleMessage adds logic
 * of its own. Console lines that start with "FLYFLOW-JSI:" are split into an action name and a
 * parameter. They are dispatched to the custom view's WebJsClient, or for "aboutCheckUpdate" to
 * the about manager's JS interface, and are then handed to the superclass instead of the delegate.
 * The delegate is read once, in the constructor, so the pool view must have it set before this
 * object is built, and later changes to that field are not seen here.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.browser.settings.BdAboutManager;
import com.baidu.browser.webpool.BdWebPoolCustomView;
import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BConsoleMessage;
import com.baidu.webkit.sdk.BFeaturePermissions;
import com.baidu.webkit.sdk.BGeolocationPermissions;
import com.baidu.webkit.sdk.BJsPromptResult;
import com.baidu.webkit.sdk.BJsResult;
import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebStorage;
import com.baidu.webkit.sdk.BWebView;

public final class CustomWebChromeClient extends JsBridgeChromeClient {
    final BdWebPoolView poolView;
    /**
     * Target of bridge dispatch: its WebJsClient is looked up on every bridge message, and the
     * view itself is passed as the first argument to each WebJsClient callback.
     */
    private BdWebPoolCustomView customView;
    /**
     * Receives every callback except bridge console messages, and is fixed at construction, so all
     * forwarding goes to the same instance for this object's lifetime.
     */
    private PoolWebChromeClient chromeClient;

    public CustomWebChromeClient(BdWebPoolView poolView, BdWebPoolCustomView customView) {
        this.poolView = poolView;
        this.customView = customView;
        // The reference is copied here instead of being read from poolView on each call, so a null
        // field at this point would make every forwarded callback throw a NullPointerException.
        this.chromeClient = poolView.mWebPoolCustomChromeClient;
    }

    /**
     * From here on every override except onConsoleMessage is pure delegation, so behaviour,
     * defaults and null handling all come from PoolWebChromeClient.
     */
    @Override
    public final void copyText(BWebView view, String text) {
        chromeClient.copyText(view, text);
    }

    @Override
    public final void doTextSearch(BWebView view, String text) {
        chromeClient.doTextSearch(view, text);
    }

    @Override
    public final void doTextTranslate(BWebView view, String text) {
        chromeClient.doTextTranslate(view, text);
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        return chromeClient.getDefaultVideoPoster();
    }

    @Override
    public final View getVideoLoadingProgressView() {
        return chromeClient.getVideoLoadingProgressView();
    }

    @Override
    public final void getVisitedHistory(BValueCallback callback) {
        chromeClient.getVisitedHistory(callback);
    }

    @Override
    public final void hideMagnifier(BWebView view, int x, int y) {
        chromeClient.hideMagnifier(view, x, y);
    }

    @Override
    public final void hideSelectionActionDialog(BWebView view) {
        chromeClient.hideSelectionActionDialog(view);
    }

    @Override
    public final void moveMagnifier(BWebView view, int x, int y, int width, int height) {
        chromeClient.moveMagnifier(view, x, y, width, height);
    }

    @Override
    public final boolean needNotifyNativeExitFullScreen() {
        return chromeClient.needNotifyNativeExitFullScreen();
    }

    @Override
    public final void notifyClickWhenLoad() {
        chromeClient.notifyClickWhenLoad();
    }

    @Override
    public final void notifyClientStatus(BWebView view, int targetStatus) {
        chromeClient.notifyClientStatus(view, targetStatus);
    }

    @Override
    public final void onCloseWindow(BWebView view) {
        chromeClient.onCloseWindow(view);
    }

    /**
     * Bridge messages carry both parts in one string, for example "FLYFLOW-JSI:onGo:-1". Stripping
     * the prefix leaves "onGo:-1", the colon at index 4 splits it into action "onGo" and parameter
     * "-1", and webJsClient.onGo(customView, -1) runs. Unknown action names are ignored without
     * error.
     */
    @Override
    public final boolean onConsoleMessage(BConsoleMessage message) {
        String jsonStr = message.message();
        // Console messages of the form "FLYFLOW-JSI:<action>:<param>" are JS bridge calls
        if (!TextUtils.isEmpty(jsonStr) && jsonStr.startsWith("FLYFLOW-JSI:")) {
            // Looked up per message, so a WebJsClient attached to or removed from the view after
            // construction is still honoured. When it is null, only "aboutCheckUpdate" can take
            // effect.
            WebJsClient webJsClient = customView.getWebJsClient();
            String param = jsonStr.substring("FLYFLOW-JSI:".length());
            // Only the first colon separates the two parts, so the parameter may itself hold
            // colons: "onClick:a:b" gives parameter "a:b". A message with no colon dispatches
            // nothing but still goes to the superclass.
            int index = param.indexOf(':');
            if (index != -1) {
                String action = param.substring(0, index);
                String param2 = param.substring(index + 1);
                // A parameter that isMeaningfulText rejects becomes null, which makes "onGo" skip
                // its call and passes null to the handlers that take a string.
                if (!isMeaningfulText(param2)) {
                    param2 = null;
                }
                // Logs the parsed pair under the tag "jsi-console", and shows null when the
                // parameter was discarded.
                Log.d("jsi-console", action + ", " + param2);
                try {
                    if (webJsClient != null) {
                        if (action.equals("onGoBack")) {
                            webJsClient.onGoBack(customView);
                        } else if (action.equals("onGoForward")) {
                            webJsClient.onGoForward(customView);
                        } else if (action.equals("onGo")) {
                            if (param2 != null) {
                                webJsClient.onGo(customView, Integer.parseInt(param2));
                            }
                        } else if (action.equals("onClick")) {
                            webJsClient.onClick(customView, param2);
                        } else if (action.equals("onReload")) {
                            webJsClient.onReload(customView);
                        } else if (action.equals("onWebJsClientFinished")) {
                            // nothing to do
                        } else if (action.equals("onPreloadParserFinished")) {
                            webJsClient.onPreloadParserFinished(customView, param2);
                        } else if (action.equals("onReadModeDetected")) {
                            webJsClient.onReadModeDetected(customView, param2);
                        } else if (action.equals("onReadModeTagException")) {
                            webJsClient.onReadModeTagException(customView, param2);
                        } else if (action.equals("onReadModeSingleViewDetected")) {
                            // Expects exactly six "|"-separated fields, text then three integers
                            // then two booleans, for example "t|1|2|3|true|false". Any other count
                            // is ignored, and Boolean.parseBoolean reads anything but a
                            // case-insensitive "true" as false.
                            String[] arrayParam = param2.split("\\|");
                            if (arrayParam != null && arrayParam.length == 6) {
                                webJsClient.onReadModeSingleViewDetected(customView, arrayParam[0], Integer.parseInt(arrayParam[1]), Integer.parseInt(arrayParam[2]), Integer.parseInt(arrayParam[3]), Boolean.parseBoolean(arrayParam[4]), Boolean.parseBoolean(arrayParam[5]));
                            }
                        } else if (action.equals("onReadModeFinished")) {
                            String[] arrayParam = param2.split("\\|");
                            if (arrayParam != null && arrayParam.length == 6) {
                                webJsClient.onReadModeFinished(customView, arrayParam[0], Integer.parseInt(arrayParam[1]), Integer.parseInt(arrayParam[2]), Integer.parseInt(arrayParam[3]), Boolean.parseBoolean(arrayParam[4]), Boolean.parseBoolean(arrayParam[5]));
                            }
                        }
                    }
                    // Checked outside the webJsClient guard, so an update check runs even on a
                    // view that has no WebJsClient.
                    if (action.equals("aboutCheckUpdate")) {
                        BdAboutManager.getInstance().getJsInterface().checkupdate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Bridge messages go to the superclass, not the delegate, so PoolWebChromeClient never
            // sees them. A prefixed message without a colon takes this path too.
            return super.onConsoleMessage(message);
        }
        // Every ordinary console message, including its return value, is left entirely to the
        // delegate.
        return chromeClient.onConsoleMessage(message);
    }

    @Override
    public final boolean onCreateWindow(BWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return chromeClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public final void onExceededDatabaseQuota(String databaseIdentifier, String databaseName, long quota, long totalQuota, long quotaIncrease, BWebStorage.BQuotaUpdater quotaUpdater) {
        chromeClient.onExceededDatabaseQuota(databaseIdentifier, databaseName, quota, totalQuota, quotaIncrease, quotaUpdater);
    }

    @Override
    public final void onFeaturePermissionsHidePrompt() {
        chromeClient.onFeaturePermissionsHidePrompt();
    }

    @Override
    public final void onFeaturePermissionsShowPrompt(String origin, String resource, BFeaturePermissions.BCallback callback) {
        chromeClient.onFeaturePermissionsShowPrompt(origin, resource, callback);
    }

    @Override
    public final void onGeolocationPermissionsHidePrompt() {
        chromeClient.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, BGeolocationPermissions.BCallback callback) {
        chromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public final void onHideCustomView() {
        chromeClient.onHideCustomView();
    }

    @Override
    public final boolean onJsAlert(BWebView view, String url, String message, BJsResult result) {
        return chromeClient.onJsAlert(view, url, message, result);
    }

    @Override
    public final boolean onJsBeforeUnload(BWebView view, String url, String message, BJsResult result) {
        return chromeClient.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public final boolean onJsConfirm(BWebView view, String url, String message, BJsResult result) {
        return chromeClient.onJsConfirm(view, url, message, result);
    }

    @Override
    public final boolean onJsPrompt(BWebView view, String url, String message, String defaultValue, BJsPromptResult jsPromptResult) {
        return chromeClient.onJsPrompt(view, url, message, defaultValue, jsPromptResult);
    }

    @Override
    public final boolean onJsTimeout() {
        return chromeClient.onJsTimeout();
    }

    @Override
    public final void onNativeElementEnterFullScreen() {
        chromeClient.onNativeElementEnterFullScreen();
    }

    @Override
    public final void onNativeElementExitFullScreen() {
        chromeClient.onNativeElementExitFullScreen();
    }

    @Override
    public final void onProgressChanged(BWebView view, int newProgress) {
        chromeClient.onProgressChanged(view, newProgress);
    }

    @Override
    public final void onReachedMaxAppCacheSize(long requiredStorage, long quota, BWebStorage.BQuotaUpdater quotaUpdater) {
        chromeClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    @Override
    public final void onReceivedIcon(BWebView bWebView, Bitmap bitmap) {
        chromeClient.onReceivedIcon(bWebView, bitmap);
    }

    @Override
    public final void onReceivedTitle(BWebView view, String title) {
        chromeClient.onReceivedTitle(view, title);
    }

    @Override
    public final void onReceivedTouchIconUrl(BWebView view, String url, boolean precomposed) {
        chromeClient.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public final void onRequestFocus(BWebView view) {
        chromeClient.onRequestFocus(view);
    }

    @Override
    public final void onSetLoadURL(BWebView view, String url) {
        chromeClient.onSetLoadURL(view, url);
    }

    @Override
    public final void onShowCustomView(View view, int requestedOrientation, BWebChromeClient.BCustomViewCallback callback) {
        chromeClient.onShowCustomView(view, requestedOrientation, callback);
    }

    @Override
    public final void onShowCustomView(View view, BWebChromeClient.BCustomViewCallback callback) {
        chromeClient.onShowCustomView(view, callback);
    }

    @Override
    public final void openFileChooser(BValueCallback valueCallback) {
        chromeClient.openFileChooser(valueCallback);
    }

    @Override
    public final void openFileChooser(BValueCallback valueCallback, String acceptType) {
        chromeClient.openFileChooser(valueCallback, acceptType);
    }

    @Override
    public final void openFileChooser(BValueCallback valueCallback, String acceptType, String imageDescription) {
        chromeClient.openFileChooser(valueCallback, acceptType, imageDescription);
    }

    @Override
    public final void performLongClick(BWebView view, int touchMinorSize, String touchMajorSize, String nodeType, int alphaValue, int index) {
        chromeClient.performLongClick(view, touchMinorSize, touchMajorSize, nodeType, alphaValue, index);
    }

    @Override
    public final void setInstallableWebApp() {
        chromeClient.setInstallableWebApp();
    }

    @Override
    public final void setupAutoFill(Message message) {
        chromeClient.setupAutoFill(message);
    }

    @Override
    public final void showMagnifier(BWebView view, int x, int y, int width, int height) {
        chromeClient.showMagnifier(view, x, y, width, height);
    }

    @Override
    public final void showSelectionActionDialog(BWebView view, int left, int top, int right, int bottom, String selection) {
        chromeClient.showSelectionActionDialog(view, left, top, right, bottom, selection);
    }
}

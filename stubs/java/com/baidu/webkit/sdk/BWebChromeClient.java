/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

/**
 * Told by a BWebView about what its pages ask of the browser around them. Under the system
 * engine the calls come from android.webkit.WebChromeClient (see WebViewOrig): progress, title,
 * icons, windows, JavaScript dialogs and console, custom (full-screen) views, geolocation,
 * storage quotas, visited history and file choosing. The text selection, magnifier, subject and
 * native full-screen callbacks belong to the Zeus engine's own page UI and are not called under
 * the system engine.
 */
public class BWebChromeClient {

    /**
     * Told by the host when the custom view it was shown has been taken down.
     */
    public interface BCustomViewCallback {
        void onCustomViewHidden();
    }

    public void onProgressChanged(BWebView view, int newProgress) {
    }

    public void onReceivedTitle(BWebView view, String title) {
    }

    public void onReceivedIcon(BWebView view, Bitmap icon) {
    }

    public void onReceivedTouchIconUrl(BWebView view, String url, boolean precomposed) {
    }

    /** The page wants view shown over the whole window, for example a playing video. */
    public void onShowCustomView(View view, BCustomViewCallback callback) {
    }

    public void onShowCustomView(View view, int requestedOrientation, BCustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    /**
     * The page opens a new window. To accept, the host puts a new BWebView into the
     * BWebView.BWebViewTransport of resultMsg.obj, sends resultMsg and returns true.
     */
    public boolean onCreateWindow(BWebView view, boolean isDialog, boolean isUserGesture,
            Message resultMsg) {
        return false;
    }

    public void onRequestFocus(BWebView view) {
    }

    public void onCloseWindow(BWebView window) {
    }

    /** False lets the engine show its own dialog. */
    public boolean onJsAlert(BWebView view, String url, String message, BJsResult result) {
        return false;
    }

    public boolean onJsConfirm(BWebView view, String url, String message, BJsResult result) {
        return false;
    }

    public boolean onJsPrompt(BWebView view, String url, String message, String defaultValue,
            BJsPromptResult result) {
        return false;
    }

    public boolean onJsBeforeUnload(BWebView view, String url, String message, BJsResult result) {
        return false;
    }

    /** True stops a script that runs too long. */
    public boolean onJsTimeout() {
        return true;
    }

    /** True when the host has handled the message. */
    public boolean onConsoleMessage(BConsoleMessage consoleMessage) {
        return false;
    }

    /** A page's web database outgrew its quota; by default the quota stays as it is. */
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
            long estimatedDatabaseSize, long totalQuota, BWebStorage.BQuotaUpdater quotaUpdater) {
        quotaUpdater.updateQuota(quota);
    }

    /** The application cache outgrew its quota; by default the quota stays as it is. */
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
            BWebStorage.BQuotaUpdater quotaUpdater) {
        quotaUpdater.updateQuota(quota);
    }

    public void onGeolocationPermissionsShowPrompt(String origin,
            BGeolocationPermissions.BCallback callback) {
    }

    public void onGeolocationPermissionsHidePrompt() {
    }

    public void onFeaturePermissionsShowPrompt(String origin, String resource,
            BFeaturePermissions.BCallback callback) {
    }

    public void onFeaturePermissionsHidePrompt() {
    }

    /** The picture shown in place of a video that has not started. */
    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    /** The view shown while a full-screen video loads. */
    public View getVideoLoadingProgressView() {
        return null;
    }

    /** Asks for the visited URLs, to colour visited links; the answer is a String[]. */
    public void getVisitedHistory(BValueCallback callback) {
    }

    public void openFileChooser(BValueCallback valueCallback) {
        openFileChooser(valueCallback, "");
    }

    public void openFileChooser(BValueCallback valueCallback, String acceptType) {
        openFileChooser(valueCallback, acceptType, "");
    }

    /**
     * A page's file input wants a file. The host answers with the chosen file's android.net.Uri,
     * or null when none was chosen; by default none is.
     *
     * @param acceptType the MIME types the input accepts, comma separated
     * @param capture "camera", "camcorder" or "microphone" to capture new content, else
     *            "filesystem"
     */
    public void openFileChooser(BValueCallback valueCallback, String acceptType, String capture) {
        valueCallback.onReceiveValue(null);
    }

    /** The user asks to copy the selected text. */
    public void copyText(BWebView view, String text) {
    }

    public void doTextSearch(BWebView view, String text) {
    }

    public void doTextTranslate(BWebView view, String text) {
    }

    public void showSelectionActionDialog(BWebView view, int left, int top, int right, int bottom,
            String selection) {
    }

    public void hideSelectionActionDialog(BWebView view) {
    }

    public void showMagnifier(BWebView view, int x, int y, int magnifierX, int magnifierY) {
    }

    public void moveMagnifier(BWebView view, int x, int y, int magnifierX, int magnifierY) {
    }

    public void hideMagnifier(BWebView view, int x, int y) {
    }

    /**
     * A long press on an image (type 5), a link (7) or a linked image (8), with the image or
     * link URL in extra.
     */
    public void performLongClick(BWebView view, int type, String extra, String url, int x, int y) {
    }

    /** A click started loading url. */
    public void onSetLoadURL(BWebView view, String url) {
    }

    /** The page was clicked while still loading. */
    public void notifyClickWhenLoad() {
    }

    public void notifyClientStatus(BWebView view, int targetStatus) {
    }

    public void onNativeElementEnterFullScreen() {
    }

    public void onNativeElementExitFullScreen() {
    }

    /** True when the engine must be told that a native element left full screen. */
    public boolean needNotifyNativeExitFullScreen() {
        return false;
    }

    /** The page can be installed as a web app. */
    public void setInstallableWebApp() {
    }

    /** The page holds a form the host may fill in; message answers the engine. */
    public void setupAutoFill(Message message) {
    }
}

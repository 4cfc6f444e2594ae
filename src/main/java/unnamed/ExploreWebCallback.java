/*
 * Base class with a default for every callback of a web pool's chrome client, so subclasses
 * override only what they handle. Most defaults do nothing or return null or false. Those that
 * receive a callback object answer it at once: file choosers get null, geolocation gets a refusal,
 * and both quota updaters get back a value they were given. An override of one of these takes over
 * the duty to answer that object.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BGeolocationPermissions;
import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebStorage;

/**
 * Receiver of a web pool's chrome events (mWebPoolChromeClient): progress, title, icon, windows,
 * file choosers, storage quotas, magnifier and selection. The defaults keep the engine's own
 * behaviour: quotas stay as they are, window and file requests are refused, geolocation is
 * denied.
 */
public abstract class ExploreWebCallback {

    public void onPageStarted(BdWebPoolView view, String url) {
    }

    public void onUrlLoadStarted(String url) {
    }

    public void onLoadProgressChanged(BdWebPoolView view, int newProgress) {
    }

    public void onPageTitleReceived(BdWebPoolView view, String title) {
    }

    public void onPageIconReceived(BdWebPoolView view, Bitmap icon) {
    }

    public void onForegroundChanged(boolean inForeground) {
    }

    public void onBackgroundChanged(boolean inBackground) {
    }

    public void onWebViewResume() {
    }

    public void setAnimating(boolean animating) {
    }

    public void refreshToolbar() {
    }

    /**
     * resultMsg is never sent here, and false reports that no window was made.
     */
    public boolean onCreateWindowRequest(BdWebPoolView view, boolean isDialog, boolean userGesture,
            Message resultMsg) {
        return false;
    }

    /**
     * The page closed its window.
     */
    public void onBackKeyPressed() {
    }

    public void onFileChooserRequest(BValueCallback uploadMsg) {
        // null passed to onReceiveValue means no file was picked; an override that shows a real
        // chooser must answer uploadMsg itself.
        uploadMsg.onReceiveValue(null);
    }

    public void onFileChooserRequestWithType(BValueCallback uploadMsg, String acceptType) {
        uploadMsg.onReceiveValue(null);
    }

    public void onFileChooserRequestWithTypeAndCapture(BValueCallback uploadMsg, String acceptType,
            String capture) {
        // acceptType and capture are ignored, so every variant gets the same null answer as the
        // plain request.
        uploadMsg.onReceiveValue(null);
    }

    public void onGeolocationPermissionPrompt(String origin,
            BGeolocationPermissions.BCallback callback) {
        // Both flags are false, so the origin is refused for this request.
        callback.invoke(origin, false, false);
    }

    public void onGeolocationPermissionsHidePrompt() {
    }

    /**
     * A database wants more room (quota 0 for a new one).
     */
    public void updateAppCacheQuota(long quota, long estimatedQuota, long totalUsedQuota,
            BWebStorage.BQuotaUpdater quotaUpdater) {
        // Hands back the quota it was given, so no extra space is granted; estimatedQuota and
        // totalUsedQuota are not read.
        quotaUpdater.updateQuota(quota);
    }

    /**
     * The application cache needs requiredStorage bytes beyond its current quota.
     */
    public void updateDatabaseQuota(long requiredStorage, long currentQuota,
            BWebStorage.BQuotaUpdater quotaUpdater) {
        // Answers with currentQuota, so requiredStorage is never added to the quota.
        quotaUpdater.updateQuota(currentQuota);
    }

    public Bitmap getMainPageBitmap() {
        // null means no snapshot of the main page; callers have to check for it.
        return null;
    }

    public View getContentView() {
        // null means there is no content view by default; callers have to check for it.
        return null;
    }

    /**
     * A native element (video, plugin) went full screen or left it.
     */
    public void onResumeFrame() {
    }

    public void onPauseFrame() {
    }

    public boolean isNativeFullScreen() {
        return false;
    }

    public void copyText(String text) {
    }

    public void onJsBridgeCommand(BdWebPoolView view, int id, String json1, String json2) {
    }

    public void onElementTapped(BdWebPoolView view, int x, int y, int type, int selectStart,
            String text) {
    }

    public void hideSelectionActionDialog() {
    }

    public void updateMagnifierBitmapFromView(BdWebPoolView window, int globX, int globY,
            int webX, int webY) {
    }

    public void updateMagnifierBitmap(BdWebPoolView window, int globX, int globY, int webX,
            int webY) {
    }

    public void releaseCachedDrawing(BdWebPoolView window) {
    }
}

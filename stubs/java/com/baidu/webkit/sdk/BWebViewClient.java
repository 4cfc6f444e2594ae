/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

import android.graphics.Bitmap;
import android.os.Message;

/**
 * Told by a BWebView about the loading of its pages. Under the system engine the calls come from
 * android.webkit.WebViewClient (see WebViewOrig): page started and finished, first paint
 * (onFirstLayoutDid), load time, resources, errors, certificate and authentication requests,
 * history updates, form resubmission and URL overriding. The remaining callbacks report what
 * only the Zeus engine detects (subjects, main actions, preload links, plug-ins, full screen)
 * and are not called under the system engine.
 */
public class BWebViewClient {

    /** True when the host handles url itself and the view must not load it. */
    public boolean shouldOverrideUrlLoading(BWebView view, String url) {
        return false;
    }

    public void onPageStarted(BWebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(BWebView view, String url) {
    }

    /** The new page is about to be drawn for the first time. */
    public void onFirstLayoutDid(BWebView view, String url) {
    }

    /** Milliseconds from the start of the page load to its end. */
    public void onPageLoadTime(BWebView view, String url, long loadTime) {
    }

    public void onLoadResource(BWebView view, String url) {
    }

    /** The main page could not be loaded; errorCode is one of WebViewClient's ERROR_ codes. */
    public void onReceivedError(BWebView view, int errorCode, String description, String failingUrl) {
    }

    /** By default the load is cancelled. */
    public void onReceivedSslError(BWebView view, BSslErrorHandler handler, BSslError error) {
        handler.cancel();
    }

    /** By default the request is cancelled. */
    public void onReceivedHttpAuthRequest(BWebView view, BHttpAuthHandler handler, String host,
            String realm) {
        handler.cancel();
    }

    public void doUpdateVisitedHistory(BWebView view, String url, boolean isReload) {
    }

    /** A page asks to post its form again; by default it is not resent. */
    public void onFormResubmission(BWebView view, Message dontResend, Message resend) {
        dontResend.sendToTarget();
    }

    /** The engine found a link to the next page of the article, worth loading in advance. */
    public void onPreloadUrlFound(BWebView view, String url) {
    }

    /** The engine marked the page's subject words; resId names the marking style. */
    public void onSubjectsCollected(BWebView view, boolean isSubjectsCollected, int resId) {
    }

    /** True when the host shows the subject the user tapped itself. */
    public boolean shouldShowSubject(BWebView view, String subjectData, String shareUrl,
            String jsFileName) {
        return false;
    }

    /** The engine collected the page's main actions (links, buttons). */
    public void onMainActionsCollected(BWebView view, boolean isActionsCollected, int resId) {
    }

    /** Whether the page may be zoomed. */
    public void onPageCanBeScaled(BWebView view, boolean canScaling) {
    }

    /** The page entered or left the engine's full-screen reading mode. */
    public void onFullScreenMode(BWebView view, boolean fullScreenMode, int scrollDx, int scrollDy) {
    }

    /** The page holds a video. */
    public void onHasVideo(BWebView view) {
    }

    /** A search result page of the engine's search was shown. */
    public void onBaiduSearchPVCollected(BWebView view) {
    }

    public void onPlayPlugin() {
    }

    public void onPausePlugin() {
    }

    public void onResumePlugin() {
    }
}

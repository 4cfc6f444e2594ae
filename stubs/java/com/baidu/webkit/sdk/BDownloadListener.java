/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

/**
 * Told by a BWebView when a page leads to content the engine does not render itself.
 * onDownloadStart comes from android.webkit.DownloadListener; the system engine has no Flash
 * plug-in or native video player, so it never calls onDownloadFlash or onPlayVideo.
 */
public interface BDownloadListener {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
            long contentLength);

    /** A page asks for the Flash plug-in, which is not installed. */
    void onDownloadFlash(String url);

    /** A page starts a video that the engine hands to the host to play. */
    void onPlayVideo(String url);
}

/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

/**
 * Told when a BWebView's back/forward history gains an entry.
 */
public abstract class BWebBackForwardListClient {

    public void onNewHistoryItem(BWebHistoryItem item) {
    }
}

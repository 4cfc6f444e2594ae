/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

import android.webkit.WebHistoryItem;

/**
 * One entry of a web view's back/forward history.
 */
public class BWebHistoryItem {
    private final WebHistoryItem mItem;

    public BWebHistoryItem(WebHistoryItem item) {
        mItem = item;
    }

    public String getUrl() {
        return mItem.getUrl();
    }

    /** The page's title, or null when it had none. */
    public String getTitle() {
        return mItem.getTitle();
    }
}

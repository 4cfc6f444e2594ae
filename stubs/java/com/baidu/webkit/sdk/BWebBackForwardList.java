/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

/**
 * A copy of a web view's back/forward history taken at one moment.
 */
public class BWebBackForwardList {
    private final WebBackForwardList mList;

    public BWebBackForwardList(WebBackForwardList list) {
        mList = list;
    }

    /** The index of the page shown, or -1 when the history is empty. */
    public int getCurrentIndex() {
        return mList.getCurrentIndex();
    }

    /** The number of entries. */
    public int getSize() {
        return mList.getSize();
    }

    /** The entry at index, or null when there is none. */
    public BWebHistoryItem getItemAtIndex(int index) {
        WebHistoryItem item = mList.getItemAtIndex(index);
        return item == null ? null : new BWebHistoryItem(item);
    }
}

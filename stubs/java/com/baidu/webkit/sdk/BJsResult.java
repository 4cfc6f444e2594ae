/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

import android.webkit.JsResult;

/**
 * The user's answer to a JavaScript dialog (alert, confirm, beforeunload); the page waits until
 * confirm or cancel is called.
 */
public class BJsResult {
    private final JsResult mResult;

    public BJsResult(JsResult result) {
        mResult = result;
    }

    public final void cancel() {
        mResult.cancel();
    }
}

/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

import android.webkit.JsPromptResult;

/**
 * The answer to a JavaScript prompt: confirm hands the text back to the page.
 */
public class BJsPromptResult extends BJsResult {
    private final JsPromptResult mPromptResult;

    public BJsPromptResult(JsPromptResult result) {
        super(result);
        mPromptResult = result;
    }

    public final void confirm(String result) {
        mPromptResult.confirm(result);
    }
}

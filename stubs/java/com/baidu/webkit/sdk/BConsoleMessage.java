/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

import android.webkit.ConsoleMessage;

/**
 * A message a page wrote to its JavaScript console.
 */
public class BConsoleMessage {
    private final ConsoleMessage mMessage;

    public BConsoleMessage(ConsoleMessage message) {
        mMessage = message;
    }

    public String message() {
        return mMessage.message();
    }
}

/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

import android.webkit.HttpAuthHandler;

/**
 * Answers a server's HTTP authentication request for one load.
 */
public class BHttpAuthHandler {
    private final HttpAuthHandler mHandler;

    public BHttpAuthHandler(HttpAuthHandler handler) {
        mHandler = handler;
    }

    /**
     * True when stored credentials may be used without asking the user, that is when the last
     * attempt with them was not refused.
     */
    public boolean useHttpAuthUsernamePassword() {
        return mHandler.useHttpAuthUsernamePassword();
    }

    public void proceed(String username, String password) {
        mHandler.proceed(username, password);
    }

    public void cancel() {
        mHandler.cancel();
    }
}

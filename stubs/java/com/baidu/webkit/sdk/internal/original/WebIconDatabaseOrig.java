/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk.internal.original;

import com.baidu.webkit.sdk.BWebIconDatabase;

/**
 * The system engine's site icons; it hands them to the chrome client (onReceivedIcon) rather than keeping a database.
 */
public final class WebIconDatabaseOrig extends BWebIconDatabase {
    private static WebIconDatabaseOrig sInstance;

    private WebIconDatabaseOrig() {
    }

    public static synchronized WebIconDatabaseOrig getInstance() {
        if (sInstance == null) {
            sInstance = new WebIconDatabaseOrig();
        }
        return sInstance;
    }
}

/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk.internal.original;

import android.content.Context;
import android.webkit.WebViewDatabase;

import com.baidu.webkit.sdk.BWebViewDatabase;

/**
 * The system engine's password store, android.webkit.WebViewDatabase.
 */
public final class WebViewDatabaseOrig extends BWebViewDatabase {
    private static WebViewDatabaseOrig sInstance;

    private final WebViewDatabase mDatabase;

    private WebViewDatabaseOrig(Context context) {
        mDatabase = WebViewDatabase.getInstance(context);
    }

    public static synchronized WebViewDatabaseOrig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WebViewDatabaseOrig(context);
        }
        return sInstance;
    }

    @Override
    public void clearUsernamePassword() {
        mDatabase.clearUsernamePassword();
    }

    @Override
    public void clearHttpAuthUsernamePassword() {
        mDatabase.clearHttpAuthUsernamePassword();
    }
}

/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk.internal.original;

import android.content.Context;
import android.webkit.CookieSyncManager;

import com.baidu.webkit.sdk.BCookieSyncManager;

/**
 * The system engine's cookie syncing, android.webkit.CookieSyncManager.
 */
public final class CookieSyncManagerOrig extends BCookieSyncManager {
    private static CookieSyncManagerOrig sInstance;

    private CookieSyncManagerOrig() {
    }

    public static synchronized CookieSyncManagerOrig createInstance(Context context) {
        CookieSyncManager.createInstance(context);
        return getInstance();
    }

    public static synchronized CookieSyncManagerOrig getInstance() {
        if (sInstance == null) {
            sInstance = new CookieSyncManagerOrig();
        }
        return sInstance;
    }

    @Override
    public void sync() {
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void resetSync() {
        CookieSyncManager.getInstance().resetSync();
    }
}

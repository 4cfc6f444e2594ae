/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.CookieManager;

import com.baidu.webkit.sdk.BCookieManager;

/**
 * The system engine's cookie store, android.webkit.CookieManager.
 */
public final class CookieManagerOrig extends BCookieManager {
    private static CookieManagerOrig sInstance;

    private CookieManagerOrig() {
    }

    public static synchronized CookieManagerOrig getInstance() {
        if (sInstance == null) {
            sInstance = new CookieManagerOrig();
        }
        return sInstance;
    }

    @Override
    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    @Override
    public void removeAllCookie() {
        CookieManager.getInstance().removeAllCookies(null);
    }
}

/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk.internal.original;

import com.baidu.webkit.sdk.BWebStorage;

/**
 * The system engine's web storage, android.webkit.WebStorage.
 */
public final class WebStorageOrig extends BWebStorage {
    private static WebStorageOrig sInstance;

    private WebStorageOrig() {
    }

    public static synchronized WebStorageOrig getInstance() {
        if (sInstance == null) {
            sInstance = new WebStorageOrig();
        }
        return sInstance;
    }
}

/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk.internal.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.BMockGeolocation;

/**
 * The Zeus engine's mock location, one per process.
 */
public final class MockGeolocationZeus extends BMockGeolocation {
    private static MockGeolocationZeus sInstance;

    private MockGeolocationZeus() {
    }

    public static synchronized MockGeolocationZeus getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MockGeolocationZeus();
        }
        return sInstance;
    }
}

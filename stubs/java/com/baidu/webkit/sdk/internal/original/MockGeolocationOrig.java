/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk.internal.original;

import com.baidu.webkit.sdk.BMockGeolocation;

/**
 * The system engine's mock location. The system engine always uses the device's location.
 */
public final class MockGeolocationOrig extends BMockGeolocation {
    private static MockGeolocationOrig sInstance;

    private MockGeolocationOrig() {
    }

    public static synchronized MockGeolocationOrig getInstance() {
        if (sInstance == null) {
            sInstance = new MockGeolocationOrig();
        }
        return sInstance;
    }
}

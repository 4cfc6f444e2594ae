/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk.internal.original;

import com.baidu.webkit.sdk.BGeolocationPermissions;

/**
 * The system engine's location permissions; the answers to prompts go to android.webkit.GeolocationPermissions through the prompt callbacks (see WebViewOrig).
 */
public final class GeolocationPermissionsOrig extends BGeolocationPermissions {
    private static GeolocationPermissionsOrig sInstance;

    private GeolocationPermissionsOrig() {
    }

    public static synchronized GeolocationPermissionsOrig getInstance() {
        if (sInstance == null) {
            sInstance = new GeolocationPermissionsOrig();
        }
        return sInstance;
    }
}

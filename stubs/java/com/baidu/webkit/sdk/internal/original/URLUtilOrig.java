/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk.internal.original;

import com.baidu.webkit.sdk.internal.IURLUtilBridge;

/**
 * The system engine's URL helpers, android.webkit.URLUtil.
 */
public final class URLUtilOrig implements IURLUtilBridge {
    private static URLUtilOrig sInstance;

    private URLUtilOrig() {
    }

    public static synchronized URLUtilOrig getInstance() {
        if (sInstance == null) {
            sInstance = new URLUtilOrig();
        }
        return sInstance;
    }
}

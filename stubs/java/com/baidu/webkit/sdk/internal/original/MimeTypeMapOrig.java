/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk.internal.original;

import com.baidu.webkit.sdk.BMimeTypeMap;

/**
 * The system engine's MIME type table, android.webkit.MimeTypeMap.
 */
public final class MimeTypeMapOrig extends BMimeTypeMap {
    private static MimeTypeMapOrig sInstance;

    private MimeTypeMapOrig() {
    }

    public static synchronized MimeTypeMapOrig getInstance() {
        if (sInstance == null) {
            sInstance = new MimeTypeMapOrig();
        }
        return sInstance;
    }
}

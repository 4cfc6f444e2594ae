/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk.internal.original;

import android.content.Context;
import android.webkit.CookieSyncManager;

/**
 * Starts the system engine. The engine is part of the platform; only its cookie syncing needs
 * setting up before web views are made.
 */
public final class WebKitInitOrig {

    private WebKitInitOrig() {
    }

    public static boolean initWebKit(Context context) {
        CookieSyncManager.createInstance(context);
        return true;
    }
}

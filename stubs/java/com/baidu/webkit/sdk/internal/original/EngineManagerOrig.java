/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk.internal.original;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.baidu.webkit.sdk.BEngineManager;

/**
 * Manages the system engine, which comes with the platform: it is always available, needs no
 * installing and can not be removed.
 */
public final class EngineManagerOrig extends BEngineManager {
    private static EngineManagerOrig sInstance;

    private EngineManagerOrig() {
    }

    public static synchronized EngineManagerOrig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EngineManagerOrig();
        }
        return sInstance;
    }

    @Override
    public boolean available() {
        return true;
    }

    /** The version name of the system's WebView package, or null when it is not known. */
    @Override
    public String getEngineVersionName() {
        PackageInfo info = WebView.getCurrentWebViewPackage();
        return info == null ? null : info.versionName;
    }

    /** The engine is already in place, so the listener is told at once that it is installed. */
    @Override
    public void installAsync(String url, OnEngineListener listener) {
        listener.onInstalled(INSTALL_OK, url);
    }

    /** The system engine is upgraded with the platform; reported as for installAsync. */
    @Override
    public void upgradeAsync(String url, OnEngineListener listener) {
        listener.onInstalled(INSTALL_OK, url);
    }

    /** The system engine can not be removed; nothing is done. */
    @Override
    public void remove() {
    }
}

/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk.internal.zeus;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.webkit.sdk.BEngineManager;

/**
 * Manages the Zeus engine, an installed package of its own (ZeusConstants.getEnginePkgName).
 * The engine itself is not part of this build: this manager can tell whether its package is on
 * the device, but installing or upgrading it from an archive always fails.
 */
public final class EngineManagerZeus extends BEngineManager {
    private static EngineManagerZeus sInstance;

    private final Context mContext;

    private EngineManagerZeus(Context context) {
        mContext = context;
    }

    public static synchronized EngineManagerZeus getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EngineManagerZeus(context);
        }
        return sInstance;
    }

    private PackageInfo getEnginePackage() {
        try {
            return mContext.getPackageManager().getPackageInfo(ZeusConstants.getEnginePkgName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public boolean available() {
        return getEnginePackage() != null;
    }

    /** The installed engine's version name, or null when it is not installed. */
    @Override
    public String getEngineVersionName() {
        PackageInfo info = getEnginePackage();
        return info == null ? null : info.versionName;
    }

    /** The installed engine's version code, or null when it is not installed. */
    public String getEngineVersionCode() {
        PackageInfo info = getEnginePackage();
        return info == null ? null : String.valueOf(info.versionCode);
    }

    @Override
    public void installAsync(String url, OnEngineListener listener) {
        install(url, listener);
    }

    @Override
    public void upgradeAsync(String url, OnEngineListener listener) {
        install(url, listener);
    }

    /**
     * Runs the listener through an installation on a worker thread. The archive can not be
     * turned into a working engine here, so a prepared installation ends with INSTALL_FAILED.
     */
    private void install(final String url, final OnEngineListener listener) {
        new Thread(new Runnable() {
            public void run() {
                if (!listener.onPrepare()) {
                    listener.onInstalled(INSTALL_CANCELLED, url);
                    return;
                }
                listener.onPreInstall();
                listener.onInstalled(INSTALL_FAILED, "Zeus engine can not be installed from " + url);
            }
        }, "EngineManagerZeus").start();
    }

    /** Deletes the version file written when the engine was taken into use. */
    @Override
    public void remove() {
        UtilsZeus.getVerFile(mContext).delete();
    }
}

/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk.internal.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.BCrashHandler;
import com.baidu.webkit.sdk.BWebKitFactory;

/**
 * Starts and stops the Zeus engine, and holds the settings the engine reads when it draws:
 * the night-mode colours and the crash handler.
 */
public final class WebKitInitZeus {
    private static final WebKitInitZeus sWebKitInit = new WebKitInitZeus();

    private BCrashHandler mCrashHandler;
    private int mBackgroundNightColor;
    private int mImageNightColor;
    private int mTextNightColor;
    private int mLinkTextNightColor;
    private int mBigPluginTextNightColor;
    private int mBorderNightColor;
    private int mDefaultLinkTextNightColor;
    private int mVisitedLinkNightColor;

    private WebKitInitZeus() {
    }

    /**
     * True when the engine is installed, its proxy factory loads and, if checkVersion is set, its
     * kernel matches this SDK.
     */
    public static boolean initWebKit(Context context, boolean checkVersion) {
        if (!EngineManagerZeus.getInstance(context).available()) {
            return false;
        }
        if (BWebKitFactory.getProxyFactory() == null) {
            return false;
        }
        return !checkVersion || WebKitVersionZeus.isFrameAndKernelMatch(
                WebKitVersionZeus.getVersionCode(context), WebKitVersionZeus.getVersionName(context), true);
    }

    /** Drops the engine's factory and global bridges; the next start loads them again. */
    public static void destroyWebKit(Context context) {
        WebKitVersionZeus.reset();
        WebSettingsGlobalZeus.reset();
        BWebKitFactory.resetProxyFactory();
    }

    public static WebKitInitZeus getWebKitInit() {
        return sWebKitInit;
    }

    public void setCrashHandler(BCrashHandler crashHandler) {
        mCrashHandler = crashHandler;
    }

    public void setBackgroundNightColor(int color) {
        mBackgroundNightColor = color;
    }

    public void setImageNightColor(int color) {
        mImageNightColor = color;
    }

    public void setTextNightColor(int color) {
        mTextNightColor = color;
    }

    public void setLinkTextNightColor(int color) {
        mLinkTextNightColor = color;
    }

    public void setBigPluginTextNightColor(int color) {
        mBigPluginTextNightColor = color;
    }

    public void setBorderNightColor(int color) {
        mBorderNightColor = color;
    }

    public void setDefaultLinkTextNightColor(int color) {
        mDefaultLinkTextNightColor = color;
    }

    public void setVisitedLinkNightColor(int color) {
        mVisitedLinkNightColor = color;
    }

    public int backgroundNightColor() {
        return mBackgroundNightColor;
    }

    public int imageNightColor() {
        return mImageNightColor;
    }

    public int textNightColor() {
        return mTextNightColor;
    }

    public int linkTextNightColor() {
        return mLinkTextNightColor;
    }

    public int bigPluginTextNightColor() {
        return mBigPluginTextNightColor;
    }

    public int borderNightColor() {
        return mBorderNightColor;
    }

    public int defaultLinkTextNightColor() {
        return mDefaultLinkTextNightColor;
    }

    public int visitedLinkNightColor() {
        return mVisitedLinkNightColor;
    }
}

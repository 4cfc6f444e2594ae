/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

import android.webkit.WebSettings;

/**
 * The settings of one BWebView, handed on to its android.webkit.WebSettings. Settings only the
 * Zeus engine knows (subject marking, main-action collection, link underlining, GL rendering...)
 * have no switch in the system engine; their values are kept here.
 */
public class BWebSettings {

    /** Whether and when pages may run plug-ins. */
    public enum BPluginState {
        ON(WebSettings.PluginState.ON),
        ON_DEMAND(WebSettings.PluginState.ON_DEMAND),
        OFF(WebSettings.PluginState.OFF);

        final WebSettings.PluginState value;

        BPluginState(WebSettings.PluginState value) {
            this.value = value;
        }
    }

    /** The priority of the rendering thread. */
    public enum BRenderPriority {
        NORMAL(WebSettings.RenderPriority.NORMAL);

        final WebSettings.RenderPriority value;

        BRenderPriority(WebSettings.RenderPriority value) {
            this.value = value;
        }
    }

    /** Page text sizes, as a percentage of the normal size. */
    public enum BTextSize {
        SMALLER(75),
        NORMAL(100),
        LARGERLITTLE(125),
        LARGER(150);

        final int percent;

        BTextSize(int percent) {
            this.percent = percent;
        }
    }

    /** How much advertising the Zeus engine strips from pages. */
    public enum BRemoveAdLevel {
    }

    /** The image quality the Zeus engine asks its proxy for. */
    public enum BImgQuality {
    }

    private static String sAppId;
    private static String sCuid;

    private final WebSettings mSettings;

    private boolean mUseGLRendering = true;
    private boolean mShowUnderLine;
    private boolean mMarkSubjectEnabled;
    private boolean mCollectMainAction;
    private boolean mForcePageCanBeScaled;
    private boolean mWorkersEnabled = true;
    private int mPageCacheCapacity;

    public BWebSettings(WebSettings settings) {
        mSettings = settings;
    }

    /** The host's application id, sent with the engine's usage reports. */
    public static void setAppId(String appId) {
        sAppId = appId;
    }

    /** The device's user id, sent with the engine's usage reports. */
    public static void setCuid(String cuid) {
        sCuid = cuid;
    }

    public void setJavaScriptEnabled(boolean flag) {
        mSettings.setJavaScriptEnabled(flag);
    }

    public void setSupportZoom(boolean support) {
        mSettings.setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        mSettings.setBuiltInZoomControls(enabled);
    }

    public void setDisplayZoomControls(boolean enabled) {
        mSettings.setDisplayZoomControls(enabled);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        mSettings.setLoadWithOverviewMode(overview);
    }

    public void setUseWideViewPort(boolean use) {
        mSettings.setUseWideViewPort(use);
    }

    public void setLoadsImagesAutomatically(boolean flag) {
        mSettings.setLoadsImagesAutomatically(flag);
    }

    public void setDefaultTextEncodingName(String encoding) {
        mSettings.setDefaultTextEncodingName(encoding);
    }

    public void setUserAgentString(String ua) {
        mSettings.setUserAgentString(ua);
    }

    public String getUserAgentString() {
        return mSettings.getUserAgentString();
    }

    public void setTextSize(BTextSize size) {
        mSettings.setTextZoom(size.percent);
    }

    public void setLightTouchEnabled(boolean enabled) {
        mSettings.setLightTouchEnabled(enabled);
    }

    public void setNeedInitialFocus(boolean flag) {
        mSettings.setNeedInitialFocus(flag);
    }

    public void setSupportMultipleWindows(boolean support) {
        mSettings.setSupportMultipleWindows(support);
    }

    public void setRenderPriority(BRenderPriority priority) {
        mSettings.setRenderPriority(priority.value);
    }

    public void setPluginState(BPluginState state) {
        mSettings.setPluginState(state.value);
    }

    public void setGeolocationEnabled(boolean flag) {
        mSettings.setGeolocationEnabled(flag);
    }

    public void setGeolocationDatabasePath(String databasePath) {
        mSettings.setGeolocationDatabasePath(databasePath);
    }

    public void setDatabaseEnabled(boolean flag) {
        mSettings.setDatabaseEnabled(flag);
    }

    public void setDatabasePath(String databasePath) {
        mSettings.setDatabasePath(databasePath);
    }

    public void setDomStorageEnabled(boolean flag) {
        mSettings.setDomStorageEnabled(flag);
    }

    public void setAppCacheEnabled(boolean flag) {
        mSettings.setAppCacheEnabled(flag);
    }

    public void setAppCachePath(String appCachePath) {
        mSettings.setAppCachePath(appCachePath);
    }

    public void setAppCacheMaxSize(long appCacheMaxSize) {
        mSettings.setAppCacheMaxSize(appCacheMaxSize);
    }

    /**
     * Night mode lets the engine darken pages; the system engine does so through algorithmic
     * darkening.
     */
    public void setNightModeEnabled(boolean enabled) {
        mSettings.setAlgorithmicDarkeningAllowed(enabled);
    }

    /** Whether the engine draws pages with OpenGL. */
    public void setUseGLRendering(boolean use) {
        mUseGLRendering = use;
    }

    public boolean getUseGLRendering() {
        return mUseGLRendering;
    }

    /** Whether links are drawn underlined. */
    public void setShowUnderLine(boolean show) {
        mShowUnderLine = show;
    }

    /** Whether the engine marks the subject words of a page for quick search. */
    public void setMarkSubjectEnabled(boolean enabled) {
        mMarkSubjectEnabled = enabled;
    }

    /** Whether the engine collects the main actions (links, buttons) of a page. */
    public void setCollectMainAction(boolean collect) {
        mCollectMainAction = collect;
    }

    /** Whether pages may be zoomed even when their viewport forbids it. */
    public void setForcePageCanBeScaled(boolean force) {
        mForcePageCanBeScaled = force;
    }

    /** Whether pages may run web workers; the system engine always lets them. */
    public void setWorkersEnabled(boolean enabled) {
        mWorkersEnabled = enabled;
    }

    /** How many recent pages are kept ready for going back and forward. */
    public void setPageCacheCapacity(int capacity) {
        mPageCacheCapacity = capacity;
    }
}

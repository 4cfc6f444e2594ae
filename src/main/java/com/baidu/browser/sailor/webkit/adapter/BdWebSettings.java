/*
 * Wraps one engine settings object and one BdWebView, both given at construction. Engine setters
 * are forwarded at once, while the extra flags are only stored. Geolocation and link underlines
 * are both stored and forwarded, so the local copy matches the last value sent to the engine. Only
 * read mode and preloading can be read back through this class; the other extras have setters
 * only.
 */
package com.baidu.browser.sailor.webkit.adapter;

import com.baidu.webkit.sdk.BWebSettings;

import unnamed.ReadModeSetting;

/**
 * Settings of one BdWebView: the engine's own settings pass through to its BWebSettings; the
 * browser's extras (read mode, preloading, link underlines, video, traffic saving, scale store,
 * flash full screen) are kept here for the web pool to read.
 */
public class BdWebSettings {

    private final BWebSettings settings;
    private final BdWebView webView;

    /**
     * Each default holds until its setter runs: underlines, scale store and geolocation start on,
     * and the rest start off.
     */
    private boolean readMode = false;
    private boolean preloadEnabled = false;
    private boolean showUnderLine = true;
    private boolean enableVideo = false;
    private boolean enableSpdy = false;
    private boolean saveNetworkTraffic = false;
    private boolean useScaleStore = true;
    private boolean flashFullScreenMode = false;
    private boolean geolocationEnabled = true;

    public BdWebSettings(BWebSettings settings, BdWebView webView) {
        this.settings = settings;
        this.webView = webView;
    }

    /**
     * The engine setters below pass straight through without a local copy, so their current value
     * lives only in BWebSettings.
     */
    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public void setLoadsImagesAutomatically(boolean load) {
        settings.setLoadsImagesAutomatically(load);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    public void setPluginState(BWebSettings.BPluginState state) {
        settings.setPluginState(state);
    }

    public void setTextSize(BWebSettings.BTextSize size) {
        settings.setTextSize(size);
    }

    public void setGeolocationEnabled(boolean enabled) {
        geolocationEnabled = enabled;
        settings.setGeolocationEnabled(enabled);
    }

    public void setUseGLRendering(boolean use) {
        settings.setUseGLRendering(use);
    }

    /**
     * Read from the engine rather than cached, so it always shows what the engine holds.
     */
    public boolean getUseGLRendering() {
        return settings.getUseGLRendering();
    }

    public void setShowUnderLine(boolean show) {
        showUnderLine = show;
        settings.setShowUnderLine(show);
    }

    public void setReadMode(boolean on) {
        readMode = on;
    }

    /**
     * Whether read mode is on for this view.
     */
    public boolean getReadModeSetting() {
        return readMode;
    }

    public void setPreloadEnabled(boolean enabled) {
        preloadEnabled = enabled;
    }

    /**
     * Pages of every site are preloaded when preloading is on; otherwise none.
     */
    public ReadModeSetting getPreloadState() {
        // No ReadModeSetting value other than these two is ever returned.
        return preloadEnabled ? ReadModeSetting.ALL_ON : ReadModeSetting.OFF;
    }

    /**
     * This and the setters below only store a flag; calling them changes nothing in the engine.
     */
    public void setEnableVideo(boolean enable) {
        enableVideo = enable;
    }

    public void setEnableSpdy(boolean enable) {
        enableSpdy = enable;
    }

    public void setSaveNetrowkTraffic(boolean save) {
        saveNetworkTraffic = save;
    }

    public void setUseScaleStore(boolean use) {
        useScaleStore = use;
    }

    public void setEnableFlashFullScreenMode(boolean enable) {
        flashFullScreenMode = enable;
    }
}

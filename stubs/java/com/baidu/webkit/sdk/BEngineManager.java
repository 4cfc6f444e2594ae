/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk;

/**
 * Installs, upgrades and removes one web engine. BWebKitFactory.createEngineManager gives the
 * manager of an engine.
 */
public abstract class BEngineManager {

    /** onInstalled code: the engine was installed. */
    public static final int INSTALL_OK = 0;
    /** onInstalled code: the listener called the installation off in onPrepare. */
    public static final int INSTALL_CANCELLED = 1;
    /** onInstalled code: the engine could not be installed. */
    public static final int INSTALL_FAILED = 2;

    /** True when the engine can be used now. */
    public abstract boolean available();

    /**
     * Installs the engine from the package at url ("file://..."); the listener hears of each step,
     * possibly on another thread.
     */
    public abstract void installAsync(String url, OnEngineListener listener);

    /** Replaces the installed engine by the package at url; reported as for installAsync. */
    public abstract void upgradeAsync(String url, OnEngineListener listener);

    /** Removes the installed engine's files. */
    public abstract void remove();

    public abstract String getEngineVersionName();

    /**
     * Hears the steps of an installation or upgrade.
     */
    public interface OnEngineListener {
        /** Asked first; false calls the installation off. */
        boolean onPrepare();

        /** Told that the package is about to be unpacked; the result is not used. */
        int onPreInstall();

        /** Told the bytes fetched so far and the total; the result is not used. */
        int onDownload(int downloaded, int total);

        /** Told that a newer engine is on offer. */
        void onHasNewVersion(UpdateInfo info);

        /** Told the outcome: INSTALL_OK or another code, and a message. */
        void onInstalled(int code, String message);
    }

    /**
     * Describes a newer engine on offer.
     */
    public static class UpdateInfo {
    }
}

/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

import android.content.Context;

/**
 * Writes the engine's cookies from memory to storage.
 */
public abstract class BCookieSyncManager {

    /**
     * Creates the manager of the current engine; null before BWebKitFactory.init. The context
     * is not used: the factory holds the application context.
     */
    public static BCookieSyncManager createInstance(Context context) {
        return BWebKitFactory.createCookieSyncManagerInstance();
    }

    public static BCookieSyncManager getInstance() {
        return BWebKitFactory.getCookieSyncManagerInstance();
    }

    /** Writes the cookies now. */
    public abstract void sync();

    /** Puts off the next periodic write, for example while a page is still loading. */
    public abstract void resetSync();
}

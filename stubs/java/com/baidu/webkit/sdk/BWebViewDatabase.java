/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

import android.content.Context;

/**
 * The engine's store of saved form passwords and HTTP authentication credentials.
 */
public abstract class BWebViewDatabase {

    /**
     * The store of the current engine; null before BWebKitFactory.init. The context is not
     * used: the factory holds the application context.
     */
    public static BWebViewDatabase getInstance(Context context) {
        return BWebKitFactory.getWebViewDatabaseInstance();
    }

    public abstract void clearUsernamePassword();

    public abstract void clearHttpAuthUsernamePassword();
}

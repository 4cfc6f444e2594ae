/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk.internal.daemon;

import android.os.HandlerThread;

/**
 * The SDK's background thread, running from BWebKitFactory.init to BWebKitFactory.destroy.
 */
public final class SdkDaemon {
    private static HandlerThread sThread;

    private SdkDaemon() {
    }

    /** Starts the thread unless it runs already. */
    public static synchronized void start() {
        if (sThread == null) {
            sThread = new HandlerThread("SdkDaemon");
            sThread.start();
        }
    }

    /** Stops the thread; a later start makes a new one. */
    public static synchronized void stop() {
        if (sThread != null) {
            sThread.quit();
            sThread = null;
        }
    }
}

/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

/**
 * The engine's store of web databases and application caches.
 */
public abstract class BWebStorage {

    /**
     * Told the new quota, in bytes, after a page outgrew its storage.
     */
    public interface BQuotaUpdater {
        void updateQuota(long newQuota);
    }
}

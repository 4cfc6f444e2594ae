/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

import com.baidu.webkit.sdk.internal.ICacheResultBridge;
import com.baidu.webkit.sdk.internal.original.CacheManagerOrig;

import java.io.InputStream;
import java.util.Map;

/**
 * Looks up resources in the engine's HTTP cache.
 */
public final class BCacheManager {

    private BCacheManager() {
    }

    /**
     * The cached copy of url, or null when the cache holds none. Only the system engine is
     * asked; its cache can not be read from outside (see CacheManagerOrig).
     */
    public static BCacheResult getCacheFile(String url, Map<String, String> headers) {
        ICacheResultBridge result = CacheManagerOrig.getCacheFile(url, headers);
        return result == null ? null : new BCacheResult(result);
    }

    /**
     * One cached resource: its MIME type, the name of its file in the cache folder and its
     * content.
     */
    public static final class BCacheResult {
        private final ICacheResultBridge mResult;

        BCacheResult(ICacheResultBridge result) {
            mResult = result;
        }

        public String getMimeType() {
            return mResult.getMimeType();
        }

        public String getLocalPath() {
            return mResult.getLocalPath();
        }

        public InputStream getInputStream() {
            return mResult.getInputStream();
        }
    }
}

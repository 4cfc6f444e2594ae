/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk.internal.original;

import com.baidu.webkit.sdk.internal.ICacheResultBridge;

import java.io.InputStream;
import java.util.Map;

/**
 * The system engine's HTTP cache. The system engine keeps its cache to itself (android.webkit
 * has had no CacheManager since API 18), so no cached copy can be found through it.
 */
public final class CacheManagerOrig {

    private CacheManagerOrig() {
    }

    /** Always null: the system engine's cache can not be read. */
    public static ICacheResultBridge getCacheFile(String url, Map<String, String> headers) {
        return null;
    }

    /**
     * One cached resource as the system engine would describe it.
     */
    public static final class CacheResultOrig implements ICacheResultBridge {
        String mimeType;
        String localPath;
        InputStream inputStream;

        @Override
        public String getMimeType() {
            return mimeType;
        }

        @Override
        public String getLocalPath() {
            return localPath;
        }

        @Override
        public InputStream getInputStream() {
            return inputStream;
        }
    }
}

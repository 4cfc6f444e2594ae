/*
 * Looks up a URL in the web engine's cache and wraps the hit in a ResourceEntry with a file name,
 * local path, MIME type and input stream. A lookup happens only when the system web view is in use
 * and the MIME type is one of eight supported types. Otherwise, or on any exception, the entry
 * carries only the URL.
 */
package unnamed;

import com.baidu.webkit.sdk.BCacheManager;

public final class CacheResourceLoader {
    private static String cacheBasePath;

    static {
        // Base directory that localFilePath is built from, with "cache/webviewCache/" appended.
        cacheBasePath = "/data/data/com.baidu.browser.inter/";
    }


    /**
     * Never returns null; callers must check fields such as inputStream to tell a hit from a miss.
     */
    public static ResourceEntry loadResource(String url) {
        ResourceEntry entry = new ResourceEntry();
        entry.url = url;
        try {
            // Only the platform web view's cache (cache/webviewCache) is read.
            WebEngineState.getInstance();
            // With any other engine the method falls through and returns the entry with only url
            // set.
            if (WebEngineState.isSystemWebView()) {
                BCacheManager.BCacheResult cacheResult = BCacheManager.getCacheFile(url, null);
                if (cacheResult != null) {
                    String suffix;
                    // Maps the MIME type to a file suffix: a cached "image/gif" with local path
                    // "abc" gives fileName "abc.gif". An unknown type logs a warning and returns
                    // early.
                    if (cacheResult.getMimeType().equals("image/png")) {
                        suffix = ".png";
                    } else if (cacheResult.getMimeType().equals("image/jpeg")) {
                        suffix = ".jpeg";
                    } else if (cacheResult.getMimeType().equals("image/gif")) {
                        suffix = ".gif";
                    } else if (cacheResult.getMimeType().equals("image/jpg")) {
                        suffix = ".jpg";
                    } else if (cacheResult.getMimeType().equals("text/css")) {
                        suffix = ".css";
                    } else if (cacheResult.getMimeType().equals("text/js")) {
                        suffix = ".js";
                    } else if (cacheResult.getMimeType().equals("text/html")) {
                        suffix = ".html";
                    } else if (cacheResult.getMimeType().equals("application/x-shockwave-flash")) {
                        suffix = ".swf";
                    } else {
                        Logger.warn("not support mimetype. " + cacheResult.getMimeType());
                        return entry;
                    }

                    // fileName carries the suffix but localFilePath does not, so the path points
                    // at the raw cache file.
                    entry.fileName = cacheResult.getLocalPath() + suffix;
                    entry.localFilePath = cacheBasePath + "cache/webviewCache/" + cacheResult.getLocalPath();
                    entry.mimeType = cacheResult.getMimeType();
                    entry.inputStream = cacheResult.getInputStream();
                } else {
                    Logger.warn("cacheResult is null." + url);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null MIME type, is logged and the partly filled entry is
            // still returned.
            Logger.error("get resource error. url:" + url, e);
        }

        return entry;
    }
}

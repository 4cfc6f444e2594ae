package com.baidu.browser.jni;

/**
 * Stand-in for the native library's script decoder, which is not to be had. No decoder is
 * written here: an encoded script comes back empty, so read mode finds no script for it; plain
 * scripts never pass through this class.
 */
public final class PlumCore {
    private PlumCore() {
    }

    /**
     * Ignores data and always returns the empty string, unlike the native decoder, which returns
     * the decoded text.
     */
    public static String ZeusMartine2(String data) {
        return "";
    }
}

/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

/**
 * The engine's store of which origins may use the device location.
 */
public abstract class BGeolocationPermissions {

    /**
     * Answers a page's request for the location.
     */
    public interface BCallback {
        /**
         * @param allow whether the origin may use the location
         * @param retain whether the answer is remembered for later requests
         */
        void invoke(String origin, boolean allow, boolean retain);
    }
}

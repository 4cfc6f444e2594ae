/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

/**
 * The engine's cookie store.
 */
public abstract class BCookieManager {

    /** The store of the current engine; null before BWebKitFactory.init. */
    public static BCookieManager getInstance() {
        return BWebKitFactory.getCookieManagerInstance();
    }

    /** The cookies to send with a request to url, as a "name=value; name2=value2" header. */
    public abstract String getCookie(String url);

    public abstract void removeAllCookie();
}

/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk.internal.original;

import android.net.Uri;

import com.baidu.webkit.sdk.internal.IWebAddressBridge;

/**
 * A web address parsed by the system's android.net.Uri.
 */
public final class WebAddressOrig implements IWebAddressBridge {
    private final Uri mUri;

    public WebAddressOrig(String address) {
        mUri = Uri.parse(address);
    }

    @Override
    public String toString() {
        return mUri.toString();
    }
}

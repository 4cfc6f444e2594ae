/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.WebResourceResponse;

import com.baidu.webkit.sdk.internal.IWebResourceResponseBridge;

import java.io.InputStream;

/**
 * The system engine's resource answer, android.webkit.WebResourceResponse.
 */
public final class WebResourceResponseOrig extends WebResourceResponse
        implements IWebResourceResponseBridge {

    public WebResourceResponseOrig(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}

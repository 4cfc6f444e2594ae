/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

import android.webkit.SslErrorHandler;

/**
 * Decides a load that stopped on a certificate error: proceed loads anyway, cancel stops it.
 */
public class BSslErrorHandler {
    private final SslErrorHandler mHandler;

    public BSslErrorHandler(SslErrorHandler handler) {
        mHandler = handler;
    }

    public void proceed() {
        mHandler.proceed();
    }

    public void cancel() {
        mHandler.cancel();
    }
}

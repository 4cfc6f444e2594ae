/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

import android.net.http.SslError;

/**
 * The certificate problems of one secure connection. The error codes are those of
 * android.net.http.SslError (0 not yet valid, 1 expired, 2 host mismatch, 3 untrusted...).
 */
public class BSslError {
    private final SslError mError;

    public BSslError(SslError error) {
        mError = error;
    }

    public boolean hasError(int error) {
        return mError.hasError(error);
    }
}

/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk.internal.original;

import android.net.http.SslCertificate;

import com.baidu.webkit.sdk.internal.ISslCertificateBridge;

import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * The system engine's certificate record, android.net.http.SslCertificate.
 */
public final class SslCertificateOrig extends SslCertificate implements ISslCertificateBridge {

    public SslCertificateOrig(String issuedTo, String issuedBy, String validNotBefore,
            String validNotAfter) {
        super(issuedTo, issuedBy, validNotBefore, validNotAfter);
    }

    public SslCertificateOrig(String issuedTo, String issuedBy, Date validNotBefore,
            Date validNotAfter) {
        super(issuedTo, issuedBy, validNotBefore, validNotAfter);
    }

    public SslCertificateOrig(X509Certificate certificate) {
        super(certificate);
    }
}

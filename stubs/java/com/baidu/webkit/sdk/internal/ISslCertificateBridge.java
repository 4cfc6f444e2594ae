/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk.internal;

/**
 * An engine's record of a site certificate (issued to, issued by, validity).
 */
public interface ISslCertificateBridge {
}

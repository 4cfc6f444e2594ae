/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.webkit.sdk.BCookieManager;
import com.baidu.webkit.sdk.BCookieSyncManager;
import com.baidu.webkit.sdk.BGeolocationPermissions;
import com.baidu.webkit.sdk.BMimeTypeMap;
import com.baidu.webkit.sdk.BWebIconDatabase;
import com.baidu.webkit.sdk.BWebStorage;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewDatabase;

import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;

/**
 * The Zeus engine's factory of its implementations, loaded from the engine package by
 * BWebKitFactory.getProxyFactory.
 */
public interface IProxyFactoryBridge {

    IWebViewBridge createWebViewProxy(Context context, BWebView webView);

    IWebViewBridge createWebViewProxy(Context context, AttributeSet attrs, BWebView webView);

    IWebViewBridge createWebViewProxy(Context context, AttributeSet attrs, int defaultStyle,
            BWebView webView);

    IWebViewBridge createWebViewProxy(Context context, AttributeSet attrs, int defaultStyle,
            boolean privateBrowsing, BWebView webView);

    IWebViewBridge createWebViewProxy(Context context, AttributeSet attrs, int defaultStyle,
            Map<String, Object> javascriptInterfaces, boolean privateBrowsing, BWebView webView);

    IWebAddressBridge creteWebAddress(String url);

    IWebResourceResponseBridge createWebResourceResponse(String mimeType, String encoding,
            InputStream data);

    ISslCertificateBridge createSslCertificateProxy(String issuedTo, String issuedBy,
            String validNotBefore, String validNotAfter);

    ISslCertificateBridge createSslCertificateProxy(String issuedTo, String issuedBy,
            Date validNotBefore, Date validNotAfter);

    ISslCertificateBridge createSslCertificateProxy(X509Certificate certificate);

    BWebIconDatabase getWebIconDatabaseProxyInstance();

    BWebViewDatabase getWebViewDatabaseProxyInstance(Context context);

    BCookieManager getCookieManagerProxyInstance(Context context);

    BCookieSyncManager createCookieSyncManagerProxyInstance(Context context);

    BCookieSyncManager getCookieSyncManagerProxyInstance();

    BMimeTypeMap getMimeTypeMapProxyInstance();

    BWebStorage getWebStorageProxyInstance();

    BGeolocationPermissions getGeolocationPermissionsProxyInstance();

    /** An IURLUtilBridge. */
    Object createURLUtilProxy();

    /** An IDateSorterBridge. */
    Object createDateSorterProxy(Context context);

    /** An ICacheResultBridge. */
    Object createCacheResultProxy();

    IWebKitVersionBridge createWebKitVersionGlobalProxy();

    IWebSettingsGlobalBridge createWebSettingsGlobalProxy();
}

/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network facts a request of the SDK depends on.
 */
public class HttpUtils {
    private final Context mContext;

    /**
     * @param url the request's address, unused by the checks below
     * @param proxy a proxy host to go through, unused by the checks below
     */
    public HttpUtils(Context context, String url, String proxy) {
        mContext = context;
    }

    /**
     * True when the active connection is a mobile one through the "cmwap" access point, whose
     * operator proxy must not be bypassed.
     */
    public boolean useCmwap() {
        ConnectivityManager manager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        String apn = info.getExtraInfo();
        return apn != null && apn.toLowerCase().startsWith("cmwap");
    }
}

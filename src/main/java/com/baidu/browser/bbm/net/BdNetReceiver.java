/*
 * Broadcast receiver that tracks the current network type and whether HTTP traffic should go
 * through a WAP proxy. updateNetworkState treats Wi-Fi as direct. For mobile networks it matches
 * the APN name from NetworkInfo's extra info against known WAP and NET prefixes. When there is no
 * active network, no extra info or an unknown name, it falls back to reading the preferred APN row
 * from the telephony provider. The result lives in four instance fields that the getters read.
 * onReceive refreshes them on each connectivity change, and until the first update they hold
 * "cmnet" with no proxy.
 */
package com.baidu.browser.bbm.net;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 监控联网状态和网络切换的广播接收器
 */
public class BdNetReceiver extends BroadcastReceiver {

    /**
     * Preferred-APN row of the telephony content provider.
     */
    private static final Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

    private String apnName = "cmnet";
    private boolean useProxy = false;
    private String proxyHost = null;
    /**
     * A value of -1 means no proxy port.
     */
    private int proxyPort = -1;

    /**
     * Returns 80 for a null, empty or non-numeric string. For example, "8080" gives 8080 and "abc"
     * gives 80.
     */
    private static int parsePort(String portStr)
    {
        if (!TextUtils.isEmpty(portStr)) {
            try {
                return Integer.parseInt(portStr);
            } catch (NumberFormatException e) {
            }
        }

        return 80;
    }

    private void queryPreferredApn(Context context, int version) {
        Cursor cursor = null;
        try {
            // The provider is read only below API 17; from 17 on, this method leaves all four
            // fields as they were.
            if (version < 17) {
                ContentResolver resolver = context.getContentResolver();
                cursor = resolver.query(preferApnUri, new String[] { "_id", "apn", "proxy", "port" },
                        null, null, null);
                if (null != cursor) {
                    cursor.moveToFirst();
                    // An empty cursor leaves the fields unchanged.
                    if (cursor.isAfterLast() == false) {
                        int nameIndex = cursor.getColumnIndex("apn");
                        int proxyIndex = cursor.getColumnIndex("proxy");
                        int portIndex = cursor.getColumnIndex("port");

                        String apnName = cursor.getString(nameIndex);
                        if (!TextUtils.isEmpty(apnName)) {
                            apnName = apnName.trim();
                        }

                        String proxyHost = cursor.getString(proxyIndex);
                        if (!TextUtils.isEmpty(proxyHost)) {
                            proxyHost = proxyHost.trim();
                        }

                        String proxyPort = cursor.getString(portIndex);
                        if (!TextUtils.isEmpty(proxyPort)) {
                            proxyPort = proxyPort.trim();
                        }

                        // There are three cases: a proxy host is set, only an APN name is set, or
                        // neither is set.
                        if (!TextUtils.isEmpty(proxyHost)) {
                            // A missing APN name is recorded as "cmnet".
                            String simple_name = (!TextUtils.isEmpty(apnName)) ? apnName
                                    .toLowerCase() : "cmnet";

                            // 已知的wap代理网关地址才走代理
                            if ("10.0.0.172".equals(proxyHost) || "10.0.0.200".equals(proxyHost)) {
                                this.apnName = simple_name;
                                this.useProxy = true;
                                this.proxyHost = proxyHost;
                                this.proxyPort = parsePort(proxyPort);
                            } else {
                                this.apnName = simple_name;
                                this.useProxy = false;
                                this.proxyHost = null;
                                this.proxyPort = -1;
                            }
                        } else if (!TextUtils.isEmpty(apnName)) {
                            String simple_name = apnName.toLowerCase();
                            // A WAP-prefixed APN turns the proxy on even though the proxy column
                            // is empty. In that case proxyHost takes the cursor's empty or null
                            // value, and an empty port parses to 80.
                            if (!(simple_name.startsWith("cmwap")) && !(simple_name.startsWith("uniwap"))
                                    && !(simple_name.startsWith("3gwap")) && !(simple_name.startsWith("ctwap"))) {
                                this.apnName = simple_name;
                                this.useProxy = false;
                                this.proxyHost = null;
                                this.proxyPort = -1;
                            } else {
                                this.apnName = simple_name;
                                this.useProxy = true;
                                this.proxyHost = proxyHost;
                                this.proxyPort = parsePort(proxyPort);
                            }
                        } else {
                            // With neither value set, apnName takes the cursor's empty or null
                            // value.
                            this.apnName = apnName;
                            this.useProxy = false;
                            this.proxyHost = null;
                            this.proxyPort = -1;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        finally {
            // The cursor is closed on every path, including after an exception swallowed above.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final void updateNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // A null active network means there is no connection, so the provider is consulted
        // instead.
        if (activeNetworkInfo == null) {
            queryPreferredApn(context, android.os.Build.VERSION.SDK_INT);
        } else {
            // Locale.ENGLISH keeps lower-casing independent of the device locale, so the prefix
            // checks below still match.
            String typeName = activeNetworkInfo.getTypeName().toLowerCase(Locale.ENGLISH);
            // Wi-Fi, 没有代理
            if ("wifi".equals(typeName)) {
                apnName = "wifi";
                useProxy = false;
                proxyHost = null;
                proxyPort = -1;
                return;
            }

            String extraInfo = activeNetworkInfo.getExtraInfo();
            if (TextUtils.isEmpty(extraInfo)) {
                // Without extra info the APN cannot be named here, so the provider is read.
                queryPreferredApn(context, android.os.Build.VERSION.SDK_INT);
                return;
            }

            String extraInfoLower = extraInfo.toLowerCase(Locale.ENGLISH);
            if (extraInfoLower.startsWith("cmwap") || extraInfoLower.startsWith("uniwap")
                    || extraInfoLower.startsWith("3gwap") || extraInfoLower.startsWith("ctwap")) {
                apnName = extraInfoLower;
                useProxy = true;
                // The proxy comes from the http.proxyHost and http.proxyPort system properties. An
                // unset port becomes 80, and an unset host stays null.
                proxyHost = System.getProperty("http.proxyHost");
                proxyPort = parsePort(System.getProperty("http.proxyPort"));
                return;
            } else if (extraInfoLower.startsWith("cmnet") || extraInfoLower.startsWith("uninet")
                    || extraInfoLower.startsWith("ctnet") || extraInfoLower.startsWith("3gnet")) {
                apnName = extraInfoLower;
                useProxy = false;
                proxyHost = null;
                proxyPort = -1;
                return;
            } else {
                // Unrecognized APN names fall back to the provider lookup.
                queryPreferredApn(context, android.os.Build.VERSION.SDK_INT);
            }
        }
    }

    public final boolean isUseProxy() {
        return useProxy;
    }

    public final String getProxyHost() {
        return proxyHost;
    }

    public final String getApnName() {
        return apnName;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only connectivity-change broadcasts trigger a refresh.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            updateNetworkState(context);
        }
    }

}

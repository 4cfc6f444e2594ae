/*
 * A broadcast receiver that refreshes the weather view when a connectivity-change broadcast
 * reports a connected network, but only while BrowserActivity.activeInstance is set.
 */
package com.baidu.browser.inter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.browser.weather.WeatherView;

public class BdNetConnTrigger extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Any exception, including one from a null action, is caught and printed, so the receiver
        // never throws.
        try {
        String msg = ">>>>>>>>>>>>>>>>>>>>BdNetConnTrigger>>>" + intent.getAction();

        //如果相等的话就说明网络状态发生了变化
        if (intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
            // The extra may be absent, in which case nothing happens.
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                if (info.isConnected()) {
                    if (BrowserActivity.activeInstance != null) {
                        WeatherView.getInstance().refresh();
                    }
                }
            }
        }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

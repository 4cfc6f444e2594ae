/*
 * Broadcast receiver that updates browser state on connectivity, screen-off, low-storage and
 * locale events; every branch reaches the app through BrowserActivity.activeInstance. On a
 * connectivity change it writes network availability, type and name into static GlobalConfig
 * fields. It decides whether a carrier wap proxy is needed, first from the APN extra info and, on
 * older platforms, from the preferred APN row. It then notifies the current tab's web view and the
 * search progress bar, and sets LoadTimeConfig.loadCount by network class. Screen-off stops all
 * tabs and releases video playback, low storage raises a confirm dialog, and a locale change exits
 * the activity.
 */
package com.baidu.browser.framework;

import com.baidu.browserhd.inter.R;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.baidu.browser.inter.BrowserActivity;

import java.util.List;
import java.util.Locale;

import unnamed.ApnCheckCallback;
import unnamed.AppLifecycle;
import unnamed.BrowserFrame;
import unnamed.BrowserSettings;
import unnamed.CacheClearTask;
import unnamed.CustomAlertDialog;
import unnamed.GlobalConfig;
import unnamed.LoadTimeConfig;
import unnamed.Logger;
import unnamed.WebEngineState;
import unnamed.ProxyConfig;
import unnamed.StorageLowNegativeListener;
import unnamed.StorageLowPositiveListener;
import unnamed.VideoPlayerManager;

public class BdFrameReceiver extends BroadcastReceiver {
    
    /**
     * Created by startApnCheck; each call replaces the previous task reference.
     */
    private CacheClearTask apnCheckTask;
    /**
     * Row of the telephony provider for the preferred APN, queried only on older platform levels.
     */
    private static final Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
    
    /**
     * start check task.
     */
    public static void startApnCheck(BdFrameReceiver receiver) {
        // The task is built on the active activity, and the callback gets this receiver so it can
        // report back to it.
        receiver.apnCheckTask = new CacheClearTask(BrowserActivity.activeInstance);
        receiver.apnCheckTask.setCallback(new ApnCheckCallback(receiver));
        receiver.apnCheckTask.execute();
    }

    /**
     * Scans the running processes for one whose name equals this package and whose importance is
     * IMPORTANCE_FOREGROUND. A null process list yields false.
     */
    private static boolean isAppForeground() {
        boolean isForeground = false;
        ActivityManager am = (ActivityManager) BrowserActivity.activeInstance
                .getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String myPackageName = BrowserActivity.activeInstance
                .getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        if (processList != null) {
            for (ActivityManager.RunningAppProcessInfo process : processList) {
                if (process.processName.equals(myPackageName)
                        && process.importance
                        == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isForeground = true;
                    break;
                }
            }
        }
        return isForeground;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A broadcast with no action throws here; the outer catch only prints the exception.
            String action = intent.getAction();      
            BrowserFrame frame = BrowserActivity.getBrowserController();
            
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager conn = (ConnectivityManager) 
                        BrowserActivity.activeInstance
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // Null when there is no active network; the else branch below handles that case.
                NetworkInfo info = conn.getActiveNetworkInfo();

                String infor = "activeNetInfo=" + info;

                if (frame != null && frame.getCurrentTab() != null
                        && frame.getCurrentTab().getWebView() != null) {
                    // The web view receives the network info even when it is null.
                    frame.getCurrentTab().getWebView().onReceiveConnectivityAction(info);
                }
                
                if (info != null) {
                    GlobalConfig.networkAvailable = true;
                    // Lower-cased with Locale.ENGLISH so the comparison with "wifi" does not
                    // depend on the device's default locale.
                    GlobalConfig.networkType = info.getTypeName().toLowerCase(Locale.ENGLISH);
                    // Joins subtype and extra info with "-"; a null part becomes the text "null".
                    GlobalConfig.networkName = info.getSubtypeName() 
                            + "-" + info.getExtraInfo();
                    String netName = "net name=" + GlobalConfig.networkType 
                            + GlobalConfig.networkName;
                    
                    // Wi-Fi clears the wap flag and the carrier proxy.
                    if ("wifi".equals(GlobalConfig.networkType)) {
                        GlobalConfig.wapProxy = false;
                        ProxyConfig.enabled = false;
                    } else if (info.getExtraInfo() != null) {
                        String infoLow = info.getExtraInfo().toLowerCase(Locale.ENGLISH);
                        infor = "infor=" + infoLow;
                        // cmwap/uniwap/3gwap and the plain net APNs need no lookup of the preferred APN
                        boolean queryApn = true;
                        if (null != infoLow) {
                            // Three prefix groups: the first wap group enables the proxy with the
                            // first gateway address, the second with the other address, and the
                            // net group turns the proxy off.
                            if (infoLow.startsWith("cmwap") || infoLow.startsWith("uniwap")
                                    || infoLow.startsWith("3gwap")) {
                                GlobalConfig.wapProxy = true;
                                ProxyConfig.enabled = true;
                                GlobalConfig.proxyAddress = "10.0.0.172:80";
                                queryApn = false;
                            } else if (infoLow.startsWith("ctwap")) {
                                GlobalConfig.wapProxy = true;
                                ProxyConfig.enabled = true;
                                GlobalConfig.proxyAddress = "10.0.0.200:80";
                            } else if (infoLow.startsWith("cmnet") || infoLow.startsWith("uninet")
                                    || infoLow.startsWith("ctnet") || infoLow.startsWith("3gnet")) {
                                GlobalConfig.wapProxy = false;
                                ProxyConfig.enabled = false;
                                queryApn = false;
                            }
                        }
                        //get as default
                        if (queryApn && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            try {
                                Cursor c = BrowserActivity.activeInstance
                                        .getContentResolver().query(preferApnUri, 
                                        new String[]{"_id", "apn", "proxy", "user"}, 
                                        null, null, null);
                                if (c != null) {
                                    // On an empty cursor moveToFirst leaves isAfterLast true, so
                                    // all flags keep the values set by the prefix check.
                                    c.moveToFirst();
                                    String countString = "cursor count=" + c.getCount();
                                    if (!c.isAfterLast()) {
                                        // Indexes 1 to 3 follow the projection order: apn, proxy,
                                        // user.
                                        String apn = c.getString(1);
                                        String proxy = c.getString(2);
                                        String user = c.getString(3);

                                        // A non-empty proxy column takes precedence. After
                                        // trimming it must equal one of the two gateway hosts
                                        // exactly; any other value turns the proxy off.
                                        if (proxy != null && proxy.length() > 0) {
                                            if ("10.0.0.172".equals(proxy.trim())) {
                                                GlobalConfig.wapProxy = true;
                                                ProxyConfig.enabled = true;
                                                GlobalConfig.proxyAddress = "10.0.0.172:80";
                                            } else if ("10.0.0.200".equals(proxy.trim())) {
                                                GlobalConfig.wapProxy = true;
                                                ProxyConfig.enabled = true;
                                                GlobalConfig.proxyAddress = "10.0.0.200:80";
                                            } else {
                                                GlobalConfig.wapProxy = false;
                                                ProxyConfig.enabled = false;
                                            }
                                        } else if (apn != null && apn.length() > 0) {
                                            // The APN name is compared as a whole after
                                            // upper-casing, unlike the prefix test applied to the
                                            // extra info.
                                            String tmpString = apn.toUpperCase();                                
                                            if (tmpString.equals("CMWAP") || tmpString.equals("UNIWAP") 
                                                    || tmpString.equals("3GWAP")) {
                                                GlobalConfig.wapProxy = true;
                                                ProxyConfig.enabled = true;
                                                GlobalConfig.proxyAddress = "10.0.0.172:80";
                                            } else if (tmpString.equals("CTWAP")) {
                                                GlobalConfig.wapProxy = true;
                                                ProxyConfig.enabled = true;
                                                GlobalConfig.proxyAddress = "10.0.0.200:80";
                                            } else {
                                                // In this branch only wapProxy depends on the user
                                                // column. ProxyConfig.enabled is set false after the
                                                // user check on every path, and proxyAddress keeps
                                                // its previous value.
                                                if (null != user) {
                                                    if (user.toUpperCase().startsWith("CMWAP")) {
                                                        GlobalConfig.wapProxy = true;
                                                        ProxyConfig.enabled = true;
                                                    } else {
                                                        GlobalConfig.wapProxy = false;
                                                        ProxyConfig.enabled = false;
                                                    }
                                                } else {
                                                    GlobalConfig.wapProxy = false;
                                                }
                                                ProxyConfig.enabled = false;
                                            }
                                        } else {
                                            GlobalConfig.wapProxy = false;
                                            ProxyConfig.enabled = false;
                                        }
                                    }

                                    if (c != null) {
                                        c.close();
                                    }
                                }
                            } catch (Exception e) {
                                // A failed query is logged, and the proxy flags keep what the
                                // prefix check set.
                                Log.e("check apn", "checkApnType Exception", e);
                            }
                        }
                    }

                    if (WebEngineState.getInstance().isZeusEngineActive()
                            && BrowserSettings.getInstance().loadServerProxy(
                                    BrowserActivity.activeInstance)) {
                        // Tips are shown only while the app is in the foreground. networkAvailable
                        // is always true at this point, because it was set at the start of this
                        // branch.
                        if (isAppForeground()) {
                            boolean httpIsDisable = BrowserSettings.getInstance().loadServerProxy(
                                    BrowserActivity.activeInstance);
                            if (GlobalConfig.networkAvailable) {
                                if (httpIsDisable) {
                                    // On Wi-Fi the same tip is shown whatever the proxy setting;
                                    // off Wi-Fi the setting selects between two different tips.
                                    if ("wifi".equals(GlobalConfig.networkType)) {
                                        BrowserActivity.runQtSafely(
                                                BrowserActivity.activeInstance.getResources().getString(
                                                        R.string.bd_dcs_wifi_off_tip));
                                    } else {
                                        BrowserActivity.runQtSafely(
                                                BrowserActivity.activeInstance.getResources().getString(
                                                        R.string.bd_dcs_proxy_disable_tip));
                                    }
                                } else {
                                    if ("wifi".equals(GlobalConfig.networkType)) {
                                        BrowserActivity.runQtSafely(
                                                BrowserActivity.activeInstance.getResources().getString(
                                                        R.string.bd_dcs_wifi_off_tip));
                                    } else {
                                        BrowserActivity.runQtSafely(
                                                BrowserActivity.activeInstance.getResources().getString(
                                                        R.string.bd_dcs_no_proxy_disable_tip));
                                    }
                                }
                            }
                        }
                        // Reloads the browser settings from the default shared preferences after
                        // the tip logic.
                        BrowserSettings.getInstance().loadPreferences(
                                PreferenceManager.getDefaultSharedPreferences(context));
                    }
                } else {
                    // Without an active network, networkName and the proxy flags keep their
                    // previous values.
                    GlobalConfig.networkAvailable = false;
                    GlobalConfig.networkType = "no_net";
                }

                // The progress bar's listener is notified whether or not a network is available.
                if (frame != null && frame.getSearchProgressBar() != null) {
                    if (frame.getSearchProgressBar().getNetworkListener() != null) {
                        frame.getSearchProgressBar().getNetworkListener()
                                .onNetworkChanged(BrowserActivity.activeInstance);
                    }
                }

                //set loadCount
                LoadTimeConfig loadTimeConfig = LoadTimeConfig
                        .getInstance(BrowserActivity.activeInstance);
                // loadCount is picked by priority: connected ethernet gives 1, else connected
                // Wi-Fi 2, else connected mobile 4 for the two 3g prefixes and 3 otherwise. If
                // nothing matches, including mobile without extra info, the previous value stays.
                ConnectivityManager manager = (ConnectivityManager) 
                        loadTimeConfig.context.getSystemService(
                                Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getNetworkInfo(
                        ConnectivityManager.TYPE_ETHERNET);
                if (null != networkInfo && networkInfo.isConnected()) {
                    loadTimeConfig.loadCount = 1;
                } else {
                    networkInfo = manager.getNetworkInfo(
                            ConnectivityManager.TYPE_WIFI);
                    if (null != networkInfo && networkInfo.isConnected()) {
                        loadTimeConfig.loadCount = 2;
                    } else {
                        networkInfo = manager.getNetworkInfo(
                                ConnectivityManager.TYPE_MOBILE);
                        if (null != networkInfo && null != networkInfo.getExtraInfo()
                                && null != networkInfo && networkInfo.isConnected()) {
                            String strInfo = networkInfo.getExtraInfo().toLowerCase();
                            String mobileInfor = "infor=" + strInfo;
                            if (null != strInfo) {
                                if (strInfo.startsWith("3gnet") || strInfo.startsWith("3gwap")) {
                                    loadTimeConfig.loadCount = 4;
                                } else {
                                    loadTimeConfig.loadCount = 3;
                                }
                            } else {
                                loadTimeConfig.loadCount = 0;
                            }
                        }
                    }
                }
            } else if (action.equals(Intent.ACTION_DATE_CHANGED)) {
                // A date change is only logged.
                Logger.warn("date has changed");
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                if (frame != null) {
                    BdWindowView windowView = frame.getWindowView();
                    if (windowView != null) {
                        windowView.getMainView();
                    }

                    // Tabs are stopped only when a frame exists, but the video player below is
                    // released on every screen-off.
                    frame.stopAllTabs();
                }
                
                //stop video
                VideoPlayerManager.getInstance().release();
            } else if (action.equals(Intent.ACTION_DEVICE_STORAGE_LOW)) {
                Logger.error("no enough space on device");

                // 20 * 1024 KB is 20 MB; the dialog appears only when available storage is at or
                // below that.
                if (AppLifecycle.getInstance().getAvailableStorageKb() > 20 * 1024) {
                    return;
                }

                CustomAlertDialog confirm = new CustomAlertDialog(BrowserActivity.activeInstance);
                confirm.setTitle(R.string.bd_delete_feed_comfirm);
                confirm.setMessage(BrowserActivity.activeInstance.getString(
                        R.string.bd_delete_feed_comfirm_content));
                // Both listeners receive this receiver, so they can call back into it.
                confirm.setPositiveButton(R.string.bd_dialog_ok,
                        new StorageLowPositiveListener(this));
                confirm.setNegativeButton(R.string.bd_delete_feed_confrim_cancel,
                        new StorageLowNegativeListener(this));
                confirm.applyParams();
                confirm.show();
            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                // nothing to do when the user unlocks the screen
            } else if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
                Logger.warn("----local changed");
                // Passes false to exitWithPrompt on the active activity whenever the locale
                // changes.
                BrowserActivity.activeInstance.exitWithPrompt(false);
            }
        } catch (Exception e) {
            // Exceptions from any branch are printed, and the rest of that broadcast's handling is
            // dropped.
            e.printStackTrace();
        }
    }
}

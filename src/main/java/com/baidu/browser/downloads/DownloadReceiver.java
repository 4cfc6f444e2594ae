/*
 * Handles download notification actions and package installs broadcast to the app. The open, hide
 * and failure actions carry data of the form "first:second", where the second part is parsed as
 * the notification id and that notification is cancelled. The open action also opens the file
 * named by the first part through DownloadManagerView. A package-added broadcast for one specific
 * package asks the browser frame to refresh its download view.
 */
package com.baidu.browser.downloads;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.BrowserFrame;
import unnamed.DownloadManagerView;
import unnamed.Logger;

public class DownloadReceiver extends BroadcastReceiver {

    private final int firstCode = 0;
    private final int secondCode = 1;

    private static void cancelNotification(Context context, Intent intent) {
        
        // With data "file.apk:12" the segments are "file.apk" and "12", so notification 12 is
        // cancelled; data without a colon gives one segment and nothing happens.
        String[] segments = intent.getData().toString().split(":");
        if (segments.length < 2) return;
        
        // A second part that is not a number throws NumberFormatException, which is caught and
        // only printed.
        try {
            int id = Integer.parseInt(segments[1]);
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(id);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("baidu.intent.action.DOWNLOAD_OPEN")) {
            
            cancelNotification(context, intent);
            
            if (intent.getAction().equals("baidu.intent.action.DOWNLOAD_OPEN")) {
                
                String[] segments = intent.getData().toString().split(":");
                // The first part is taken as the file path; with fewer than two parts the path
                // passed on is null.
                String path = segments.length < 2 ? null : segments[0];
                
                DownloadManagerView.openFile(context, path, "");
               
            } else {
                
                Logger.debug(intent.getAction() + " " + intent.getData());
                
            }
            
        } else if (intent.getAction().equals("baidu.intent.action.DOWNLOAD_HIDE")) {
            
            cancelNotification(context, intent);
            
        } else if (intent.getAction().equals("baidu.intent.action.DOWNLOAD_FAILURE")) {
            
            cancelNotification(context, intent);
            
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            // The data string includes the "package:" scheme prefix, which is why the comparison
            // below contains it.
            String appId = intent.getDataString();
            
            if (appId.equals("package:com.adobe.flashplayer")) {
                // Any failure while refreshing the download view is swallowed so the receiver
                // finishes normally.
                try {
                    BrowserFrame.instance.refreshDownloadView();
                } catch (Exception e) {
                }
            }
        }
    }
}

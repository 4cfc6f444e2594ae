/*
 * Starts PVAlarmService with the action "service.action.uploadPV" for every broadcast received,
 * whatever the incoming intent contains.
 */
package com.baidu.browser.bbm.pvtimer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.browserhd.bbm.pvtimer.service.PVAlarmService;

public class PVAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intentSev = new Intent(context, PVAlarmService.class);
        intentSev.setAction("service.action.uploadPV");
        context.startService(intentSev);
    }
}

/*
 * Keeps three daily PV-upload alarms scheduled and runs the upload when asked. onCreate registers
 * repeating RTC_WAKEUP alarms at 08:30, 12:00 and 21:00 local time, each broadcasting to
 * PVAlarmReceiver. onStartCommand calls pvUploader.upload() only for the action
 * service.action.uploadPV. onDestroy starts the service again, and that new instance's onCreate
 * reschedules the alarms.
 */
package com.baidu.browserhd.bbm.pvtimer.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.browser.bbm.pvtimer.PVAlarmReceiver;
import com.baidu.browser.inter.BdApplication;

import java.util.Calendar;

import unnamed.PvUploader;

public class PVAlarmService extends Service {
    protected PvUploader pvUploader = new PvUploader(this);
    
    public PVAlarmService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service is driven by start requests.
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        //***********PV数据上报alarm*************/
        AlarmManager pvAlarm = (AlarmManager)getSystemService(ALARM_SERVICE);
        // Request codes 1025, 1026 and 1027 keep the three PendingIntents apart, since their
        // intents are identical; with one code they would collapse into a single alarm.
        PendingIntent sender = PendingIntent.getBroadcast(BdApplication.getInstance(), 1024 + 1, new Intent(
                BdApplication.getInstance(), PVAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Removes any alarm already set with this PendingIntent before it is scheduled again.
        pvAlarm.cancel(sender);
        Calendar calendar = Calendar.getInstance();
        // Only hour and minute change; the date stays today. Example: at 09:00 the 08:30 time has
        // passed, so its first alarm is tomorrow, while 12:00 and 21:00 still fire today.
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 30);
        
        long trigger = calendar.getTimeInMillis();
        long currentTime = Calendar.getInstance().getTimeInMillis();
        //先判断当前时间是否已经过了原来设定的时间，如果已经过了，就顺延到下一天的同一时刻，否则就设置为当天的同一时刻
        if(trigger <= currentTime) {
            // INTERVAL_DAY is 86,400,000 ms, so the same clock time tomorrow.
            trigger += AlarmManager.INTERVAL_DAY;
        }
        // Repeats every 24 hours from the first trigger and wakes the device at that wall-clock
        // time.
        pvAlarm.setRepeating(AlarmManager.RTC_WAKEUP, trigger,
                AlarmManager.INTERVAL_DAY, sender);
        
        //***********PV数据上报alarm*************/
        PendingIntent sender2 = PendingIntent.getBroadcast(BdApplication.getInstance(), 1024 + 2, new Intent(
                BdApplication.getInstance(), PVAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pvAlarm.cancel(sender2);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.HOUR_OF_DAY, 12);
        calendar2.set(Calendar.MINUTE, 0);
        
        long trigger2 = calendar2.getTimeInMillis();
        long currentTime2 = Calendar.getInstance().getTimeInMillis();
        //先判断当前时间是否已经过了原来设定的时间，如果已经过了，就顺延到下一天的同一时刻，否则就设置为当天的同一时刻
        if(trigger2 <= currentTime2) {
            trigger2 += AlarmManager.INTERVAL_DAY;
        }
        pvAlarm.setRepeating(AlarmManager.RTC_WAKEUP, trigger2,
                AlarmManager.INTERVAL_DAY, sender2);
        
        //***********PV数据上报alarm*************/
        PendingIntent sender3 = PendingIntent.getBroadcast(BdApplication.getInstance(), 1024 + 3, new Intent(
                BdApplication.getInstance(), PVAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pvAlarm.cancel(sender3);
        Calendar calendar3 = Calendar.getInstance();
        calendar3.set(Calendar.HOUR_OF_DAY, 21);
        calendar3.set(Calendar.MINUTE, 0);
        
        long trigger3 = calendar3.getTimeInMillis();
        long currentTime3 = Calendar.getInstance().getTimeInMillis();
        //先判断当前时间是否已经过了原来设定的时间，如果已经过了，就顺延到下一天的同一时刻，否则就设置为当天的同一时刻
        if(trigger3 <= currentTime3) {
            trigger3 += AlarmManager.INTERVAL_DAY;
        }
        pvAlarm.setRepeating(AlarmManager.RTC_WAKEUP, trigger3,
                AlarmManager.INTERVAL_DAY, sender3);
    }
    
    @Override
    public void onDestroy() {
        Intent intent = new Intent(getApplicationContext(), PVAlarmService.class);
        // Uses the application context because this service is being torn down.
        getApplicationContext().startService(intent);
        super.onDestroy();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, an empty action or any other action does nothing.
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // An alarm (through PVAlarmReceiver) asks for the PV upload.
                if (TextUtils.equals(action, "service.action.uploadPV")) pvUploader.upload();
            }
        }
        // For a plain Service the base result is START_STICKY.
        return super.onStartCommand(intent, flags, startId);
    }
}

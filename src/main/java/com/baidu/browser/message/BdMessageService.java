/*
 * Fetches the server's message on each start of the service and posts it as a notification when
 * its version is newer than the one stored and it has not expired. onCreate must run before
 * anything else, because requestMessage and onFinished both read the receiver it creates. The
 * version number kept in the default SharedPreferences is the only state that survives between
 * runs.
 */
package com.baidu.browser.message;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browserhd.inter.R;

import java.io.ByteArrayOutputStream;

import unnamed.GlobalConfig;
import unnamed.HttpDispatcher;
import unnamed.HttpRequest4;
import unnamed.MessageInfo;
import unnamed.MessageReceiver;
import unnamed.MessageReceiverListener;
import unnamed.MessageServiceHandler;
import unnamed.NotificationHelper;

/**
 * Service that fetches the server's message through a MessageReceiver each time it is started,
 * and shows it as a notification when it is newer than the last one shown and not expired; the
 * notification opens the message's url in the browser. The service stops once the request ends.
 */
public class BdMessageService extends Service implements MessageReceiverListener {
    /**
     * Key for the version of the last message shown. It reads as 0 when unset, so on a first run
     * any message with a positive version counts as new.
     */
    private static final String PREF_MESSAGE_VERSION = "message_version";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Created in onCreate. It holds the response buffer that requestMessage resets and the parsed
     * MessageInfo that onFinished reads.
     */
    private MessageReceiver receiver;
    private MessageServiceHandler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        this.receiver = new MessageReceiver(this);
        this.handler = new MessageServiceHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The fetch is posted to the handler instead of being made here. START_NOT_STICKY means
        // the system does not restart the service after killing it, so a lost fetch waits for the
        // next explicit start.
        this.handler.sendEmptyMessage(1);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only ever started, never bound.
        return null;
    }

    /** Sends the message request; its answer reaches the receiver, then onFinished. */
    public static void requestMessage(BdMessageService service) {
        MessageReceiver receiver = service.receiver;
        HttpRequest4 request = new HttpRequest4();
        request.listener = receiver;
        request.url = GlobalConfig.serverUrl + "message.php";
        request.method = 1;
        // A fresh buffer for every request, so bytes from an earlier response cannot be mixed into
        // this one.
        receiver.buffer = new ByteArrayOutputStream();
        receiver.currentMessageId = request;
        new HttpDispatcher().execute(request);
    }

    @Override
    public void onFinished() {
        MessageInfo info = this.receiver.messageInfo;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Example: with 3 stored, a message of version 4 is shown and a message of version 3 is
        // not. The new version is written before showing, so a repeat start with the same message
        // does not notify twice.
        if (info != null && !info.expired && info.version > prefs.getInt(PREF_MESSAGE_VERSION, 0)) {
            prefs.edit().putInt(PREF_MESSAGE_VERSION, info.version).commit();
            showMessage(info);
        }
        // Runs whether or not a notification was shown, so each start lasts only as long as one
        // request.
        stopSelf();
    }

    private void showMessage(MessageInfo info) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.url));
        // The explicit class makes the browser itself open the url rather than whichever app
        // claims VIEW for it.
        intent.setClass(this, BrowserActivity.class);
        // FLAG_UPDATE_CURRENT reuses a matching pending intent with request code 0 and replaces
        // its extras. FLAG_IMMUTABLE keeps the receiving side from altering it.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setTicker(info.title)
                .setContentTitle(info.title)
                .setContentText(info.content)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // The fixed id makes a newer message replace the previous notification instead of stacking
        // beside it.
        NotificationHelper.getInstance().showNotification("MESSAGE", NOTIFICATION_ID, notification);
    }
}

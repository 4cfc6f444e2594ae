/*
 * Relays screen on and off events to a ScreenStateListener. register() subscribes this receiver to
 * both broadcasts and at once reports the current state read from PowerManager, onReceive forwards
 * each later broadcast, and unregister() removes the subscription from the same Context. A null
 * listener is tolerated on every path, so events are then dropped.
 */
package com.baidu.browser.stat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.baidu.browser.inter.BdApplication;

import unnamed.ScreenStateListener;

public class BdScreenObserver extends BroadcastReceiver {
    private ScreenStateListener listener;
    private Context context;

    public BdScreenObserver(Context context, ScreenStateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public BdScreenObserver(ScreenStateListener listener) {
        this.context = BdApplication.getContext();
        this.listener = listener;
    }

    // for receive screen on/off intent
    public final void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(this, filter);

        // check current status
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The initial report matters because these broadcasts fire only on a change; without it
        // the listener would not learn the state until the next toggle.
        boolean isScreenOn = pm.isScreenOn();
        if (isScreenOn) {
            if (listener != null) {
                listener.onScreenOn();
            }
        } else {
            if (listener != null) {
                listener.onScreenOff();
            }
        }
    }

    public final void unregister() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so this must follow a matching register().
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            if (listener != null) {
                listener.onScreenOn();
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if (listener != null) {
                listener.onScreenOff();
            }
        }
    }
}

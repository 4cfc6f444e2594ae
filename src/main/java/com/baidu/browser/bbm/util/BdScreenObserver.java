/*
 * Broadcast receiver that passes screen-on and screen-off events to a ScreenListener. register
 * subscribes to both actions and then reports the current screen state at once, so the listener
 * starts in sync without waiting for a change. unregister must only follow a matching register,
 * since unregistering a receiver that is not registered throws IllegalArgumentException. A null
 * listener is allowed; events are then dropped.
 */
package com.baidu.browser.bbm.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import unnamed.ScreenListener;

public class BdScreenObserver extends BroadcastReceiver {

        /**
         * May be null; every callback checks for this before use.
         */
        private ScreenListener screenListener;
        /**
         * The Context used for both registering and unregistering, so the same one must stay valid
         * between the two calls.
         */
        private Context context;

        public BdScreenObserver(Context context, ScreenListener screenListener) {
                this.context = context;
                this.screenListener = screenListener;
        }

        public final void register() {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                context.registerReceiver(this, filter);
                // 检查当前屏幕状态
                PowerManager localPowerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
                // Gives the listener the initial state, because screen broadcasts arrive only when
                // the state changes.
                if (localPowerManager.isScreenOn()) {
                        if (this.screenListener != null) {
                                this.screenListener.onScreenOn();
                        }
                } else if (this.screenListener != null) {
                        this.screenListener.onScreenOff();
                }
        }

        public final void unregister() {
                context.unregisterReceiver(this);
        }

        /**
         * 广播触发接收到
         */
        @Override
        public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                // Actions are compared with the constant on the left, so a null action matches
                // neither branch and is ignored.
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                        if (screenListener != null) {
                                screenListener.onScreenOn();
                        }
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        if (screenListener != null) {
                                screenListener.onScreenOff();
                        }
                }
        }
}

/*
 * Sets no content view; it only starts a BlankRestartThread given this activity, once for every
 * creation of the activity.
 */
package com.baidu.browser.framework;

import android.app.Activity;
import android.os.Bundle;

import unnamed.BlankRestartThread;

/**
 * An empty screen shown while the browser restarts after the country was changed: it starts the
 * short wait (BlankRestartThread) after which the browser restarts.
 */
public class BlankActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new BlankRestartThread(this).start();
    }
}

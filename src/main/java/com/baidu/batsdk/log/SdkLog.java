/*
 * Static wrappers over android.util.Log that tag each message with a fixed tag and return Log's
 * result. init takes a Context but does nothing.
 */
package com.baidu.batsdk.log;

import android.content.Context;
import android.util.Log;

public final class SdkLog {
    private static String TAG = "BAT";

    public static void init(Context context) {
    }

    public static int logInfo(String msg) {
        return Log.i(TAG, msg);
    }

    public static int logError(String msg) {
        return Log.e(TAG, msg);
    }

    public static int logErrorWithCause(String msg, Throwable tr) {
        return Log.e(TAG, msg, tr);
    }

}

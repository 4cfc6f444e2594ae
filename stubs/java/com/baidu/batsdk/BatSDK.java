package com.baidu.batsdk;

import android.app.Application;

import com.baidu.batsdk.log.SdkLog;

/**
 * Stand-in for the crash-reporting SDK's entry point, which is not to be had. It keeps the calls
 * BdApplication makes: init chains an uncaught-exception handler that logs the crash through the
 * SDK's own SdkLog and then hands it to the handler that was there before.
 */
public final class BatSDK {
    private static boolean showToast = true;
    private static boolean screenshot = true;

    private BatSDK() {
    }

    public static void closeToast() {
        showToast = false;
    }

    public static void collectScreenshot(boolean collect) {
        screenshot = collect;
    }

    public static void init(Application application) {
        SdkLog.init(application);
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                SdkLog.logErrorWithCause("crash in " + thread.getName() + " (toast " + showToast
                        + ", screenshot " + screenshot + ")", ex);
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }
}

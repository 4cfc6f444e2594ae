/*
 * Static logging helpers that prefix each message with the calling file, method and line and write
 * it under one fixed tag at the chosen android.util.Log level. Each public method forwards to log,
 * which finds its caller by stack depth.
 */
package unnamed;

import android.util.Log;

public final class Logger {
    public static void error(String message) {
        log(LogLevel.ERROR, message, null);
    }

    public static void error(String message, Throwable throwable) {
        log(LogLevel.ERROR, message, throwable);
    }

    public static void warn(String message) {
        log(LogLevel.WARN, message, null);
    }

    public static void warn(String message, Throwable throwable) {
        log(LogLevel.WARN, message, throwable);
    }

    public static void debug(String message) {
        log(LogLevel.DEBUG, message, null);
    }

    public static void info(String message) {
        log(LogLevel.INFO, message, null);
    }

    private static void log(LogLevel logLevel, String message, Throwable throwable) {
        // Frame 0 is log, frame 1 the public wrapper and frame 2 that wrapper's caller, so log
        // must be reached through exactly one wrapper or the reported location shifts.
        StackTraceElement callerElement = new Throwable().getStackTrace()[2];

        // class and file
        String file = callerElement.getFileName();
        // A null file name is left as is and prints as "null".
        if (file != null && file.contains(".java")) {
            file = file.replace(".java", "");
        }

        // method
        String method = callerElement.getMethodName();

        // line
        int line = callerElement.getLineNumber();

        // Example result: "[DeviceInfo: getChannel: 42]CHANNEL : gp".
        String resultMessage = String.format("[%s: %s: %d]%s", file, method, line, message);

        // Each level has its own branch, and a non-null throwable adds its stack trace to the
        // entry.
        switch (logLevel) {
            case DEBUG:
                if (throwable == null) {
                    Log.d("bb-i18n", resultMessage);
                } else {
                    Log.d("bb-i18n", resultMessage, throwable);
                }
                break;
            case INFO:
                if (throwable == null) {
                    Log.i("bb-i18n", resultMessage);
                } else {
                    Log.i("bb-i18n", resultMessage, throwable);
                }
                break;
            case ERROR:
                if (throwable == null) {
                    Log.e("bb-i18n", resultMessage);
                } else {
                    Log.e("bb-i18n", resultMessage, throwable);
                }
                break;
            case WARN:
                if (throwable == null) {
                    Log.w("bb-i18n", resultMessage);
                } else {
                    Log.w("bb-i18n", resultMessage, throwable);
                }
                break;
            case VERBOSE:
                if (throwable == null) {
                    Log.v("bb-i18n", resultMessage);
                } else {
                    Log.v("bb-i18n", resultMessage, throwable);
                }
                break;
        }
    }
}

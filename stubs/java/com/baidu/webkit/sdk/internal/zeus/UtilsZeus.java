/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk.internal.zeus;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers of the Zeus engine.
 */
public final class UtilsZeus {
    private static final String TAG = "UtilsZeus";
    private static final String VER_FILE_NAME = "zeus_version";

    private UtilsZeus() {
    }

    /** The file that records the version of the engine in use. */
    static File getVerFile(Context context) {
        return new File(context.getFilesDir(), VER_FILE_NAME);
    }

    /**
     * Writes the engine's version name and code, one a line, into the version file, so that other
     * apps sharing the engine can tell which version this host runs.
     */
    public static void createVerFile(Context context, String versionName, String versionCode) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getVerFile(context));
            out.write((versionName + "\n" + versionCode + "\n").getBytes("UTF-8"));
        } catch (IOException e) {
            Log.w(TAG, "createVerFile: " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}

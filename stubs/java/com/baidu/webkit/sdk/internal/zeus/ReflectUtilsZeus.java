/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk.internal.zeus;

import android.util.Log;

/**
 * Loads classes of the Zeus engine.
 */
public final class ReflectUtilsZeus {
    private static final String TAG = "ReflectUtilsZeus";

    private ReflectUtilsZeus() {
    }

    /**
     * The engine class named className, or null when the engine, and so the class, is not there.
     * The engine's classes are looked for on the host's own class path.
     */
    public static Class<?> loadClass(String className) {
        try {
            return Class.forName(className, true, ReflectUtilsZeus.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "Zeus engine class not found: " + className);
            return null;
        }
    }
}

/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk.internal;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Calls methods found by name, for features only some engine versions have.
 */
public final class ReflectUtils {
    private static final String TAG = "ReflectUtils";

    private ReflectUtils() {
    }

    /**
     * Calls the method named methodName declared by cls itself, whatever its access; receiver is
     * null for a static method. Returns its result, or null when cls has no such method or the
     * call throws.
     */
    public static Object invokeDeclared(Class<?> cls, Object receiver, String methodName,
            Class<?>[] parameterTypes, Object[] args) {
        if (cls == null) {
            return null;
        }
        try {
            Method method = cls.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(receiver, args);
        } catch (Throwable e) {
            Log.w(TAG, "invokeDeclared " + methodName + ": " + e);
            return null;
        }
    }

    /**
     * Calls the public static method methodName of cls (inherited ones too). Returns its result,
     * or defaultResult when cls is null, has no such method or the call throws.
     */
    public static Object invokeStaticWithResult(Class<?> cls, String methodName,
            Class<?>[] parameterTypes, Object defaultResult, Object... args) {
        if (cls == null) {
            return defaultResult;
        }
        try {
            Method method = cls.getMethod(methodName, parameterTypes);
            return method.invoke(null, args);
        } catch (Throwable e) {
            Log.w(TAG, "invokeStaticWithResult " + methodName + ": " + e);
            return defaultResult;
        }
    }
}

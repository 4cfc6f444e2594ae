/*
 * Reflection helpers that call a method declared on a given class, including non-public ones, and
 * log any failure instead of throwing it.
 */
package unnamed;

import android.util.Log;

import java.lang.reflect.Method;

public final class ReflectUtils2 {
    /**
     * Returns the invoked method's value, or the caller's result argument unchanged if lookup or
     * invocation throws; a void method yields null.
     */
    public static Object invokeForResult(Class<?> objClass, Object obj, String mthName, Class<?>[] arrayOfClass, Object[] args,
            Object result) {
        try {
            // getDeclaredMethod does not search superclasses, so the method must be declared on
            // objClass itself.
            Method tempMth = objClass.getDeclaredMethod(mthName, arrayOfClass);
            tempMth.setAccessible(true);
            result = tempMth.invoke(obj, args);
        } catch (Throwable e) {
            Log.e("BdReflectUtils", e.getMessage(), e);
        }
        return result;
    }

    public static void invoke(Class<?> objClass, Object obj, String mthName, Class<?>[] arrayOfClass,
            Object[] args) {
        try {
            Method tempMth = objClass.getDeclaredMethod(mthName, arrayOfClass);
            tempMth.setAccessible(true);
            tempMth.invoke(obj, args);
        } catch (Throwable e) {
            Log.e("BdReflectUtils", e.getMessage(), e);
        }
    }
}

/*
 * Works only once BdApplication has a context; the string comes back in the app's current locale.
 */
package unnamed;

import com.baidu.browser.inter.BdApplication;

/**
 * Reads string resources through the application context, for code that holds no context.
 */
public final class StringResourceUtil {

    public static String getString(int resId) {
        return BdApplication.getContext().getString(resId);
    }
}

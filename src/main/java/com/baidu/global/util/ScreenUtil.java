/*
 * Static screen metrics and dip-to-pixel conversions. Every value is read afresh from the given
 * context's display metrics, so after a configuration change the methods follow the new values.
 */
package com.baidu.global.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dip to pixel conversions, read from the display metrics of the given
 * context's resources.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Pixels per dip, for example 1.5 or 3.
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Rounds to the nearest pixel: 18 dip at density 3 gives 54.
     */
    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dip at
        // density 1.5 is 15.5, which becomes 16.0 and then 16.
        return (int) (dip * getDensity(context) + 0.5F);
    }

    /**
     * Unrounded pixels for a length in dip: 94 at density 1.5 gives 141.0.
     */
    public static float getScalePx(Context context, float dip) {
        return dip * getDensity(context);
    }

    /**
     * Same product as getScalePx, but for a whole number of dip.
     */
    public static float getPixFromDip(Context context, int dip) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dip * metrics.density;
    }

    /**
     * The system's status_bar_height dimension, or 0 when the platform has none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // The dimension is looked up by name in the android package, and getIdentifier returns 0
        // when it does not exist.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

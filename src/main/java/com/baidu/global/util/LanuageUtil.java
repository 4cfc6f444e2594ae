/*
 * Reads the locale from the app's current resource configuration, either as the whole Locale or
 * only its language code, such as "en". Each call reflects the configuration as it stands at that
 * moment.
 */
package com.baidu.global.util;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 语言相关工具类
 *
 */
public class LanuageUtil {

    /**
     * 获取应用语言
     * 
     * @param context
     * @return language
     */
    public static String getAppLanguage(Context context) {
        Resources res = context.getResources();
        return res.getConfiguration().locale.getLanguage();
    }

    /**
     * 获取语言对象
     * 
     * @param context
     * @return Locale
     */
    public static Locale getAppLocale(Context context) {
        Resources res = context.getResources();
        return res.getConfiguration().locale;
    }
}

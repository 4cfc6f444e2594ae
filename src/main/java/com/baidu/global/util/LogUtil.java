/*
 * Logging entry points, with or without a tag, plus dump; every body is empty. Calls made
 * elsewhere, such as Job's finish message and SerializeUtil's error reports, therefore produce no
 * output and discard their arguments.
 */
package com.baidu.global.util;

/**
 * 日志工具类，日志输出已关闭
 *
 */
public class LogUtil {

    public static final String DEFAULT_TAG = "BaiduGlobalUtil";
    private static final boolean LOGGABLE = false;

    public static void d(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }
    
    public static void e(String tag, String msg) {
    }
    
    public static void i(String tag, String msg) {
    }
    
    public static void v(String tag, String msg) {
    }

    public static void d(String msg) {
    }
    
    public static void w(String msg) {
    }
    
    public static void e(String msg) {
    }
    
    public static void i(String msg) {
    }
    
    public static void v(String msg) {
    }
    
    public static void dump(String msg, String path) {
    }
}

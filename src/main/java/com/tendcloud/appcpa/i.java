/*
 * Static URL builders. Each prefixes the version and the given app key to a query from a new f and
 * appends it to a fixed HTTP host. Any Throwable, including the encoding exceptions, makes the
 * builder return null, so callers must handle null.
 */
package com.tendcloud.appcpa;

import android.content.Context;

import java.util.Map;

public class i
{


    /**
     * Builds the s path with tp=active, using f.a(long) with the given time as at.
     */
    public static String a(Context context, String appkey, long time)
    {
        String result = null;
        try
        {
            String s1 = (new StringBuilder("v=2.0&pt=1&tp=active&s=")).append(appkey).append("&").append((new f(context)).a(time)).toString();
            result = "http://a.cpatrk.net/s?" + s1;
        }
        catch(Throwable throwable) { }
        return result;
    }

    /**
     * Builds the s path with tp=use. The value is passed to f.a(String) unencoded.
     */
    static String a(Context context, String appkey, String s2)
    {
        String result = null;
        try
        {
            String s1 = (new StringBuilder("v=2.0&pt=1&tp=use&s=")).append(appkey).append("&").append((new f(context)).a(s2)).toString();
            result = "http://a.cpatrk.net/s?" + s1;

        }
        catch(Throwable throwable) { }
        return result;
    }

    /**
     * Builds the s path with tp=start. The map must hold String start and duration entries;
     * otherwise f.a(Map) throws and null is returned.
     */
    public static String a(Context context, Map map, String appkey)
    {
        String result = null;
        try
        {
            String s1 = (new StringBuilder("v=2.0&pt=1&tp=start&s=")).append(appkey).append("&").append((new f(context)).a(map)).toString();
            result = "http://a.cpatrk.net/s?" + s1;
        }
        catch(Throwable throwable) { }
        return result;
    }

    /**
     * Builds the ce path. It has pt=1 but no tp parameter, and uses f.b(long).
     */
    public static String b(Context context, String appkey, long time)
    {
        String result = null;
        try
        {
            String s1 = (new StringBuilder("v=2.0&pt=1&s=")).append(appkey).append("&").append((new f(context)).b(time)).toString();
            result = "http://a.cpatrk.net/ce?" + s1;
        }
        catch(Throwable throwable) { }
        return result;
    }

    /**
     * Builds the r path with neither pt nor tp. The referrer is encoded inside f.b(String).
     */
    public static String b(Context context, String appkey, String referer)
    {
        String result = null;
        try
        {
            String s1 = (new StringBuilder("v=2.0&s=")).append(appkey).append("&").append((new f(context)).b(referer)).toString();
            result = "http://a.cpatrk.net/r?" + s1;
        }
        catch(Throwable throwable) { }
        return result;
    }
}

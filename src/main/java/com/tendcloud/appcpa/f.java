/*
 * Collects device and app facts and assembles them into URL query strings of five shapes. Every
 * lookup that needs a permission checks it first and yields "" when it is not granted. The
 * TelephonyManager is fetched lazily into field b and shared by b(), e() and a(). The methods that
 * throw UnsupportedEncodingException declare it only because of the URLEncoder calls with "UTF-8".
 */
package com.tendcloud.appcpa;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class f
{

    public f(Context context)
    {
        this.a = context;
    }

    /**
     * Returns the device ID, or "" without READ_PHONE_STATE. The TelephonyManager is fetched once
     * and cached for later phone-state lookups.
     */
    private String b()
    {
        if(!c("android.permission.READ_PHONE_STATE"))
            return "";
        if(b == null)
            b = (TelephonyManager)a.getSystemService("phone");
        return b.getDeviceId();
    }

    /**
     * Returns the install time in milliseconds. Below API 9 it uses the APK file's last-modified
     * time; otherwise it reads firstInstallTime. Any failure is printed and 0 is returned.
     */
    private long c()
    {
        long result = 0;
        try
        {
            if(Build.VERSION.SDK_INT < 9)
                result = h();
            else
                result = i();
        }
        catch(Throwable th)
        {
            th.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true only when the check returns 0, which is PackageManager.PERMISSION_GRANTED. The
     * check covers both the calling process and this app.
     */
    private boolean c(String permission_str)
    {
        return a.checkCallingOrSelfPermission(permission_str) == 0;
    }

    /**
     * Returns the Wi-Fi MAC in uppercase, or "" when the permission is missing, Wi-Fi is off,
     * there is no connection info, the address is all zeros, or it fails the pattern in c.
     * Uppercasing happens before matching, so "ab:cd:ef:01:23:45" passes as "AB:CD:EF:01:23:45".
     */
    private String d()
    {
        if(!c("android.permission.ACCESS_WIFI_STATE"))
            return "";
        WifiManager wm = (WifiManager)a.getSystemService("wifi");
        if(!wm.isWifiEnabled())
            return "";
        WifiInfo wi = wm.getConnectionInfo();
        if(wi != null)
        {
            String wifii = wi.getMacAddress().toUpperCase(Locale.ENGLISH).trim();
            if(!"00:00:00:00:00:00".equals(wifii) && c.matcher(wifii).matches())
                return wifii;
            else
                return "";
        } else
        {
            return "";
        }
    }

    /**
     * Prefers the SIM operator name and falls back to the network operator name when the SIM name
     * is empty.
     */
    private String e()
    {
        if(!c("android.permission.READ_PHONE_STATE"))
            return "";
        if(b == null)
            b = (TelephonyManager)a.getSystemService("phone");
        String s = b.getSimOperatorName();
        if(TextUtils.isEmpty(s))
            s = b.getNetworkOperatorName();
        return s;
    }

    /**
     * Returns the data partition's total size in bytes as block count times block size. Casting to
     * long first avoids int overflow: 2,000,000 blocks of 4096 bytes is 8,192,000,000, above int's
     * maximum of 2,147,483,647. Any failure returns 0.
     */
    private long f()
    {
        long result = 0L;
        try
        {
            StatFs statfs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            result = (long) statfs.getBlockCount() * statfs.getBlockSize();
        }
        catch(Throwable throwable) { }
        return result;
    }

    /**
     * Returns "WIFI" when the active network is available and of type 1, which is
     * ConnectivityManager.TYPE_WIFI. Otherwise it returns the mobile type name from a(), so a
     * device with no active network also falls through to a().
     */
    private String g()
    {
        if(!c("android.permission.ACCESS_NETWORK_STATE"))
            return "";
        ConnectivityManager connectivitymanager = (ConnectivityManager)a.getSystemService("connectivity");
        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
        if(networkinfo != null && networkinfo.isAvailable() && networkinfo.getType() == 1)
            return "WIFI";
        else
            return a();
    }

    /**
     * The NameNotFoundException is caught in c(), which then returns 0.
     */
    private long h()
        throws android.content.pm.PackageManager.NameNotFoundException
    {
        android.content.pm.PackageManager packagemanager = a.getPackageManager();
        android.content.pm.ApplicationInfo applicationinfo = packagemanager.getApplicationInfo(a.getPackageName(), 0);
        return (new File(applicationinfo.sourceDir)).lastModified();
    }

    private long i()
        throws android.content.pm.PackageManager.NameNotFoundException, IllegalAccessException, NoSuchFieldException
    {
        android.content.pm.PackageManager packagemanager = a.getPackageManager();
        android.content.pm.PackageInfo packageinfo = packagemanager.getPackageInfo(a.getPackageName(), 0);
        // Reading the field by name through reflection avoids a compile-time reference to
        // firstInstallTime.
        Field field = android.content.pm.PackageInfo.class.getField("firstInstallTime");
        return field.getLong(packageinfo);
    }

    /**
     * Maps getNetworkType() to a name by array index: 0 gives "UNKNOWN" and 13 gives "LTE". A
     * negative value or a value of 16 or more gives "", and so does a missing permission.
     */
    public String a()
    {
        String s;
        if(!c("android.permission.READ_PHONE_STATE"))
        {
            s = "";
        } else
        {
            if(b == null)
                b = (TelephonyManager)a.getSystemService("phone");
            String names[] = {
                "UNKNOWN", "GPRS", "EDGE", "UMTS", "CDMA", "EVDO_0", "EVDO_A", "1xRTT", "HSDPA", "HSUPA", 
                "HSPA", "IDEN", "EVDO_B", "LTE", "EHRPD", "HSPAP"
            };
            int i = b.getNetworkType();
            if(i >= 0 && i < names.length)
                s = names[i];
            else
                s = "";
        }
        return s;
    }

    /**
     * Builds the active query with did, it, mc, at, os, dt, o, nt, me, aid and mr in that order.
     * Only dt, o and nt are URL-encoded; the other values are appended as they are.
     */
    public String a(long journeyTime)
        throws UnsupportedEncodingException
    {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append((new StringBuilder("did=")).append(b()).toString());
        stringbuilder.append((new StringBuilder("&it=")).append(c()).toString());
        stringbuilder.append((new StringBuilder("&mc=")).append(d()).toString());
        stringbuilder.append((new StringBuilder("&at=")).append(String.valueOf(journeyTime)).toString());
        stringbuilder.append((new StringBuilder("&os=")).append(String.valueOf(Build.VERSION.SDK_INT)).toString());
        stringbuilder.append((new StringBuilder("&dt=")).append(URLEncoder.encode(Build.MODEL, "UTF-8")).toString());
        stringbuilder.append((new StringBuilder("&o=")).append(URLEncoder.encode(e(), "UTF-8")).toString());
        stringbuilder.append((new StringBuilder("&nt=")).append(URLEncoder.encode(g(), "UTF-8")).toString());
        stringbuilder.append((new StringBuilder("&me=")).append(String.valueOf(f())).toString());
        stringbuilder.append((new StringBuilder("&aid=")).append(h.b(a)).toString());
        stringbuilder.append((new StringBuilder("&mr=")).append(Build.MANUFACTURER).toString());
        return stringbuilder.toString();
    }

    /**
     * Builds the use query. The given value is appended unencoded, and at is the current time
     * rather than a passed-in one.
     */
    public String a(String string)
    {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append((new StringBuilder("did=")).append(b()).toString());
        stringbuilder.append((new StringBuilder("&mc=")).append(d()).toString());
        stringbuilder.append((new StringBuilder("&use=")).append(string).toString());
        stringbuilder.append((new StringBuilder("&aid=")).append(h.b(a)).toString());
        stringbuilder.append((new StringBuilder("&at=")).append(System.currentTimeMillis()).toString());
        return stringbuilder.toString();
    }

    /**
     * Builds the session query from the map's start and duration entries. A missing key appends
     * "null", and a non-String value throws ClassCastException.
     */
    public String a(Map map)
        throws UnsupportedEncodingException
    {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append((new StringBuilder("mc=")).append(d()).toString());
        stringbuilder.append((new StringBuilder("&nt=")).append(URLEncoder.encode(g(), "UTF-8")).toString());
        stringbuilder.append((new StringBuilder("&at=")).append((String)map.get("start")).toString());
        stringbuilder.append((new StringBuilder("&dn=")).append((String)map.get("duration")).toString());
        stringbuilder.append((new StringBuilder("&did=")).append(b()).toString());
        stringbuilder.append((new StringBuilder("&aid=")).append(h.b(a)).toString());
        return stringbuilder.toString();
    }

    /**
     * Same fields and order as a(long), except that the install time (it) is left out.
     */
    public String b(long journeyTime)
        throws UnsupportedEncodingException
    {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append((new StringBuilder("did=")).append(b()).toString());
        stringbuilder.append((new StringBuilder("&mc=")).append(d()).toString());
        stringbuilder.append((new StringBuilder("&at=")).append(String.valueOf(journeyTime)).toString());
        stringbuilder.append((new StringBuilder("&os=")).append(String.valueOf(Build.VERSION.SDK_INT)).toString());
        stringbuilder.append((new StringBuilder("&dt=")).append(URLEncoder.encode(Build.MODEL, "UTF-8")).toString());
        stringbuilder.append((new StringBuilder("&o=")).append(URLEncoder.encode(e(), "UTF-8")).toString());
        stringbuilder.append((new StringBuilder("&nt=")).append(URLEncoder.encode(g(), "UTF-8")).toString());
        stringbuilder.append((new StringBuilder("&me=")).append(String.valueOf(f())).toString());
        stringbuilder.append((new StringBuilder("&aid=")).append(h.b(a)).toString());
        stringbuilder.append((new StringBuilder("&mr=")).append(Build.MANUFACTURER).toString());
        return stringbuilder.toString();
    }

    /**
     * The referrer comes first and is encoded through encodeParam. String.valueOf turns a null
     * referrer into the text "null".
     */
    public String b(String referrer)
    {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append((new StringBuilder("referer=")).append(encodeParam(String.valueOf(referrer))).toString());
        stringbuilder.append((new StringBuilder("&did=")).append(b()).toString());
        stringbuilder.append((new StringBuilder("&os=")).append(String.valueOf(Build.VERSION.SDK_INT)).toString());
        stringbuilder.append((new StringBuilder("&mc=")).append(d()).toString());
        stringbuilder.append((new StringBuilder("&me=")).append(String.valueOf(f())).toString());
        stringbuilder.append((new StringBuilder("&at=")).append(String.valueOf(System.currentTimeMillis())).toString());
        stringbuilder.append((new StringBuilder("&aid=")).append(h.b(a)).toString());
        return stringbuilder.toString();
    }

    /**
     * Returning "" on failure instead of throwing lets b(String) avoid declaring the checked
     * exception.
     */
    private static String encodeParam(String value)
    {
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch(UnsupportedEncodingException e)
        {
            return "";
        }
    }

    private Context a;
    /**
     * Matches six two-digit uppercase hex groups separated by colons, such as "0A:1B:2C:3D:4E:5F".
     */
    private static final Pattern c = Pattern.compile("^([0-9A-F]{2}:){5}([0-9A-F]{2})$");
    /**
     * Stays null until the first phone-state lookup that has permission.
     */
    private TelephonyManager b;

}

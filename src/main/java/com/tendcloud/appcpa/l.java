/*
 * Stores state in SharedPreferences files: cpastablepref for flags and install time,
 * sessiontmpend, sessions, cursession, scount, play and cpa.active.track. Every write uses commit,
 * which writes synchronously on the calling thread.
 */
package com.tendcloud.appcpa;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

public class l
{

    public l(Context context)
    {
        this.a = context;
        // These two files are kept as fields; every other file is looked up again on each call.
        b = this.a.getSharedPreferences("cpastablepref", 0);
        c = this.a.getSharedPreferences("sessiontmpend", 0);
    }

    /**
     * Builds the referrer URL through i.b and stores it under play, returning true regardless of
     * the result.
     */
    public static boolean a(Context context, String appKey, String referrer)
    {
        String s1 = i.b(context, appKey, referrer);
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences("play", 0).edit();
        editor.putString("play", s1);
        editor.commit();
        return true;
    }

    /**
     * p() reads this count back and defaults to 1 when nothing has been stored.
     */
    public void a(int count)
    {
        android.content.SharedPreferences.Editor editor = a.getSharedPreferences("scount", 0).edit();
        editor.putInt("count", count);
        editor.commit();
    }


    void a(long time)
    {
        android.content.SharedPreferences.Editor editor = b.edit();
        editor.putLong("itime", time);
        editor.commit();
    }

    /**
     * The duration is stored in whole seconds, with 990 ms added before integer division. A 1500
     * ms session gives (990+1500)/1000 = 2, a 10 ms session gives 1, and a 5 ms session gives 0.
     */
    public void a(long start, long end)
    {
        android.content.SharedPreferences.Editor editor = a.getSharedPreferences("sessions", 0).edit();
        editor.putString("start", String.valueOf(start));
        editor.putString("duration", String.valueOf((990L + (end - start)) / 1000L));
        editor.commit();
    }

    void a(String s, String s1)
    {
        android.content.SharedPreferences.Editor editor = a.getSharedPreferences("cpa.active.track", 0).edit();
        editor.putString(s, s1);
        editor.commit();
    }

    /**
     * Removes from sessions only the keys present in the given map. The removal runs in the
     * for-update clause after each entry is read.
     */
    public void a(Map map)
    {
        android.content.SharedPreferences.Editor editor = a.getSharedPreferences("sessions", 0).edit();
        Map.Entry entry;
        for(Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); editor.remove((String)entry.getKey()))
            entry = (Map.Entry)iterator.next();
        editor.commit();
    }

    /**
     * All boolean flags in this class default to false when they have never been set.
     */
    public boolean a()
    {
        return b.getBoolean("actived", false);
    }

    boolean a(String s)
    {
        return b.getBoolean(s, false);
    }

    public void b()
    {
        android.content.SharedPreferences.Editor editor = b.edit();
        editor.putBoolean("actived", true);
        editor.commit();
    }

    public void b(long time)
    {
        android.content.SharedPreferences.Editor editor = c.edit();
        editor.putLong("tt", time);
        editor.commit();
    }

    public void b(String s)
    {
        android.content.SharedPreferences.Editor editor = b.edit();
        editor.putBoolean(s, true);
        editor.commit();
    }

    public void c(long time)
    {
        android.content.SharedPreferences.Editor editor = a.getSharedPreferences("cursession", 0).edit();
        editor.putLong("st", time);
        editor.commit();
    }

    public boolean c()
    {
        return b.getBoolean("activesent", false);
    }

    /**
     * Always returns true; j() reads this value back with "" as the default.
     */
    public boolean c(String value)
    {
        android.content.SharedPreferences.Editor editor = a.getSharedPreferences("cpa.active.track", 0).edit();
        editor.putString("getdest", value);
        editor.commit();
        return true;
    }

    /**
     * Returns null when the key is absent, which callers can test with TextUtils.isEmpty.
     */
    String d(String s)
    {
        return a.getSharedPreferences("cpa.active.track", 0).getString(s, null);
    }

    public void d()
    {
        android.content.SharedPreferences.Editor editor = b.edit();
        editor.putBoolean("activesent", true);
        editor.commit();
    }

    void e(String s)
    {
        android.content.SharedPreferences.Editor editor = a.getSharedPreferences("cpa.active.track", 0).edit();
        editor.remove(s);
        editor.commit();
    }

    public boolean e()
    {
        return b.getBoolean("trackSent", false);
    }

    public void f()
    {
        android.content.SharedPreferences.Editor editor = b.edit();
        editor.putBoolean("trackSent", true);
        editor.commit();
    }

    public boolean f(String s)
    {
        android.content.SharedPreferences.Editor editor = a.getSharedPreferences("cpa.active.track", 0).edit();
        editor.putString("track", s);
        editor.commit();
        return true;
    }


    /**
     * Defaults to 0 when no install time has been stored.
     */
    long g()
    {
        return b.getLong("itime", 0L);
    }

    public boolean h()
    {
        return b.getBoolean("tracked", false);
    }

    public void i()
    {
        android.content.SharedPreferences.Editor editor = b.edit();
        editor.putBoolean("tracked", true);
        editor.commit();
    }


    public String j()
    {
        return a.getSharedPreferences("cpa.active.track", 0).getString("getdest", "");
    }

    /**
     * Returns null when nothing is stored, unlike j() and m(), which default to "".
     */
    public String k()
    {
        return a.getSharedPreferences("play", 0).getString("play", null);
    }

    public void l()
    {
        android.content.SharedPreferences.Editor editor = a.getSharedPreferences("play", 0).edit();
        editor.remove("play");
        editor.commit();
    }

    public String m()
    {
        return a.getSharedPreferences("cpa.active.track", 0).getString("track", "");
    }

    public long n()
    {
        return c.getLong("tt", 0L);
    }

    public long o()
    {
        return a.getSharedPreferences("cursession", 0).getLong("st", 0L);
    }

    public int p()
    {
        return a.getSharedPreferences("scount", 0).getInt("count", 1);
    }

    /**
     * Returns every entry in sessions, or null if reading fails, so callers must check for null
     * before calling size().
     */
    public Map q()
    {
        Map result = null;
        try
        {
            result = a.getSharedPreferences("sessions", 0).getAll();
        }
        catch(Throwable throwable) { }
        return result;
    }

    private Context a;
    private SharedPreferences b;
    private SharedPreferences c;
}

/*
 * Keeps statistics switches and upload timing in a private SharedPreferences file. parseSettings
 * turns a JSON configuration into a ten-slot string array, and saveSettings checks that array and
 * writes it. Slot 0 is the master switch, slots 1 to 6 are the sub switches, and slots 7 to 9 are
 * timeout, size threshold and upload interval. The static getters fall back to switches on, 7
 * days, 10 KiB and 2 days when nothing is stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

public final class StatisticsSettings {

    public StatisticsSettings(AppContext appContext, CacheUpdateManager cacheManager) {
        mApp = appContext;
        mCache = cacheManager;
    }

    /**
     * File name is the MD5 hex of a fixed string; every reader and writer here opens the same
     * file.
     */
    public static final String PREFS_NAME = Md5Util.md5Hex("statistics_settings".getBytes());

    private static final String KEY_IS_MASTER_ON = "mt";
    private static final String KEY_IS_PV_ON = "pv";
    private static final String KEY_IS_PB_ON = "pb";
    private static final String KEY_IS_UB_ON = "ub";
    private static final String KEY_IS_PD_ON = "pd";
    private static final String KEY_EXPIRE_TIME = "to";
    private static final String KEY_FILE_SIZE_LIMIT = "th";
    private static final String KEY_TIME_INTERVAL = "tu";
    private static final String KEY_TIME_UPLOADED = "upload";

    /**
     * Each row pairs the JSON key under "sub" (first column) with the preference key written for
     * it (second column).
     */
    private static final String[][] DEFAULTS = new String[][] {{"01", "pv"}, {"02", "pb"},
            {"03", "ub"}, {"04", "us"}, {"05", "ud"}, {"06", "pd"}};
    /**
     * Array slot for each DEFAULTS row, matching the slots saveSettings reads.
     */
    private static final int[] INDEX = new int[] {1, 2, 3, 4, 5, 6};

    private AppContext mApp;
    private CacheUpdateManager mCache;

    public static boolean isMasterEnabled(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return prefs.getBoolean(KEY_IS_MASTER_ON, true);
    }

    public static boolean isPvEnabled(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return prefs.getBoolean(KEY_IS_PV_ON, true);
    }

    public static boolean isPbEnabled(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return prefs.getBoolean(KEY_IS_PB_ON, true);
    }

    public static boolean isUbEnabled(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return prefs.getBoolean(KEY_IS_UB_ON, true);
    }

    public static boolean isPdEnabled(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return prefs.getBoolean(KEY_IS_PD_ON, true);
    }

    public static long getTimeoutMillis(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        long timeoutDefault = 1000l * 60 * 60 * 24 * 7; // 7d
        return prefs.getLong(KEY_EXPIRE_TIME, timeoutDefault);
    }

    public static long getThresholdBytes(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // 10 KiB, that is 10240 bytes.
        long limitDefault = 10 * 1024;// 10k
        return prefs.getLong(KEY_FILE_SIZE_LIMIT, limitDefault);
    }

    public static long getTimeUpMillis(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        long timeupDefault = 1000l * 3600 * 24 * 2; // 2d
        return prefs.getLong(KEY_TIME_INTERVAL, timeupDefault);
    }

    public static long getUploadTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return prefs.getLong(KEY_TIME_UPLOADED, 0);
    }

    public static void saveUploadTime(Context context, long uploadTime) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_TIME_UPLOADED, uploadTime);
        editor.commit();
    }

    public static String[] parseSettings(String settings) {

        // Absent keys leave their slot null. Any JSON error returns null rather than a partly
        // filled array. For example {"master":"1","sub":{"02":"0"},"timeout":"5"} yields slot 0
        // "1", slot 2 "0" and slot 7 "5".
        String[] result = new String[10];

        try {
            JSONObject json = new JSONObject(settings);

            if (json.has("master")) {
                result[0] = json.getString("master");
            }

            if (json.has("sub")) {
                JSONObject sub = json.getJSONObject("sub");
                int size = INDEX.length;

                for (int i = 0; i < size; i++) {
                    String key = DEFAULTS[i][0];
                    if (sub.has(key)) {
                        result[INDEX[i]] = sub.getString(key);
                    }
                }
            }

            if (json.has("timeout")) {
                result[7] = json.getString("timeout");
            }

            if (json.has("threshold")) {
                result[8] = json.getString("threshold");
            }

            if (json.has("timeup")) {
                result[9] = json.getString("timeup");
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Turns off the master switch and all six sub switches; timing values are left as stored.
     */
    public final synchronized void resetSettings(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_IS_MASTER_ON, false);
        int size = INDEX.length;

        for (int i = 0; i < size; i++) {
            editor.putBoolean(DEFAULTS[i][1], false);
        }
        editor.commit();
    }

    public final synchronized void saveSettings(Context context, String[] settings) {

        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = prefs.edit();
            // An empty master slot keeps master on without writing it. "0" turns master off and
            // forces every sub switch false whatever its slot holds.
            boolean isMasterOn = true;
            String settingsItem = settings[0];
            if (!TextUtils.isEmpty(settingsItem)) {
                isMasterOn = !settingsItem.equals("0");
                editor.putBoolean(KEY_IS_MASTER_ON, isMasterOn);
            }

            int size = INDEX.length;

            for (int i = 0; i < size; i++) {
                String key = DEFAULTS[i][1];
                if (isMasterOn) {
                    String item = settings[INDEX[i]];
                    if (!TextUtils.isEmpty(item)) {
                        // Any non-empty value other than "0" enables the switch.
                        editor.putBoolean(key, !item.equals("0"));
                    }
                } else {
                    editor.putBoolean(key, false);
                }
            }

            double time;
            // One day in milliseconds, 86,400,000.
            double daily = 24 * 3600 * 1000;

            if (!TextUtils.isEmpty(settings[7])) {
                time = Double.parseDouble(settings[7]) * daily;
                // Timeout is given in days; values outside 4 to 30 days become 7, so "2" is stored
                // as 604,800,000 ms.
                if (time < daily * 4 || time > daily * 30) {
                    time = daily * 7;
                }

                editor.putLong(KEY_EXPIRE_TIME, (long)time);
            }

            if (!TextUtils.isEmpty(settings[8])) {
                double size2 = Double.parseDouble(settings[8]) * 1024;
                // Threshold is given in KiB; outside 1 to 300 KiB it becomes 10 KiB, so "0.5" (512
                // bytes) is stored as 10240.
                if (size2 < 1024 || size2 > 300 * 1024) {
                    size2 = 1024 * 10;
                }

                editor.putLong(KEY_FILE_SIZE_LIMIT, (long)size2);
            }

            if (!TextUtils.isEmpty(settings[9])) {
                time = Double.parseDouble(settings[9]) * daily;

                // Upload interval outside 1 to 4 days becomes 2 days.
                if (time < daily || time > daily * 4) {
                    time = daily * 2;
                }

                editor.putLong(KEY_TIME_INTERVAL, (long)time);
            }

            // Commit is reached only if nothing threw; a null or short array or a non-numeric
            // value drops the whole batch.
            editor.commit();
        } catch (Exception e) {
            // do nothing
        }
    }
}

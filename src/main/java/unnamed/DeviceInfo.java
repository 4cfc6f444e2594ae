/*
 * Caches device and build facts in static fields for crash reports: OS release, model, an app
 * version string, a masked device uid and a distribution channel. init stores the application
 * context once and must run before getAppVersion, getUidDefault and getChannel, which read it.
 * getChannel does its work only while its cache is empty, merging values from tnconfig.ini in the
 * data directory with the tninfo raw resource and falling back to "gp". getUid and getUidDefault
 * share one cached uid, so whichever runs first fixes the value.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;

public final class DeviceInfo {
    private static final boolean isSdkAtLeast14 = Build.VERSION.SDK_INT >= 14;
    /**
     * Data directory path without a trailing slash, set by getChannel.
     */
    private static String dataDir;
    private static Context appContext;
    private static String channel;
    private static String appVersion;
    private static String uid;
    /**
     * Values from tnconfig.ini lines one, three and two respectively, later reconciled with the
     * packaged value in getChannel.
     */
    private static String tnNumber1, tnNumber2, tnChannel;
    private static int cachedSdkLevel = -1;

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Only the first call has an effect, and it keeps the application context rather than the
     * caller's, so an activity passed in is not retained.
     */
    public static void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Reads UID from default preferences, fetching and committing a CUID from CommonParam when it
     * is absent, then keeps the part before the first '|' and appends fifteen zeros: "AB12|998"
     * becomes "AB12|000000000000000", while preferences keep the unmasked value. Without a '|',
     * indexOf gives -1, substring throws, and the unmasked value is kept. The result is cached, so
     * the context is used only on the first call.
     */
    public static String getUid(Context context) {
        if (TextUtils.isEmpty(uid)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            uid = sp.getString("UID", "");

            if (TextUtils.isEmpty(uid)) {
                uid = CommonParam.getCUID(context);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("UID", uid);
                editor.commit();
            }

            try {
                uid = uid.substring(0, uid.indexOf("|")) + "|000000000000000";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uid;
    }

    /**
     * Returns an empty string before init. Otherwise it builds "h" plus the package versionName,
     * or keeps "1.1.0" without the prefix if the package lookup fails, and caches the result.
     */
    public static String getAppVersion() {
        if (appContext == null) {
            return "";
        }
        if (TextUtils.isEmpty(appVersion)) {
            String curVersion = "1.1.0";
            try {
                curVersion = "h" + appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            appVersion = curVersion;
        }
        return appVersion;
    }

    /**
     * Reads the whole tninfo raw resource in 1 KB chunks, decodes it with the default charset and
     * trims it. Any failure, including a null context when init never ran, is logged and yields
     * "gp", so the result is never null.
     */
    private static String readTnNumbersFromRaw(Context context) {
        InputStream inputStream = null;
        ByteArrayOutputStream output = null;
        try {
            inputStream = context.getResources().openRawResource(R.raw.tninfo);
            output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int r;
            while ((r = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, r);
            }
            return new String(output.toByteArray()).trim();
        } catch (Exception e) {
            Logger.error("readTnNumbersFromApk in BdDeviceInfo Exception: " + e.toString());
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    Logger.error("readTnNumbersFromApk in BdDeviceInfo close Exception: " + e.toString());
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Logger.error("readTnNumbersFromApk in BdDeviceInfo close Exception: " + e.toString());
                }
            }
        }
        return "gp";
    }

    /**
     * The result is always non-empty (a tn value or "gp"), so this body runs once per process.
     */
    public static String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            String path = ConfigManager2.getDataDir();
            if (path.endsWith("/")) {
                dataDir = path.substring(0, path.length() - 1);
            } else {
                dataDir = path;
            }

            boolean currentUpgraded = AppVersionState.getInstance().isOutsideUpgraded();

            // Read the tn numbers and channel stored in tnconfig.ini of the data directory
            BufferedReader bufferedReader = null;
            try {
                // A missing or unreadable file is logged and leaves the tn fields as they were.
                // Lines one and two are taken only when both exist; line three is stored
                // untrimmed.
                bufferedReader = new BufferedReader(new FileReader(new File(dataDir + "/tnconfig.ini")));
                String tnNumAndChannel = bufferedReader.readLine();
                String tnChannel2 = bufferedReader.readLine();
                if (tnNumAndChannel != null && tnChannel2 != null) {
                    tnNumber1 = tnNumAndChannel.trim();
                    tnChannel = tnChannel2.trim();
                }
                String tn2 = bufferedReader.readLine();
                if (tn2 != null) {
                    tnNumber2 = tn2;
                }
            } catch (Exception e) {
                Logger.error("loadTnNumbersFromBBMFile in BdDeviceInfo Exception: " + e.toString());
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e) {
                        Logger.error("loadTnNumbersFromBBMFile in BdDeviceInfo close Exception: " + e.toString());
                    }
                }
            }

            String tnNumber3 = readTnNumbersFromRaw(appContext);

            // Reconcile the stored values with the one packaged in the apk
            String shouldBeNew = null;
            // Without an outside upgrade, a stored channel that differs from the packaged one is
            // replaced by the packaged value and remembered in shouldBeNew, which later becomes
            // tnNumber2. Example: file channel "1001" and packaged "2002" give channel "2002" and
            // tnNumber2 "1001".
            if (!currentUpgraded && tnChannel != null && !tnChannel.equals(tnNumber3)) {
                shouldBeNew = tnChannel;
                tnChannel = tnNumber3;
            }
            if (tnNumber3 != null) {
                // After an outside upgrade the stored channel moves to tnNumber2 and the channel
                // is cleared, so the fill-in below takes the packaged value.
                if (currentUpgraded) {
                    tnNumber2 = tnChannel;
                    tnChannel = null;
                }
            } else {
                tnChannel = null;
            }

            // Any field still null or empty falls back to the packaged value; both branches fill
            // the same three fields, only in a different order.
            if (currentUpgraded) {
                if (tnNumber1 == null || tnNumber1.length() == 0) {
                    tnNumber1 = tnNumber3;
                }
                if (tnChannel == null || tnChannel.length() == 0) {
                    tnChannel = tnNumber3;
                }
                if (tnNumber2 == null || tnNumber2.length() == 0) {
                    tnNumber2 = tnNumber3;
                }
            } else {
                if (tnNumber2 == null || tnNumber2.length() == 0) {
                    tnNumber2 = tnNumber3;
                }
                if (tnChannel == null || tnChannel.length() == 0) {
                    tnChannel = tnNumber3;
                }
                if (tnNumber1 == null || tnNumber1.length() == 0) {
                    tnNumber1 = tnNumber3;
                }
            }

            if (shouldBeNew != null) {
                tnNumber2 = shouldBeNew;
            }
            // An empty tnChannel here means the packaged value was empty as well, so "gp" is the
            // final default.
            if (!TextUtils.isEmpty(tnChannel)) {
                channel = tnChannel;
            } else {
                channel = "gp";
            }

            Logger.error("CHANNEL : " + channel);
        }
        return channel;
    }

    /**
     * Same lookup and masking as getUid, but it uses the context stored by init and shares the
     * same cache.
     */
    public static String getUidDefault() {
        if (TextUtils.isEmpty(uid)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
            uid = sp.getString("UID", "");

            if (TextUtils.isEmpty(uid)) {
                uid = CommonParam.getCUID(appContext);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("UID", uid);
                editor.commit();
            }

            try {
                uid = uid.substring(0, uid.indexOf("|")) + "|000000000000000";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uid;
    }

    public static String getProduct() {
        return "Browser";
    }
}

/*
 * Works out how this launch relates to earlier ones by comparing values kept in AppSettings with
 * the running build: a first-launch marker, a first-run marker, a fixed inner version string and
 * the installed package's version name. All of the work happens once, in the private constructor
 * reached through getInstance. For each key it reads the stored value and writes the current one
 * when they differ, so the next process start compares against this launch. The results are kept
 * as flags and read through the query methods. A launch counter and a server environment value are
 * also updated before the preferences are saved.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;

import com.baidu.browser.inter.BdApplication;

public final class AppVersionState
{

    private static AppVersionState instance = null;
    private boolean enteredTestServer;
    public boolean firstLaunch;
    private boolean firstRun;
    private boolean innerDowngrade;
    private boolean innerUpgrade;
    private int launchCount;
    public String appVersion;
    private boolean outsideDowngrade;
    public boolean outsideUpgrade;
    private boolean pendingFlag;
    private boolean serverChanged;

    private AppVersionState()
    {
        firstLaunch = false;
        appVersion = "";
        innerUpgrade = false;
        innerDowngrade = false;
        outsideUpgrade = false;
        outsideDowngrade = false;
        firstRun = false;
        pendingFlag = false;
        enteredTestServer = false;
        serverChanged = false;
        launchCount = 0;
        // Null when the package manager cannot find this package.
        appVersion = getOutsideVersion(BdApplication.getInstance());
        AppSettings performance = AppSettings.getInstance();
        // Paired with saveAndRelease at the end of the constructor, the same pattern the other
        // settings classes here use around their reads and writes.
        performance.initBrowserPrefs();
        String s = performance.readString("isfirst", "");
        // The readString default is an empty string, and the null check also covers a null return.
        // Either one counts as a first launch, and the marker is written so that only this launch
        // sees the flag.
        if (s == null || !s.equals("firsted"))
        {
            performance.writeString("isfirst", "firsted");
            firstLaunch = true;
        }
        s = performance.readString("isFirstRun", "");
        if (s == null || !s.equals("FirstRun"))
        {
            performance.writeString("isFirstRun", "FirstRun");
            firstRun = true;
        }
        s = performance.readString("innerVersion", "");
        if (s != null)
        {
            if (s.equals("") || !s.equals("4.5.0.260"))
            {
                performance.writeString("innerVersion", "4.5.0.260");
            }
            // An empty stored inner version counts as an upgrade, unlike the outside version
            // below.
            if (s.equals(""))
            {
                innerUpgrade = true;
            } else
            {
                int i = compareVersions(s, "4.5.0.260", 4);
                if (i == 1)
                {
                    innerUpgrade = true;
                } else
                if (i == -1)
                {
                    innerDowngrade = true;
                }
            }
        }
        s = performance.readString("outsideVersion", "");
        System.out.println((new StringBuilder("outversion:")).append(s).toString());
        if (s != null)
        {
            if (s.equals("") || !s.equals(appVersion))
            {
                performance.writeString("outsideVersion", appVersion);
            }
            // An empty stored outside version is treated as a fresh install, so neither outside
            // flag is set.
            if (s.equals(""))
            {
                outsideUpgrade = false;
            } else
            {
                int j = compareVersions(s, appVersion, 3);
                if (j == 1)
                {
                    outsideUpgrade = true;
                    System.out.println("isupgrade");
                } else
                if (j == -1)
                {
                    outsideDowngrade = true;
                    System.out.println("isdowngrade");
                }
            }
        }
        // The counter restarts at 0 on a launch where the outside version changed. Otherwise it
        // counts up from the stored value: a stored 3 becomes 4 and is written back.
        if (isOutsideVersionChanged())
        {
            launchCount = 0;
            performance.writeInt("launch_time_from_outer_version_change", 0);
        } else
        {
            launchCount = performance.readInt("launch_time_from_outer_version_change", 0) + 1;
            performance.writeInt("launch_time_from_outer_version_change", launchCount);
        }
        // -1 is the default and means no value is stored. The current value is 2 when the server
        // URL is one of the two mirrors, otherwise -1.
        int k = performance.readInt("server_environment", -1);
        int l;
        if (GlobalConfig.serverUrl.equals("http://mirror1.example/") || GlobalConfig.serverUrl.equals("http://mirror2.example/"))
        {
            l = 2;
        } else
        {
            l = -1;
        }
        if (l != k)
        {
            performance.writeInt("server_environment", l);
            // A change from nothing stored is not reported as a server change.
            if (k != -1)
            {
                serverChanged = true;
            }
        }
        if (k == 1 && l == 2)
        {
            enteredTestServer = true;
        }
        performance.saveAndRelease();
        return;
    }

    /**
     * Compares the first {@code count} dot-separated parts; 1 if the second version is newer,
     * -1 if it is older, 0 if equal.
     */
    private static int compareVersions(String s, String s1, int count)
    {
        int result = 0;
        String as[] = s.split("\\.");
        String as1[] = s1.split("\\.");
        // A part that is missing or not numeric counts as 0, so "4.5" and "4.5.0" are equal for
        // count 3. The first part that differs decides the result.
        for (int j = 0; j < count; j++)
        {
            int k;
            if (j < as.length)
            {
                try
                {
                    k = Integer.parseInt(as[j]);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                    k = 0;
                }
            } else
            {
                k = 0;
            }
            int l;
            if (j < as1.length)
            {
                try
                {
                    l = Integer.parseInt(as1[j]);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                    l = 0;
                }
            } else
            {
                l = 0;
            }
            if (l > k)
            {
                result = 1;
                break;
            }
            if (l != k)
            {
                result = -1;
                break;
            }
        }
        return result;
    }

    public static AppVersionState getInstance()
    {
        if (instance == null)
        {
            instance = new AppVersionState();
        }
        return instance;
    }

    private static String getOutsideVersion(Application application)
    {
        // Returns null after logging when the package lookup throws NameNotFoundException.
        String versionName;
        try
        {
            versionName = application.getPackageManager().getPackageInfo(application.getPackageName(), 16384).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.debug("cannot get outside version name");
            versionName = null;
        }
        return versionName;
    }

    public final boolean isInnerVersionChanged()
    {
        return innerUpgrade || innerDowngrade;
    }

    public final boolean isOutsideUpgraded()
    {
        // True when the stored outside version was either older or newer than the running one,
        // except on the launch that just wrote the first-launch marker.
        return isOutsideVersionChanged() && !firstLaunch;
    }

    public final boolean isOutsideVersionChanged()
    {
        return outsideUpgrade || outsideDowngrade;
    }
}

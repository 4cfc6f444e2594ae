/*
 * Process-wide singleton owning the statistics module's parts, each built once and handed this
 * object. init updates the data directory, the upgrade flag and the foreground package on every
 * call. Only the first init registers the screen observer and starts the PV alarm service.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.baidu.browser.bbm.util.BdScreenObserver;
import com.baidu.browserhd.bbm.pvtimer.service.PVAlarmService;

/**
 * Entry point of the statistics module. It builds the module's parts once (ids, device info, url
 * parameters, the upload manager with its stores, the foreground monitor) and hands them out.
 * init gives it the directory for its files and whether the app came from an outside upgrade,
 * names the package that counts as foreground, and starts watching the screen.
 */
public final class AppContext {

    private static AppContext instance;

    private String dataDir;
    private final AppInfo appInfo;
    private final DeviceInfo2 deviceInfo;
    private final UrlParamsBuilder urlBuilder;
    private final DataHolder dataHolder;
    private final CacheUpdateManager cacheUpdateManager;
    private final ForegroundTaskMonitor activityMonitor;
    /**
     * Created with the instance and never replaced.
     */
    private final HostCallback hostCallback = new AppCallbacks();

    private AppContext() {
        // The parts read the data directory through this object, so it is set first; init may
        // replace it.
        dataDir = ConfigManager2.getDataDir();
        // Each part receives this object while it is still being constructed, so a part must not
        // call getters for parts created after it.
        appInfo = new AppInfo(this);
        deviceInfo = new DeviceInfo2(this);
        urlBuilder = new UrlParamsBuilder(this);
        dataHolder = new DataHolder(this);
        cacheUpdateManager = new CacheUpdateManager(this);
        activityMonitor = new ForegroundTaskMonitor(this);
    }

    /**
     * Synchronized so concurrent first calls build only one instance.
     */
    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    /**
     * The upgrade flag decides how the stored ids are reconciled with the packaged channel. The
     * screen is watched and PVAlarmService (the daily PV upload alarms) is started from the first
     * call on; later calls only update the directory, the flag and the package.
     */
    public final synchronized void init(Context context, String dataDir, boolean upgraded) {
        this.dataDir = dataDir;
        // The upgrade flag is handed to AppInfo as its forceRefresh field.
        appInfo.forceRefresh = upgraded;
        activityMonitor.targetPackage = context.getPackageName();
        // A null screenObserver marks the first init, so registering the observer and starting
        // PVAlarmService happen only once per instance.
        if (activityMonitor.screenObserver == null) {
            // The observer gets the application context rather than the caller's context, and it
            // reports to the foreground monitor.
            activityMonitor.screenObserver = new BdScreenObserver(context.getApplicationContext(),
                    activityMonitor);
            activityMonitor.screenObserver.register();
            context.startService(new Intent(context, PVAlarmService.class));
        }
    }

    public final String getDataDir() {
        return dataDir;
    }

    public final AppInfo getAppInfo() {
        return appInfo;
    }

    public final DeviceInfo2 getDeviceInfo() {
        return deviceInfo;
    }

    public final UrlParamsBuilder getUrlBuilder() {
        return urlBuilder;
    }

    public final DataHolder getDataHolder() {
        return dataHolder;
    }

    public final CacheUpdateManager getCacheUpdateManager() {
        return cacheUpdateManager;
    }

    public final StatsRecorder getStatsRecorder() {
        // The recorder belongs to the cache update manager; this getter only exposes it.
        return cacheUpdateManager.reporter;
    }

    public final ForegroundTaskMonitor getActivityMonitor() {
        return activityMonitor;
    }

    /**
     * The host's callbacks: restoreState fills a bundle with the host's state (its network type),
     * onResult formats a url, onFinish reports a page view.
     */
    public final HostCallback getBrowserSettings() {
        return hostCallback;
    }
}

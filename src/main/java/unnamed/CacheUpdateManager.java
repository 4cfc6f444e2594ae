/*
 * Decides when collected statistics are synced. refreshState sets pending from the age of the last
 * upload and the cache file size. tryStartUpdate turns pending into a sync when the master setting
 * is on and Wi-Fi is up. launchUpdate sends pending records at most once while requested stays
 * set, and checkVersion calls it when the current date differs from currentVersion. The busy,
 * pending and requested flags are volatile.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class CacheUpdateManager {
	
    private ViewBinding fileHelper;
    volatile boolean busy;
    ReadLaterTask sizeChecker;
    String currentVersion;
    String lastVersion;
    volatile boolean pending;
    volatile boolean requested;
    private AppContext host;
    Context context;
    StatisticsSettings settings;
    StatisticsManager2 cacheStore;
    StatsRecorder reporter;	
    
    public CacheUpdateManager(AppContext appcontext)
    {
        super();
        host = appcontext;
        settings = new StatisticsSettings(appcontext, this);
        cacheStore = new StatisticsManager2(appcontext, this);
        reporter = new StatsRecorder(appcontext, this);
        fileHelper = new ViewBinding(appcontext, this);
        sizeChecker = new ReadLaterTask(appcontext, this);
    }
    
    public final void release()
    {
        cacheStore.save();
        reporter.saveNow();
    }

    public final void tryStartUpdate(Context context)
    {
        // Clearing pending and setting busy before the sync starts means later calls do nothing
        // while busy stays true.
        if (!busy && pending)
        {
            StatisticsSettings statisticssettings = settings;
            // Without the master setting or Wi-Fi, pending stays true so a later call can still
            // start the sync.
            if (StatisticsSettings.isMasterEnabled(context) && NetworkHelper2.isWifiConnected(context))
            {
                pending = false;
                busy = true;
                (new RecordSyncTask(host, this)).startSync(context);
            }
        }
    } 	    

    public final void checkVersion()
    {
        StatisticsManager2 dm = cacheStore;
        String s = StatisticsManager2.getCurrentDate();    	
        // A null currentVersion never equals the date, so the first check launches.
        if (!s.equals(currentVersion))
        {
            launchUpdate(context);
        }
    }	    
    
    public final void launchUpdate(Context context)
    {
        if (!requested)
        {
            requested = true;
            (new RecordSyncTask(host, this)).startSendPending(context);
        }
    }    	        
	
    final void refreshState(Context context)
    {
        boolean flag = true;
        // Example: timeout 1000 ms, time-up 500 ms. Elapsed 1200 resets settings and clears the
        // store; elapsed 600 makes pending true; elapsed 300 leaves it false unless the cache file
        // is oversize.
        if (!busy)
        {
            StatisticsSettings statisticssettings = settings;
            long l = StatisticsSettings.getTimeoutMillis(context);
            StatisticsSettings statisticssettings1 = settings;
            long l1 = StatisticsSettings.getUploadTime(context);
            if (System.currentTimeMillis() - l1 >= l)
            {
                pending = false;
                // Resets with the context field, not the context argument.
                settings.resetSettings(this.context);
                StatisticsManager2 dm = cacheStore;
                dm.clear();
            } else
            {
                pending = isCacheOversize(context);
                if (!pending)
                {
                    StatisticsSettings statisticssettings2 = settings;
                    long l2 = StatisticsSettings.getTimeUpMillis(context);
                    StatisticsSettings statisticssettings3 = settings;
                    long l3 = StatisticsSettings.getUploadTime(context);
                    if (System.currentTimeMillis() - l3 < l2)
                    {
                        flag = false;
                    }
                    pending = flag;
                }
            }
        }
    }
    
    final boolean isCacheOversize(Context context)
    {
        StatisticsSettings statisticssettings = settings;
        long l = StatisticsSettings.getThresholdBytes(context);
        StatisticsManager2 dm = cacheStore;
        String s = cacheStore.getCacheFilePath();
        // A missing file has length 0, so it counts as oversize only when the threshold is 0 or
        // less.
        return (new File(s)).length() >= l;
    }

}

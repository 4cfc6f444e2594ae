/*
 * Bound to the context it was made for, it starts the statistics if needed and then runs the
 * upload through the app's CacheUpdateManager.
 */
package unnamed;

import android.content.Context;

/**
 * The page-view uploader PVAlarmService keeps for the service it was made for. upload sends the
 * stored PV counters to the statistics report address (the upload CacheUpdateManager.launchUpdate
 * starts); when the browser has not started the statistics in this process, it starts them first,
 * as GcmIntentService does.
 */
public final class PvUploader {
    final Context context;

    public PvUploader(Context context) {
        this.context = context;
    }

    public final void upload() {
        StatisticsManager manager = StatisticsManager.getInstance();
        // The initialized flag limits init to the first upload in the process; init is given the
        // application context, not the service itself.
        if (!manager.initialized) {
            manager.init(context.getApplicationContext(), ServerConfig.getInstance().reportInfoUrl);
        }
        AppContext.getInstance().getCacheUpdateManager().launchUpdate(context);
    }
}

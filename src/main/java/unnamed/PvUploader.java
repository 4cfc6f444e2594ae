package unnamed;

import android.content.Context;

/**
 * The page-view uploader PVAlarmService keeps for the service it was made for.
 */
public final class PvUploader {
    final Context context;

    public PvUploader(Context context) {
        this.context = context;
    }
}

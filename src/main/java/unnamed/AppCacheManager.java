/*
 * Sizes a shared web storage quota when constructed, from the volume holding the app's files
 * directory. It reports a shortage to the user through the browser activity.
 */
package unnamed;

import android.content.Context;
import android.os.StatFs;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browserhd.inter.R;

/**
 * The storage budget web pages share for their databases and application caches: maxQuota is a
 * quarter of the app's storage, capped at 64 MB; usedQuota is what was granted so far.
 */
public final class AppCacheManager {

    private static final long MAX_QUOTA_LIMIT = 64L * 1024 * 1024;

    public long maxQuota;
    /**
     * Starts at 0 for every instance.
     */
    public long usedQuota = 0;
    private final Context context;

    public AppCacheManager(Context context) {
        this.context = context;
        long quota;
        try {
            StatFs stat = new StatFs(context.getFilesDir().getPath());
            // Total bytes on the volume (block size times block count) divided by four. A 32 GB
            // volume gives 8 GB, which the cap below cuts to 64 MB.
            quota = stat.getBlockSizeLong() * stat.getBlockCountLong() / 4;
        } catch (Exception e) {
            // If StatFs cannot read the volume, the quota falls back to the 64 MB cap.
            quota = MAX_QUOTA_LIMIT;
        }
        maxQuota = Math.min(quota, MAX_QUOTA_LIMIT);
    }

    /**
     * A page asked for more room than is left: the user is told storage is short.
     */
    public final void handleQuotaExceeded() {
        BrowserActivity.runQtSafely(context.getString(R.string.no_enough_space));
    }
}

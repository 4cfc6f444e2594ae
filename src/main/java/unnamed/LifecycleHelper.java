/*
 * Process-wide singleton wrapping CookieSyncManager. The hosting activity calls onResume and
 * onPause to start and stop background cookie syncing.
 */
package unnamed;

import android.content.Context;
import android.webkit.CookieSyncManager;

/**
 * Follows an activity that shows web pages through its pause and resume: cookies are synced to
 * storage while the activity is in front and the syncing stops when it goes to the background.
 */
public final class LifecycleHelper {
    private static LifecycleHelper instance;
    private final CookieSyncManager syncManager;

    private LifecycleHelper(Context context) {
        // Built from the application context, so the singleton does not keep an activity alive.
        syncManager = CookieSyncManager.createInstance(context.getApplicationContext());
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized LifecycleHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LifecycleHelper(context);
        }
        return instance;
    }

    public final void onResume() {
        syncManager.startSync();
    }

    public final void onPause() {
        syncManager.stopSync();
    }
}

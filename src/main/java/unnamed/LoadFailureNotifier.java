/*
 * Rate-limits the load-failure notice for the whole app through static state. shouldNotify
 * compares the clock with the time of the last notice and, once the quiet period has passed,
 * records the new time and answers yes. The object that getInstance returns holds no state of its
 * own.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Keeps "the page could not be loaded" from repeating: after one notice, further failed loads stay
 * silent for ten seconds.
 */
public final class LoadFailureNotifier {

    private static final long QUIET_PERIOD = 10000;

    private static LoadFailureNotifier instance;
    /**
     * Starts one quiet period in the past, so the first call always passes: with now at 0, 0 -
     * (-10000) is 10000, which is not below the limit.
     */
    private static long lastNotifyTime = -QUIET_PERIOD;

    private LoadFailureNotifier() {
    }

    public static synchronized LoadFailureNotifier getInstance() {
        if (instance == null) {
            instance = new LoadFailureNotifier();
        }
        return instance;
    }

    /**
     * True when a notice may be shown now; it then counts as shown.
     */
    public static synchronized boolean shouldNotify() {
        // elapsedRealtime counts from boot and does not move when the wall clock is changed, so a
        // time change cannot stretch or cut the quiet period.
        long now = SystemClock.elapsedRealtime();
        // A call 9999 ms after the last notice returns false and leaves lastNotifyTime alone, so
        // the period runs from the last notice shown, not from the last failure.
        if (now - lastNotifyTime < QUIET_PERIOD) {
            return false;
        }
        lastNotifyTime = now;
        return true;
    }
}

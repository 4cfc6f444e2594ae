/*
 * Forwards each incoming broadcast intent to GcmIntentService, tagged with a wake lock id extra,
 * and holds a partial wake lock for every service it starts. Locks are kept in a static map keyed
 * by that id. The service must pass the same intent to completeWakefulIntent to release its lock.
 * Both the map and the id counter are guarded by locking wakeLocks.
 */
package com.baidu.browser.push;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

/**
 * Receives the GCM broadcasts and hands each to GcmIntentService, holding a wake lock until the
 * service calls completeWakefulIntent for it.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {
    private static final String EXTRA_WAKE_LOCK_ID = "com.baidu.browser.push.wakelockid";
    /** A service that never finishes does not keep the device awake longer than this. */
    private static final long WAKE_LOCK_TIMEOUT = 60 * 1000;

    /**
     * Maps each wake lock id to its lock; shared by all receiver instances.
     */
    private static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<PowerManager.WakeLock>();
    private static int nextId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The copy keeps the broadcast's extras, and the explicit component sends it only to this
        // app's service.
        Intent service = new Intent(intent);
        service.setComponent(new ComponentName(context.getPackageName(), GcmIntentService.class.getName()));
        startWakefulService(context, service);
        setResultCode(android.app.Activity.RESULT_OK);
    }

    private static void startWakefulService(Context context, Intent intent) {
        synchronized (wakeLocks) {
            // Ids wrap back to 1 on overflow so that 0, which means "no lock", is never handed
            // out. Example: an id of Integer.MAX_VALUE leaves nextId at MIN_VALUE, which is reset
            // to 1.
            int id = nextId++;
            if (nextId <= 0) {
                nextId = 1;
            }
            intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
            // A null result means no such service was found, so no lock is taken and the id goes
            // unused.
            if (context.startService(intent) == null) {
                return;
            }
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "GcmBroadcastReceiver");
            // Not reference counted, so a single release always frees the lock.
            lock.setReferenceCounted(false);
            lock.acquire(WAKE_LOCK_TIMEOUT);
            wakeLocks.put(id, lock);
        }
    }

    /** Releases the wake lock taken for intent; false when it held none. */
    public static boolean completeWakefulIntent(Intent intent) {
        // 0 means the intent did not come through startWakefulService.
        int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
        if (id == 0) {
            return false;
        }
        synchronized (wakeLocks) {
            PowerManager.WakeLock lock = wakeLocks.get(id);
            if (lock == null) {
                return false;
            }
            lock.release();
            wakeLocks.remove(id);
            return true;
        }
    }
}

/*
 * Looper thread started by SpeedDialLoader; once run begins, getHandler returns a Handler that
 * queues work on this thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class WorkerThread extends Thread {
    private Handler handler;
    final SpeedDialLoader owner;

    WorkerThread(SpeedDialLoader owner) {
        super();
        this.owner = owner;
    }

    public final Handler getHandler() {
        // Returns null until run has created the handler, so a call made just after start can see
        // null.
        return this.handler;
    }

    @Override
    public final void run() {
        Looper.prepare();
        this.handler = new Handler();
        Looper.loop();
    }
}

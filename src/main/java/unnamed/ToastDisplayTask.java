/*
 * Runs on the main thread after ToastPostTask posts it. Under the helper's lock it loads this
 * message and duration into the shared short toast, then shows it.
 */
package unnamed;

import android.os.Build;

final class ToastDisplayTask implements Runnable {
    final ToastPostTask task;

    ToastDisplayTask(ToastPostTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // The lock keeps two queued messages from interleaving their setText and setDuration on
        // the single shared toast.
        synchronized (task.owner.lock) {
            // Older platforms need the previous toast cancelled before reuse
            int i = Build.VERSION.SDK_INT;
            if (task.owner.longToast != null && i < 14) {
                task.owner.longToast.cancel();
            }
            int i1 = Build.VERSION.SDK_INT;
            if (task.owner.shortToast != null && i1 < 14) {
                task.owner.shortToast.cancel();
            }
            // shortToast is assumed non-null; ToastHelper creates it in its constructor.
            task.owner.shortToast.setText(task.message);
            task.owner.shortToast.setDuration(task.duration);
        }
        // show() runs after the lock is released and displays whatever text was set last.
        task.owner.shortToast.show();
    }
}

/*
 * Schedules a delayed callback on each ACTION_DOWN and withdraws it on ACTION_UP, ACTION_CANCEL or
 * a move past the touch slop, so onPress fires only for a finger held still. The down position and
 * the one pending callback are shared between events. The callback carries its own copy of the
 * down event, and whichever of cancel or run ends the press recycles that copy.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Long-press detector shared by the core buttons: fed every touch event of a button, it calls
 * the button's onPress once the finger has stayed down, within the touch slop, for the system
 * long-press timeout.
 */
public final class TouchHelper {

    /**
     * Bound to the main looper, so onPress runs on the UI thread whatever thread built the helper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final int touchSlop;

    private final int longPressTimeout;

    /**
     * The press still waiting to fire, or null when there is none. Both cancel and the runnable
     * itself clear it.
     */
    private PressRunnable pending;

    private float downX;

    private float downY;

    public TouchHelper(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
    }

    /**
     * One press is tracked at a time: a new ACTION_DOWN drops the press still waiting.
     */
    public void handleTouch(MotionEvent event, ActionButton target) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancel();
                downX = event.getX();
                downY = event.getY();
                // MotionEvent.obtain makes a copy because the framework reuses the original after
                // dispatch, while the callback needs it a long-press timeout later.
                pending = new PressRunnable(target, MotionEvent.obtain(event));
                handler.postDelayed(pending, longPressTimeout);
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not from the last move. With a slop of 16 px, a
                // drift of 10 px followed by another 10 px cancels the press.
                if (Math.abs(event.getX() - downX) > touchSlop
                        || Math.abs(event.getY() - downY) > touchSlop) {
                    cancel();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancel();
                break;
        }
    }

    private void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending.downEvent.recycle();
            pending = null;
        }
    }

    private final class PressRunnable implements Runnable {
        final ActionButton target;

        final MotionEvent downEvent;

        PressRunnable(ActionButton target, MotionEvent downEvent) {
            this.target = target;
            this.downEvent = downEvent;
        }

        @Override
        public void run() {
            // Cleared before onPress, so a later cancel finds nothing and does not recycle the
            // event a second time.
            pending = null;
            target.onPress(downEvent);
            // Recycled as soon as onPress returns, so the target must not keep the event.
            downEvent.recycle();
        }
    }
}

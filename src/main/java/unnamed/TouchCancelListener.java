/*
 * Dismisses the owner's popup menu when a touch is cancelled or lands outside the view, and
 * consumes only those two events.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class TouchCancelListener implements View.OnTouchListener {
    final BrowserFrame owner;

    TouchCancelListener(BrowserFrame owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // No isShowing check is made here, so dismissPopupMenu is also called when the
                // menu is hidden.
                owner.dismissPopupMenu();
                result = true;
                break;
            default:
                break;
        }
        return result;
    }
}

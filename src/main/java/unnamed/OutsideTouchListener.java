/*
 * Touch listener that dismisses the owner's popup menu when it is showing, and consumes every
 * touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener implements View.OnTouchListener {
    final BrowserFrame owner;

    OutsideTouchListener(BrowserFrame owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (owner.popupMenu != null && owner.popupMenu.isShowing()) {
            // Errors from the dismissal are printed and swallowed, so the touch is still reported
            // as handled.
            try {
                owner.dismissPopupMenu();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}

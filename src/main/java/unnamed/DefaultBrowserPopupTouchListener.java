/*
 * A touch listener on the popup's background that closes the popup when the finger lifts.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the default-browser education popup when its background is tapped; taps on the popup's
 * button reach the button.
 */
public final class DefaultBrowserPopupTouchListener implements View.OnTouchListener {
    final PopupManager popupManager;

    public DefaultBrowserPopupTouchListener(PopupManager popupManager) {
        this.popupManager = popupManager;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, including the down, so the up arrives here and
        // touches never fall through to views beneath the popup.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.popupManager.dismissPopup();
        }
        return true;
    }
}

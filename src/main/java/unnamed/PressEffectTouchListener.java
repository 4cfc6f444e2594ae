/*
 * Touch listener that sets a view to half opacity on touch down and back to full on release or
 * cancel; moves and other events are ignored.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a button while a finger is on it, for buttons without a pressed-state drawable. The touch
 * is not consumed, so the click still happens.
 */
public final class PressEffectTouchListener implements View.OnTouchListener {
    private static final float PRESSED_ALPHA = 0.5f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(PRESSED_ALPHA);
                break;
            case MotionEvent.ACTION_UP:
            // Cancel also restores opacity, so a touch taken over by a scrolling parent does not
            // leave the button dimmed.
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1.0f);
                break;
            default:
                break;
        }
        return false;
    }
}

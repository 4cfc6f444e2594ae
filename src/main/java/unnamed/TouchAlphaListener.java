/*
 * Gives touched views a pressed look by dimming them to 70% opacity on press and restoring full
 * opacity on release or cancel.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

public final class TouchAlphaListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Zero duration with fillAfter keeps the view at 0.7 until the next animation
                // replaces it.
                AlphaAnimation showAlphaAnimation = new AlphaAnimation(1f, 0.7f);
                showAlphaAnimation.setDuration(0);
                showAlphaAnimation.setFillAfter(true);
                v.startAnimation(showAlphaAnimation);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Without fillAfter the view returns to its own alpha once this instant animation
                // ends.
                AlphaAnimation hideAlphaAnimation = new AlphaAnimation(0.7f, 1f);
                hideAlphaAnimation.setDuration(0);
                v.startAnimation(hideAlphaAnimation);
                break;
        }

        // 返回false，以继续其他事件的处理
        return false;
    }
}

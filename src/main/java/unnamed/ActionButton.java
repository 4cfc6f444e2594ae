package unnamed;

import android.view.MotionEvent;

/**
 * A pressable view whose long presses TouchHelper detects.
 */
public interface ActionButton {

    /**
     * Called by TouchHelper once the finger has stayed down long enough; event is the ACTION_DOWN
     * that started the press.
     */
    public void onPress(MotionEvent event);
}

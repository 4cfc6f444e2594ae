/*
 * Callbacks the video surface sends its owner for clicks, double clicks, moves with their deltas,
 * and release.
 */
package unnamed;

import android.view.MotionEvent;

public interface SurfaceTouchListener {

	void onDoubleClick();

	void onClick();

	void onMove(MotionEvent event, float distanceX, float distanceY);

	void onUp(MotionEvent event);

}

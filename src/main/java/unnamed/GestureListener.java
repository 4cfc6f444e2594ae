/*
 * Gesture callbacks for the video surface that forward double taps, confirmed single taps and
 * scrolls to the listener registered on the view. Each callback does nothing when no listener is
 * set.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.browser.videoplayer.original.VideoSurfaceView;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final VideoSurfaceView view;
	
	private GestureListener(VideoSurfaceView view) {
		super();
		this.view = view;
	}

	public GestureListener(VideoSurfaceView view, byte unused) {
		this(view);
	}
	
	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		if(VideoSurfaceView.getListener(this.view) != null) {
			VideoSurfaceView.getListener(this.view).onDoubleClick();
		}

		return true;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		return true;
	}

	@Override
	public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
		if(VideoSurfaceView.getListener(this.view) != null) {
			// Only the latest move event and the deltas since the previous scroll callback are
			// passed on; the down event is not forwarded.
			VideoSurfaceView.getListener(this.view).onMove(moveEvent, distanceX, distanceY);
		}

		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		if(VideoSurfaceView.getListener(this.view) != null) {
			VideoSurfaceView.getListener(this.view).onClick();
		}

		return true;
	}
}

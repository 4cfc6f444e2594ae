/*
 * Gesture listener for a native video view: a confirmed single tap toggles the toolbar, and the
 * first scroll of a gesture picks a scroll type on the view from where it started and its main
 * direction. Once mScrolling is set, later scroll events in this listener choose no new type.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.browser.videoplayer.cyber.BdCyberlNativeVideoView;

public final class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    final BdCyberlNativeVideoView videoView;

    private VideoGestureListener(BdCyberlNativeVideoView videoView2) {
        this.videoView = videoView2;
    }

    public VideoGestureListener(BdCyberlNativeVideoView videoView2, byte b) {
        this(videoView2);
    }

    /**
     * Returning true here lets the detector go on to deliver the tap and scroll callbacks for this
     * gesture.
     */
    public final boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        videoView.showOrHideToolBar();
        return true;
    }

    public final boolean onDoubleTap(MotionEvent motionEvent) {
        return true;
    }

    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        int width = this.videoView.getWidth();
        this.videoView.getHeight();
        float x = motionEvent.getX();
        motionEvent.getY();
        motionEvent2.getX();
        motionEvent2.getY();
        if (this.videoView.mScrolling) {
            switch (this.videoView.mScrollType) {
            }
        } else if (x > (width * 2.0 / 3.0) && Math.abs(f2) > Math.abs(f)) {
            this.videoView.mScrollType = 3;
            this.videoView.mScrolling = true;
        } else if (x < width / 3.0 && Math.abs(f2) > Math.abs(f)) {
            this.videoView.mScrollType = 1;
            this.videoView.mScrolling = true;
        } else if (Math.abs(f) > Math.abs(f2)) {
            // A horizontal seek first stores the current position in lastSeekPos.
            this.videoView.lastSeekPos = this.videoView.mController.updateCurrentPosition();
            this.videoView.mScrollType = 2;
            this.videoView.mScrolling = true;
        }
        return super.onScroll(motionEvent, motionEvent2, f, f2);
    }
}

/*
 * Handles touches on the small window player: it records the touch origin on down, switches to
 * full screen on a double tap, toggles the toolbar on a single tap, and passes drags to the view's
 * touchMove. Taps are ignored while the view is in its download state.
 */
package unnamed;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.browser.videoplayer.cyber.BdCyberWinView;

public final class WinViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final BdCyberWinView winView;

    private WinViewGestureListener(BdCyberWinView winView2) {
        this.winView = winView2;
    }

    public WinViewGestureListener(BdCyberWinView winView2, byte b) {
        this(winView2);
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        // Raw screen coordinates and a zeroed move count give touchMove a fresh starting point for
        // each gesture.
        this.winView.mLastTouchPx = event.getRawX();
        this.winView.mLastTouchPy = event.getRawY();
        this.winView.mMoveCount = 0;
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        if (!this.winView.isDownloadState()) {
            Logger.debug("mSwitchDuration start");
            // The switch start time is stored first, so the switch duration can be measured from
            // PlaybackStats2.sSwitchStartTime.
            PlaybackStats2.sSwitchStartTime = SystemClock.uptimeMillis();
            this.winView.switchToFullScreen();
        }
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        boolean handled = false;
        String sb = new StringBuilder("first time after zoom is ").append(this.winView.isShowToolbarFirstAfterZoom).append(", isFirstTimeHideToolbar =").append(this.winView.mController.mReleased).toString();
        if (!this.winView.isDownloadState()) {
            // The first tap after a zoom only shows the toolbar if it is hidden, then clears the
            // flag; later taps toggle it. In download state the method returns false, so the tap
            // is not consumed.
            if (this.winView.isShowToolbarFirstAfterZoom) {
                if (this.winView.mToolbar.getVisibility() == 8) {
                    this.winView.mToolbar.setVisibility(0);
                    this.winView.onToolBarShow();
                }
                this.winView.isShowToolbarFirstAfterZoom = false;
            } else {
                this.winView.showOrHideToolBar();
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        this.winView.touchMove(e2, distanceX, distanceY);
        return true;
    }
}

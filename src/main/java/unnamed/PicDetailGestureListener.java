/*
 * Gesture listener for the picture viewer. It sends confirmed single taps to
 * PicDetailActivity.handleTap, and returns false for double taps and flings so neither is reported
 * as handled here.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.browser.pic.detail.PicDetailActivity;

/**
 * 图片查看器的手势监听器，单击交给PicDetailActivity处理
 */
public final class PicDetailGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PicDetailActivity activity;

    public PicDetailGestureListener(PicDetailActivity activity) {
        super();
        this.activity = activity;
    }

    public final boolean onDoubleTap(final MotionEvent motionEvent) {
        return false;
    }

    public final boolean onFling(final MotionEvent motionEvent1, final MotionEvent motionEvent2, final float velocityX, final float velocityY) {
        return false;
    }

    public final boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
        PicDetailActivity.handleTap(activity);
        // Returns false even after the tap has been passed on.
        return false;
    }
}

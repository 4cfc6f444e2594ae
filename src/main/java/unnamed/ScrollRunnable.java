/*
 * Runnable that starts a 250 ms alpha fade on a read mode scroller once the scroller's deadline
 * has passed. It sets the fade keyframes, starts fading and then requests a redraw.
 */
package unnamed;

import android.graphics.Interpolator;
import android.view.animation.AnimationUtils;

import com.baidu.browser.sailor.feature.readmode.BdReadModeScroller;

public final class ScrollRunnable implements Runnable {
    final BdReadModeScroller scroller;

    private ScrollRunnable(BdReadModeScroller scroller) {
        this.scroller = scroller;
    }

    public ScrollRunnable(BdReadModeScroller scroller, byte marker) {
        this(scroller);
    }

    @Override
    public final void run() {
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        // Before the deadline nothing happens, and the runnable does not reschedule itself.
        if (currentTime >= BdReadModeScroller.getDeadline(this.scroller)) {
            int now = (int) currentTime;
            Interpolator interpolator = this.scroller.fadeInterpolator;
            interpolator.setKeyFrame(0, now, BdReadModeScroller.getAlphaFrom(this.scroller));
            // Keyframe 1 is 250 ms after keyframe 0, fading from the start alpha to the end alpha;
            // e.g. now=1000 gives frames at 1000 and 1250.
            interpolator.setKeyFrame(1, (int) (((long) now) + 250), BdReadModeScroller.getAlphaTo(this.scroller));
            BdReadModeScroller.startFading(this.scroller);
            this.scroller.invalidate();
        }
    }
}

/*
 * Listens to an animation on the window view, and when it ends, posts a runnable that hides the
 * title bar. The hide then runs on a later pass of the current thread's message loop rather than
 * inside the animation callback, so the thread must have a Looper for new Handler() to work.
 */
package unnamed;

import android.os.Handler;
import android.view.animation.Animation;

import com.baidu.browser.videoplayer.cyber.BdCyberWinView;

public final class WinViewAnimationListener implements Animation.AnimationListener {
    final BdCyberWinView view;

    public WinViewAnimationListener(BdCyberWinView view2) {
        this.view = view2;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        animation.toString();
        new Handler().post(new HideTitleBarRunnable(this));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}

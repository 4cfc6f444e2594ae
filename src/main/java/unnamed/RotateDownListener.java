/*
 * All three callbacks are empty, so attaching this listener or leaving it off never changes how
 * the arrow turns or where it stops.
 */
package unnamed;

import android.view.animation.Animation;

import com.selretro.library.views.CellPullRefreshFooter;

/**
 * Listener of the footer's rotate-down arrow animation. The footer reads nothing back from it and
 * the animation resource itself decides where the arrow rests, so no step of the animation needs
 * handling here.
 */
public final class RotateDownListener implements Animation.AnimationListener {
    /**
     * Kept from the constructor; the callbacks here do not touch it.
     */
    final CellPullRefreshFooter footer;

    public RotateDownListener(CellPullRefreshFooter footer) {
        this.footer = footer;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }
}

/*
 * Factory for 300 ms vertical slide animations of the video players' bars. Offsets are given in
 * multiples of the bar's own height. Show and hide for each bar are mirror images that share one
 * builder.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Builds the slide animations of the video players' bars: the tool bar at the bottom slides down
 * out of view and back up, the title bar at the top slides up out of view and back down. Each
 * moves the bar by its own height and reports to the given listener.
 */
public final class AnimationFactory {
    private static final long DURATION = 300L;

    private AnimationFactory() {
    }

    public static Animation createToolbarShowAnim(Animation.AnimationListener listener) {
        // Moves from 1, one height below (hidden), to 0, in place.
        return create(1.0f, 0.0f, listener);
    }

    public static Animation createToolbarHideAnim(Animation.AnimationListener listener) {
        return create(0.0f, 1.0f, listener);
    }

    public static Animation createTitlebarShowAnim(Animation.AnimationListener listener) {
        // -1 is one height above, where the title bar is hidden.
        return create(-1.0f, 0.0f, listener);
    }

    public static Animation createTitlebarHideAnim(Animation.AnimationListener listener) {
        return create(0.0f, -1.0f, listener);
    }

    /**
     * Vertical move between the two offsets, in heights of the animated view.
     */
    private static Animation create(float fromY, float toY, Animation.AnimationListener listener) {
        // X stays at 0 so only vertical motion happens. Because offsets are relative to the view
        // itself, one set of values fits bars of any height: a 48 px bar moves 48 px.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        animation.setAnimationListener(listener);
        return animation;
    }
}

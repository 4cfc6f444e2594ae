/*
 * Animation listener for a VideoPlayerManager that sets a background resource on the player's
 * suspended window when the animation ends, and ignores start and repeat.
 */
package unnamed;

import android.view.animation.Animation;

final class BackgroundAnimationListener
    implements Animation.AnimationListener
{

    final VideoPlayerManager player;

    BackgroundAnimationListener(VideoPlayerManager videoplayermanager)
    {
        player = videoplayermanager;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        player.suspendedWin.setBackgroundResource(2130838484);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}

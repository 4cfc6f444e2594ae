/*
 * Animation callback that, when the animation finishes, sets a fixed drawable as the background of
 * the player's suspendedView; start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {

	final VideoPlayerManager2 titleBar;
	
	AnimationEndListener(VideoPlayerManager2 titleBar) {
		this.titleBar = titleBar;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		this.titleBar.suspendedView.setBackgroundResource(2130838510);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
	}

}

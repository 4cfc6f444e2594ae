/*
 * Runnable that applies the end state of a title-bar animation. After the view's hide animation
 * the title becomes GONE (8), and after its show animation it becomes VISIBLE (0). Any other
 * animation changes nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.baidu.browser.videoplayer.original.VideoFullScreenView;

public final class TitlebarAnimRunnable implements Runnable {

	final Animation animation;
	final VideoFullScreenView view;
	
	public TitlebarAnimRunnable(VideoFullScreenView view, Animation animation) {
		this.view = view;
		this.animation = animation;
	}
	
	@Override
	public final void run() {
		if(this.animation.equals(this.view.mTitlebarHideAnim)) {
			this.view.mTitle.setVisibility(8);
		} else if(this.animation.equals(this.view.mTitlebarShowAnim)) {
			this.view.mTitle.setVisibility(0);
		}

	}
}

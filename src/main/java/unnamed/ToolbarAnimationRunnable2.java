/*
 * Runnable that finishes a toolbar animation on a video view: it clears the view's isAnimShowing
 * flag, then shows or hides the toolbar depending on which of the view's two toolbar animations it
 * holds.
 */
package unnamed;

import android.view.animation.Animation;

import com.baidu.browser.videoplayer.original.VideoBaseView;

public final class ToolbarAnimationRunnable2 implements Runnable {
    final Animation animation;
    final VideoBaseView videoView;

    public ToolbarAnimationRunnable2(VideoBaseView videoView2, Animation animation2) {
        this.videoView = videoView2;
        this.animation = animation2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.animation != null) {
            this.videoView.isAnimShowing = false;
            // Matched with equals, so an animation that is neither toolbar animation leaves the
            // toolbar as it is.
            if (this.animation.equals(this.videoView.mToolbarShowAnim)) {
                this.videoView.showToolBar();
            } else if (this.animation.equals(this.videoView.mToolbarHideAnim)) {
                this.videoView.hideToolBar();
                this.videoView.onToolBarHide();
            }
        }
    }
}

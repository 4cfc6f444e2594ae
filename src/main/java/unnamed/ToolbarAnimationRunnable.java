/*
 * Finishes a toolbar animation on the BdCyberBaseView by first clearing the showing flag. If given
 * the view's show animation, it shows the toolbar and schedules message 2 after 3000 ms; if given
 * the hide animation, it hides the toolbar. A null or other animation only clears the flag.
 */
package unnamed;

import android.view.animation.Animation;

import com.baidu.browser.videoplayer.cyber.BdCyberBaseView;

public final class ToolbarAnimationRunnable implements Runnable {
    final BdCyberBaseView view;
    final Animation animation;
    
    public ToolbarAnimationRunnable(final BdCyberBaseView cyberView, final Animation animation) {
        super();
        this.view = cyberView;
        this.animation = animation;
    }
    
    @Override
    public final void run() {
    	view.isAnimShowing = false;
        if (this.animation != null) {
            if (this.animation.equals(view.mToolbarShowAnim)) {
            	view.mToolbar.setVisibility(0);
                view.onToolBarShow();
                // Removing first leaves a single pending message 2.
                view.mHandler.removeMessages(2);
                view.mHandler.sendEmptyMessageDelayed(2, 3000L);
            }
            else if (this.animation.equals(view.mToolbarHideAnim)) {
            	view.isAnimShowing = false;
                if (view.mToolbar.getVisibility() != 8) {
                	view.mToolbar.setVisibility(8);
                }
                view.onToolBarHide();
            }
        }
    }
}

/*
 * Applies the end state of a title bar animation on the full-screen view: after the hide animation
 * the bar is set to GONE (8), and after the show animation to VISIBLE (0). Any other animation
 * leaves the bar unchanged.
 */
package unnamed;

import android.view.animation.Animation;

import com.baidu.browser.videoplayer.cyber.BdCyberFullView;

public final class TitleBarAnimRunnable implements Runnable {
    final Animation animation;
    final BdCyberFullView view;

    public TitleBarAnimRunnable(BdCyberFullView view2, Animation animation2) {
        this.view = view2;
        this.animation = animation2;
    }

    @Override
    public final void run() {
        if (this.animation.equals(this.view.mTitlebarHideAnim))
            this.view.titleBar.setVisibility(8);
        else if (this.animation.equals(this.view.mTitlebarShowAnim))
            this.view.titleBar.setVisibility(0);
    }
}

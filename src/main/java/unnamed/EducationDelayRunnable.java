package unnamed;

import com.baidu.browser.settings.BdSettingDefaultBrowserEducationView;

/**
 * 制造延迟
 * 
 * 
 */
final class EducationDelayRunnable implements Runnable {
    final EducationDelayAnimationListener animationListener;
    EducationDelayRunnable(EducationDelayAnimationListener listener) {
        this.animationListener = listener;
    }

    @Override
    public final void run() {
        // Alternates the phases. While the show phase is marked running, the finger plays the
        // reset animation. Otherwise it plays the move animation.
        this.animationListener.educationView.fingerImage.clearAnimation();
        if (this.animationListener.educationView.isAnimationRunning()) {
            this.animationListener.educationView.fingerImage.
                    startAnimation(this.animationListener.educationView.getResetAnimation());
        } else {
            this.animationListener.educationView.fingerImage.
                    startAnimation(this.animationListener.educationView.getMoveAnimation());
        }
    }
}

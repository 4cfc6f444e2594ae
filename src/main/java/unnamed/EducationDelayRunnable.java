/*
 * Runnable posted one second after an animation ends: it stops the finger image's current
 * animation and starts the next one on the guide view.
 */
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
        BdSettingDefaultBrowserEducationView.getFingerImage(this.animationListener.educationView).clearAnimation();
        // The running flag is set when the show animation ends and cleared when the hide animation
        // ends. While it is true the finger plays the reset animation, otherwise the move
        // animation.
        if (BdSettingDefaultBrowserEducationView.isAnimationRunning(this.animationListener.educationView)) {
            BdSettingDefaultBrowserEducationView.getFingerImage(this.animationListener.educationView).
                    startAnimation(BdSettingDefaultBrowserEducationView.getResetAnimation(this.animationListener.educationView));
        } else {
            BdSettingDefaultBrowserEducationView.getFingerImage(this.animationListener.educationView).
                    startAnimation(BdSettingDefaultBrowserEducationView.getMoveAnimation(this.animationListener.educationView));
        }
    }
}

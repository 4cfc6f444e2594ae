/*
 * Runnable posted 350 ms after the show animation ends; it asks the guide view to fade the finger
 * image, now placed beside the pointer.
 */
package unnamed;

import com.baidu.browser.settings.BdSettingDefaultBrowserEducationView;

/**
 * 显示之后的runnable
 * 
 * 
 */
final class EducationShowRunnable implements Runnable {
    final EducationShowAnimationListener animationListener;
    EducationShowRunnable(EducationShowAnimationListener listener) {
        this.animationListener = listener;
    }

    @Override
    public final void run() {
        this.animationListener.educationView.fadeView(
                BdSettingDefaultBrowserEducationView.getFingerImage(this.animationListener.educationView));
    }
}

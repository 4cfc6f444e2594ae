/*
 * Runnable posted 750 ms after the hide animation ends; it asks the guide view to fade its finger
 * image.
 */
package unnamed;

import com.baidu.browser.settings.BdSettingDefaultBrowserEducationView;

/**
 * 线程隐藏
 * 
 * 
 */
final class EducationHideRunnable implements Runnable {
    final EducationHideAnimationListener animationListener;
    EducationHideRunnable(EducationHideAnimationListener listener) {
        this.animationListener = listener;
    }

    @Override
    public final void run() {
        this.animationListener.educationView.fadeView(
                BdSettingDefaultBrowserEducationView.getFingerImage(this.animationListener.educationView));
    }
}

/*
 * Listener for the guide's hide step. At the start it hides the pointer and puts the finger back
 * on its stored layout params. At the end it clears the running flag, stops the finger animation
 * and, 750 ms later, runs EducationHideRunnable to fade the finger.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.baidu.browser.settings.BdSettingDefaultBrowserEducationView;

/**
 * 隐藏动画监听
 * 
 * 
 */
public final class EducationHideAnimationListener implements
        Animation.AnimationListener {
    final BdSettingDefaultBrowserEducationView educationView;

    public EducationHideAnimationListener(
            BdSettingDefaultBrowserEducationView eduview) {
        educationView = eduview;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        // Clearing the flag here makes the next EducationDelayRunnable pick the move animation
        // instead of the reset one.
        BdSettingDefaultBrowserEducationView.setAnimationRunning(educationView, false);
        BdSettingDefaultBrowserEducationView.getFingerImage(educationView).clearAnimation();
        System.out.println("back is end");
        Handler handler = new Handler();
        handler.postDelayed(new EducationHideRunnable(this), 750L);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {
        System.out.println("back is start");
        BdSettingDefaultBrowserEducationView.getPointerImage(educationView).setVisibility(View.GONE);
        BdSettingDefaultBrowserEducationView.getFingerImage(educationView).setLayoutParams(BdSettingDefaultBrowserEducationView
                .getFingerParams(educationView));
    }

}

/*
 * Listener that waits one second after an animation ends, then runs EducationDelayRunnable to
 * start the next finger animation of the guide view.
 */
package unnamed;

import android.os.Handler;
import android.view.animation.Animation;

import com.baidu.browser.settings.BdSettingDefaultBrowserEducationView;

/**
 * 动画结束后延迟1秒开始下一段动画
 * 
 * 
 */
public final class EducationDelayAnimationListener implements
        Animation.AnimationListener {
    final BdSettingDefaultBrowserEducationView educationView;

    public EducationDelayAnimationListener(
            BdSettingDefaultBrowserEducationView eduview) {
        educationView = eduview;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        // new Handler() binds to the calling thread's looper, which the UI thread delivering
        // animation callbacks provides.
        Handler handler = new Handler();
        handler.postDelayed(new EducationDelayRunnable(this), 1000L);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

}

/*
 * Listener for the guide's show step. At the start the finger takes its stored layout params. At
 * the end it sets the running flag, shows the pointer and pins the finger beside the pointer with
 * new bottom-left layout params. EducationShowRunnable fades the finger 350 ms later.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.baidu.browser.settings.BdSettingDefaultBrowserEducationView;
import com.baidu.global.util.ScreenUtil;

/**
 * 动画显示监听
 * 
 * 
 */
public final class EducationShowAnimationListener implements
        Animation.AnimationListener {

    final BdSettingDefaultBrowserEducationView educationView;

    public EducationShowAnimationListener(
            BdSettingDefaultBrowserEducationView eduview) {
        educationView = eduview;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        BdSettingDefaultBrowserEducationView.setAnimationRunning(educationView, true);
        System.out.println("end");
        BdSettingDefaultBrowserEducationView.getPointerImage(educationView).setVisibility(View.VISIBLE);
        BdSettingDefaultBrowserEducationView.getFingerImage(educationView).clearAnimation();
        // The finger's current width and height are reused, so only its position changes through
        // the margins.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                BdSettingDefaultBrowserEducationView.getFingerImage(educationView).getWidth(),
                BdSettingDefaultBrowserEducationView.getFingerImage(educationView).getHeight());
        params.leftMargin = BdSettingDefaultBrowserEducationView.getPointerLeftMargin(educationView);
        // The bottom margin is the pointer's bottom margin minus the finger height plus 16 dp in
        // pixels. For example, a margin of 300, a height of 80 and 16 dp = 32 px at density 2 give
        // 252.
        params.bottomMargin = BdSettingDefaultBrowserEducationView.getPointerBottomMargin(educationView)
                - BdSettingDefaultBrowserEducationView.getFingerImage(educationView).getHeight()
                + ScreenUtil.dip2px(BdSettingDefaultBrowserEducationView.getStoredContext(educationView), 16.0F);
        // 83 is Gravity.BOTTOM | Gravity.LEFT (80 | 3), which makes leftMargin and bottomMargin
        // count from the bottom-left corner.
        params.gravity = 83;
        BdSettingDefaultBrowserEducationView.getFingerImage(educationView).setLayoutParams(params);
        BdSettingDefaultBrowserEducationView.getFingerImage(educationView).invalidate();
        Handler handler = new Handler();
        handler.postDelayed(new EducationShowRunnable(this), 350L);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {
        System.out.println("start");
        BdSettingDefaultBrowserEducationView.getFingerImage(educationView).setLayoutParams(BdSettingDefaultBrowserEducationView
                .getFingerParams(educationView));
    }
}

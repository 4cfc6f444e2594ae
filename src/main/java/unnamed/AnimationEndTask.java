/*
 * Runs once the loading icon's animation ends, posted by DetailAnimationListener. If the
 * activity's loading-pending flag is set, it clears the flag, hides the loading overlay, icon and
 * mask, and turns the stop button into a refresh button. Otherwise it restarts the same animation
 * on the loading icon, so the icon keeps animating until the flag is set.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.view.View;
import android.view.animation.Animation;

import com.baidu.browser.video.content.BdVideoDetailActivity;

final class AnimationEndTask implements Runnable {
    final DetailAnimationListener animationListener;

    final Animation animation;

    AnimationEndTask(DetailAnimationListener listener, Animation anim) {
        animationListener = listener;
        animation = anim;
    }

    @Override
    public void run() {
        // ShowPanelTask sets this flag, and the first animation end after that ends the restart
        // cycle here.
        if (BdVideoDetailActivity.isLoadingPending(animationListener.activity)) {
            BdVideoDetailActivity.setLoadingPending(animationListener.activity, false);
            BdVideoDetailActivity.getLoadingOverlay(animationListener.activity).setVisibility(View.GONE);
            BdVideoDetailActivity.getLoadingIcon(animationListener.activity).setVisibility(View.GONE);
            BdVideoDetailActivity.getLoadingMask(animationListener.activity).setVisibility(View.GONE);
            BdVideoDetailActivity.getStopButton(animationListener.activity).setImageResource(R.drawable.video_icon_refresh);
            // The tag marks the button's state, and DetailAnimationListener sets the stop value
            // again when the next animation starts.
            BdVideoDetailActivity.getStopButton(animationListener.activity).setTag(BdVideoDetailActivity.getRefreshValue());
        } else {
            BdVideoDetailActivity.getLoadingIcon(animationListener.activity).startAnimation(animation);
        }
    }
}

/*
 * Drives the loading icon's animation cycle for the detail activity. At each start it gives the
 * stop button the stop icon and stop tag. At each end it posts an AnimationEndTask, which either
 * restarts the animation or switches the button to refresh.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.os.Handler;
import android.view.animation.Animation;

import com.baidu.browser.video.content.BdVideoDetailActivity;

public final class DetailAnimationListener implements Animation.AnimationListener {

    final BdVideoDetailActivity activity;

    public DetailAnimationListener(BdVideoDetailActivity activityParams) {
        activity = activityParams;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        BdVideoDetailActivity.getStopButton(activity).setImageResource(R.drawable.video_icon_stop);
        BdVideoDetailActivity.getStopButton(activity).setTag(BdVideoDetailActivity.getStopValue());
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Posting lets this callback return before the animation is restarted, and new Handler()
        // binds to the calling thread's looper.
        new Handler().post(new AnimationEndTask(this, animation));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

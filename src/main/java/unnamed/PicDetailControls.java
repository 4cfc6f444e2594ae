/*
 * Finds the viewer's back, title, save, previous and next views in a container and attaches one
 * shared click listener to all five. It slides the whole bar vertically by its own height. toggle
 * picks one of two 600 ms translate animations from the current visibility. The animation
 * callbacks track whether an animation is running and set the final visibility when one ends.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.browser.pic.detail.PicDetailActivity;

/**
 * 图片查看器的控制栏及其滑入滑出动画
 */
public final class PicDetailControls implements Animation.AnimationListener {

    final PicDetailActivity activity;
    /**
     * True while no animation of this bar is running; toggle does nothing while it is false.
     */
    boolean idle;
    ViewGroup container;
    public ImageView backButton;
    public TextView titleView;
    public ImageView saveButton;
    public ImageView prevButton;
    public ImageView nextButton;

    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;

    public PicDetailControls(PicDetailActivity activity, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super();
        this.activity = activity;
        idle = true;
        container = viewGroup;
        backButton = (ImageView) container.findViewById(R.id.back_button);
        backButton.setOnClickListener(onClickListener);
        titleView = (TextView) container.findViewById(R.id.title_text_view);
        titleView.setOnClickListener(onClickListener);
        saveButton = (ImageView) container.findViewById(R.id.save_button);
        saveButton.setOnClickListener(onClickListener);
        prevButton = (ImageView) container.findViewById(R.id.prev_button);
        prevButton.setOnClickListener(onClickListener);
        nextButton = (ImageView) container.findViewById(R.id.next_button);
        nextButton.setOnClickListener(onClickListener);

        // Type 1 is RELATIVE_TO_SELF. showAnimation moves the bar from its place up by its full
        // height, and hideAnimation moves it from one height above back into place.
        showAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, -1.0F);
        showAnimation.setDuration(600L);
        showAnimation.setAnimationListener(this);
        hideAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, -1.0F, 1, 0.0F);
        hideAnimation.setDuration(600L);
        hideAnimation.setAnimationListener(this);
    }

    public final void disableNavigation() {

        prevButton.setEnabled(false);
        nextButton.setEnabled(false);
    }

    public final void enableNavigation() {
        prevButton.setEnabled(true);
        nextButton.setEnabled(true);
    }

    public final void onAnimationEnd(Animation animation) {
        idle = true;
        if (animation.equals(hideAnimation)) {
            // 0 is VISIBLE and 8 is GONE. After hideAnimation slides the bar in, it is made
            // visible; after showAnimation slides it out, it is removed from layout.
            if (container.getVisibility() != 0) {
                container.setVisibility(0);
            }
        } else if ((animation.equals(showAnimation)) && (container.getVisibility() != 8)) {
            container.setVisibility(8);
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        idle = false;
    }

    public final void toggle() {
        if (idle) {
            // A visible bar is slid out with showAnimation; any other state slides it in with
            // hideAnimation. Toggles made during a running animation are dropped.
            if (container.getVisibility() == 0) {

                container.startAnimation(showAnimation);
            } else {
                container.startAnimation(hideAnimation);
            }
        }
    }
}

/*
 * Footer row that spins an ImageView while loading. onFinishInflate looks up the footer_spinner
 * child and loads the rotate animation, so startLoading and stopLoading need a fully inflated
 * view; stopLoading simply clears the running animation.
 */
package com.baidu.browser.pic.list;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PicListLoadingFooterView extends LinearLayout {
    private ImageView spinner;
    private Animation spinAnimation;

    public PicListLoadingFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void startLoading() {
        spinner.startAnimation(spinAnimation);
    }

    public final void stopLoading() {
        spinner.clearAnimation();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        spinner = (ImageView) findViewById(R.id.footer_spinner);
        spinAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.footer_rotate);
    }

}

/*
 * A RelativeLayout with a loading panel, an empty panel and an error panel. Once its XML children
 * are inflated, it caches references to them and starts with only the loading panel showing. The
 * loading text view is looked up lazily, on the first setLoadingText call.
 */
package com.selretro.library.views;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CellListLoading extends RelativeLayout {
    public CellListLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    View emptyView;
    View errorView;
    ImageView errorIcon;
    TextView errorTitle;
    TextView errorSubtitle;
    Button errorButton;
    View loadingView;
    ImageView loadingIcon;
    TextView loadingTitle;
    TextView loadingSubtitle;
    Button loadingButton;
    TextView loadingText;

    Animation spinAnimation;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        emptyView = findViewById(R.id.loading_empty);
        errorView = findViewById(R.id.loading_error);
        loadingView = findViewById(R.id.loading_loading);
        // The spin animation is loaded here with its interpolator replaced by a linear one, so the
        // rotation runs at constant speed through each cycle instead of easing in and out.
        spinAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.refresh_spin);
        spinAnimation.setInterpolator(new LinearInterpolator());

        // If one of the panels is missing from the layout, a later setVisibility call throws
        // NullPointerException. The exception is printed and swallowed, so inflation still
        // completes and the remaining visibilities stay as they were inflated.
        try{
            loadingIcon = findViewById(R.id.refreshprogressImageView); // loading部分图标
            loadingTitle = findViewById(R.id.loading_loadingtitle);// 标题
            loadingSubtitle = findViewById(R.id.loading_loadingSubtitle);
            loadingButton = findViewById(R.id.loading_loadingbutton);

            errorIcon = findViewById(R.id.loading_erroricon); // 出错图标显示
            errorTitle = findViewById(R.id.loading_errortitle);
            errorSubtitle = findViewById(R.id.loading_errorsubtitle);
            errorButton = findViewById(R.id.loading_errorbutton);

            // Starting state: the loading panel is visible, and the empty and error panels are
            // gone.
            loadingView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
            errorView.setVisibility(GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Both overloads share the cached loadingText field, so whichever runs first resolves the view
     * for the other. If the layout has no such ID, setText throws.
     */
    public void setLoadingText(int resId){
        if(loadingText == null) loadingText = findViewById(R.id.loading_loadingtext);
        loadingText.setText(resId);
    }
    public void setLoadingText(String strRes){
        if(loadingText == null) loadingText = findViewById(R.id.loading_loadingtext);
        loadingText.setText(strRes);
    }
}

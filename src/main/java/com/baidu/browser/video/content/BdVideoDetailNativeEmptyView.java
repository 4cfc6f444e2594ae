/*
 * Placeholder for the video detail page with two states: a spinning loading icon, and an empty
 * layout with a title, a message and a retry button. setState switches between them, and
 * hideLoading stops only the spinner. Retry clicks are forwarded to an
 * OnPullToRefreshClickListener the caller sets; with none set, the click does nothing.
 */
package com.baidu.browser.video.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.inter.R;

import unnamed.OnPullToRefreshClickListener;
import unnamed.TouchAlphaListener;

/**
 * 视频详情界面的空白视图，包含加载中和空两种状态
 */
public class BdVideoDetailNativeEmptyView extends FrameLayout implements View.OnClickListener {
    /**
     * These are plain static ints compared by value in setState; any state other than
     * STATE_LOADING takes the empty branch.
     */
    public static int STATE_LOADING = 1;
    
    public static int STATE_EMPTY = 2;
    
    private LinearLayout loadingLayout;
    
    private TextView titleView;
    
    private TextView messageView;
    
    private Button retryButton;

    private ImageView loadingIcon;
    
    private OnPullToRefreshClickListener listener;

    public BdVideoDetailNativeEmptyView(final Context context) {
        this(context, null);
    }

    public BdVideoDetailNativeEmptyView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. The layout is inflated into this view, its children are
     * cached, and the retry button also gets a TouchAlphaListener for touch feedback.
     */
    public BdVideoDetailNativeEmptyView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(context, R.layout.vidoe_detail_empty_pager, this);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_video_empty_loading);
        titleView = (TextView) findViewById(R.id.tv_empty_title);
        messageView = (TextView) findViewById(R.id.tv_empty_message);
        retryButton = (Button) findViewById(R.id.tv_empty_btn);
        retryButton.setOnClickListener(this);
        retryButton.setOnTouchListener(new TouchAlphaListener());
        
        loadingIcon = (ImageView) findViewById(R.id.iv_empty_loading);
    }
    
    public static void reset() {
    }
    
    public final void setState(final int state) {
        if (state == STATE_LOADING) {
            loadingIcon.setVisibility(View.VISIBLE);
            
            // Rotates a full turn around the icon's own center every 1000 ms at constant speed,
            // repeating until clearAnimation.
            RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            
            ra.setInterpolator(new LinearInterpolator());
            ra.setDuration(1000);
            ra.setRepeatCount(Animation.INFINITE);
            
            loadingIcon.startAnimation(ra);
            // The empty layout is hidden while loading, so only the spinner shows.
            loadingLayout.setVisibility(View.GONE);
           
        } else {
            // The animation is cleared as well as hidden so that the infinite rotation stops.
            loadingIcon.setVisibility(View.GONE);
            loadingIcon.clearAnimation();
            
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Stops the spinner without showing the empty layout, unlike setState with a non-loading
     * state.
     */
    public final void hideLoading() {
        loadingIcon.setVisibility(View.GONE);
        loadingIcon.clearAnimation();
    }
        
    @Override
    public void onClick(final View v) {
        // With no listener set, the retry click is ignored.
        if (listener != null) {
            listener.onClick();
        }
            
    }
    
    public void setOnPullToRefreshClickListener(final OnPullToRefreshClickListener lsn) {
        this.listener = lsn;
    }
}

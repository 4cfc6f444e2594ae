/*
 * Title bar for the full-screen player, showing the title text from VideoPlayerManager with back,
 * more and play-with buttons. Back and play-with clicks are reported to a PlayerActionListener,
 * which VideoFullScreenView registers as itself; the more button only toggles the play-with button
 * here.
 */
package com.baidu.browser.videoplayer.original;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.VideoPlayerManager;
import unnamed.PlayerActionListener;

public class VideoFullScreenTitle extends LinearLayout implements View.OnClickListener {
    private View mBackButton;
    private View mMoreButton;
    private View mPlayWithButton;
    private TextView mTitleText;
    
    private PlayerActionListener mTitleListener;

    public VideoFullScreenTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Runs when an animation starts on this view and is also called by VideoFullScreenView when a
     * toolbar animation starts, so the play-with button is never left open during the title
     * animation.
     */
    @Override
    public void onAnimationStart() {
        mPlayWithButton.setVisibility(View.GONE);
    }

    /***
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch(v.getId()) {
            case R.id.videoplayer_back:
                if (mTitleListener != null) {
                    mTitleListener.onBack();
                }
                break;
            case R.id.videoplayer_more:
                if (mPlayWithButton.getVisibility() == View.VISIBLE) {
                    mPlayWithButton.setVisibility(View.GONE);
                } else {
                    mPlayWithButton.setVisibility(View.VISIBLE);
                }
                break;
            // Choosing play-with closes it before notifying; listener calls are skipped when none
            // is set.
            case R.id.videoplayer_playwith:
                mPlayWithButton.setVisibility(View.GONE);
                if (mTitleListener != null) {
                    mTitleListener.onPlayWith();
                }
                break;
            }
        }
    }
    
    /**
     * All four children must exist in the layout; the title text is read once here and not
     * refreshed afterwards.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBackButton = findViewById(R.id.videoplayer_back);
        mBackButton.setOnClickListener(this);
        mMoreButton = findViewById(R.id.videoplayer_more);
        mMoreButton.setOnClickListener(this);
        mPlayWithButton = findViewById(R.id.videoplayer_playwith);
        mPlayWithButton.setOnClickListener(this);
        mTitleText = (TextView)findViewById(R.id.videoplayer_title_text);
        mTitleText.setText(VideoPlayerManager.getInstance().getTitle2());
    }
    
    /**
     * Replaces any previous listener; null makes back and play-with clicks notify no one.
     */
    public void setOnTitleListener(PlayerActionListener listener) {
        mTitleListener = listener;
    }
    
    /** Consumes every touch event so it does not reach the views below.
     * {@inheritDoc}
     *  */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
}

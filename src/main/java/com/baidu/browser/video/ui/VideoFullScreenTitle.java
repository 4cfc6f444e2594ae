/*
 * Title bar for full-screen video. It shows the player's current file name, or the current browser
 * tab's page title when that name is empty, and forwards clicks to a TitleListener. The
 * video_highPic view toggles the video_toggle_btn menu, and clicking the menu hides it before
 * calling onMenuItemClick.
 */
package com.baidu.browser.video.ui;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.BrowserFrame;
import unnamed.TextUtil;
import unnamed.TitleListener;
import unnamed.VideoPlayerManager;

public class VideoFullScreenTitle extends LinearLayout implements View.OnClickListener {
    
    private View backButton;

    private View toggleButton;

    private View moreMenu;

    private TextView titleText;

    private TitleListener titleListener;
    
    public VideoFullScreenTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null views are ignored; clicks on other ids do nothing.
     */
    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.video_back_btn:
                    if (titleListener != null) {
                        titleListener.onBackClick();
                    }
                    break;
                case R.id.video_highPic:
                    if (moreMenu.getVisibility() == View.VISIBLE) {
                        moreMenu.setVisibility(View.GONE);
                    } else {
                        moreMenu.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.video_toggle_btn:
                    moreMenu.setVisibility(View.GONE);
                    if (titleListener != null) {
                        titleListener.onMenuItemClick();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backButton = findViewById(R.id.video_back_btn);
        backButton.setOnClickListener(this);
        toggleButton = findViewById(R.id.video_highPic);
        toggleButton.setOnClickListener(this);
        moreMenu = findViewById(R.id.video_toggle_btn);
        moreMenu.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.video_title);
        // Any exception while finding the title is swallowed, leaving the title text as inflated.
        try {
            String name = VideoPlayerManager.getInstance().getCurrentFileName();
            if (TextUtil.isEmpty(name)) {
                name = BrowserFrame.instance.getCurrentTab().getWebView().getTitle();
                // The page title used as a fallback is also stored as the player's referer.
                VideoPlayerManager.getInstance().setReferer(name);
            }
            titleText.setText(name);
        } catch (Exception exception) {
        }
    }

    /**
     * Returns true whatever the super call did, so the bar consumes every touch that reaches it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

    public void setOnTitleListener(TitleListener listener) {
        this.titleListener = listener;
    }

    /**
     * Called by VideoFullScreenView each time one of its listened animations starts, so the menu
     * closes whenever the bars move.
     */
    @Override
    public void onAnimationStart() {
        moreMenu.setVisibility(View.GONE);
    }
}

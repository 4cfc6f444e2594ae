/*
 * Drives a FrameLayout overlay that shows one of several arrangements of its children (progress
 * container, spinning icon, loading text, stop text, play button) for an integer status passed to
 * setStatus. onFinishInflate must run first: it looks up every child and loads the rotation
 * animation, and setStatus, hidePlayButton and showPlayButton dereference those fields without
 * null checks. Each handled status makes the overlay visible and sets its background to black or
 * transparent. Any other value stops the animation and hides the whole overlay. Status 1 changes
 * nothing on screen. The current status is kept for getStatus.
 */
package com.baidu.browser.video.ui;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class VideoLoadingView extends FrameLayout{

    /**
     * Read only by status 7, which hides it; no case here shows it.
     */
    private View errorView;
	private View progressContainer;
	private View loadingIcon;
	private TextView loadingText;
	private TextView stopText;
	private ImageView winPlayButton;
	/**
	 * Loaded once and reused by every startAnimation call, so all spinning cases share one
	 * Animation instance.
	 */
	private Animation rotateAnimation;
	
	/**
	 * setStatus stores the latest value here and copies the previous one into lastStatus first.
	 */
	private int status;
	private int lastStatus;
	/**
	 * Background used by the opaque cases; statuses 6 and 8 pass 0 instead, which as an ARGB int
	 * is fully transparent.
	 */
	private int backgroundColor = Color.BLACK;
	
	public VideoLoadingView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
    }

	@Override
	protected void onFinishInflate() {
		loadingIcon = findViewById(R.id.video_loading_icon);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(),
                2130968611);
        // A linear interpolator keeps the icon turning at a constant speed instead of easing in
        // and out on each cycle.
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        errorView = findViewById(R.id.video_loading_error);
        progressContainer = findViewById(R.id.video_loading_progress_container);
        loadingText = (TextView) findViewById(R.id.video_loading_text);
        stopText = (TextView) findViewById(R.id.viedo_loading_stop_text);
        winPlayButton = (ImageView)findViewById(R.id.video_play_button);
	}

	public void setStatus(int status) {
		// The previous value is copied before the overwrite, so lastStatus moves even when the new
		// status is 1 or unhandled.
		lastStatus = this.status;
	    this.status = status;
	    String logMessage = "video status = " + this.status;
		switch (status) {
        case 1:
            break;
        // Statuses 2 and 6 build the same spinner-and-text layout; they differ only in background,
        // opaque here and transparent in 6.
        case 2:
        	ensureVisible();
            progressContainer.setVisibility(View.VISIBLE);
            loadingIcon.setVisibility(View.VISIBLE);
            winPlayButton.setVisibility(View.GONE);
            loadingIcon.startAnimation(rotateAnimation);
            stopText.setVisibility(View.GONE);
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(getResources().getString(2131427368));
            setBackgroundColor(backgroundColor);
            break;

        // The stop text replaces the spinner; the animation is cleared as well as hidden so it
        // stops running.
        case 3:
            ensureVisible();
            progressContainer.setVisibility(View.GONE);
            loadingIcon.setVisibility(View.GONE);
            winPlayButton.setVisibility(View.GONE);
            loadingIcon.clearAnimation();
            loadingText.setVisibility(View.GONE);
            stopText.setVisibility(View.VISIBLE);
            stopText.setText(getResources().getString(2131427852));
            setBackgroundColor(backgroundColor);
            break;

        // Of the controls, only the play button remains; the progress container is hidden too.
        case 4:
            ensureVisible();
            progressContainer.setVisibility(View.GONE);
            loadingIcon.setVisibility(View.GONE);
            winPlayButton.setVisibility(View.VISIBLE);
            loadingIcon.clearAnimation();
            loadingText.setVisibility(View.GONE);
            stopText.setVisibility(View.GONE);
            setBackgroundColor(backgroundColor);
            break;

        case 6:
    		ensureVisible();
        	progressContainer.setVisibility(View.VISIBLE);
            loadingIcon.setVisibility(View.VISIBLE);
            winPlayButton.setVisibility(View.GONE);
            loadingIcon.startAnimation(rotateAnimation);
            stopText.setVisibility(View.GONE);
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(getResources().getString(2131427368));
            setBackgroundColor(0);
        	break;

        // Statuses 7, 8 and 9 keep the progress container with the play button and no spinner;
        // only 7 also hides the error view, and 8 is transparent.
        case 7:
            ensureVisible();
            progressContainer.setVisibility(View.VISIBLE);
            loadingIcon.setVisibility(View.GONE);
            winPlayButton.setVisibility(View.VISIBLE);
            loadingIcon.clearAnimation();
            loadingText.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            stopText.setVisibility(View.GONE);
            setBackgroundColor(backgroundColor);
            break;

        case 8:
            ensureVisible();
            progressContainer.setVisibility(View.VISIBLE);
            loadingIcon.setVisibility(View.GONE);
            winPlayButton.setVisibility(View.VISIBLE);
            loadingIcon.clearAnimation();
            stopText.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            setBackgroundColor(0);
            break;
        case 9:
            ensureVisible();
            progressContainer.setVisibility(View.VISIBLE);
            loadingIcon.setVisibility(View.GONE);
            winPlayButton.setVisibility(View.VISIBLE);
            loadingIcon.clearAnimation();
            stopText.setVisibility(View.GONE);
        	loadingText.setVisibility(View.GONE);
            setBackgroundColor(backgroundColor);
            break;
        // Unhandled statuses hide the whole overlay; the visibility check skips a redundant
        // setVisibility when it is already GONE.
        default:
             loadingIcon.clearAnimation();

            if (getVisibility() != View.GONE)
                setVisibility(View.GONE);

            break;
        }

	}
	
	private void ensureVisible() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }	    
	}

    /**
     * The null check makes this a no-op if called before onFinishInflate has found the button.
     */
    public void setWinPlayBtnClickListener(OnClickListener l) {
    	if (winPlayButton != null) {
    		winPlayButton.setOnClickListener(l);
    	}
	}
    
    public final void resetPlayButton(){
    	if (winPlayButton != null) {
    	  winPlayButton.setImageResource(2130838492);
    	}
    }
    
    /**
     * Returns true only when this call actually hid the button, so a caller can record that it
     * must show it again later, as VideoSuspendedWin does with needsRestore.
     */
    public final boolean hidePlayButton() {
    	boolean ret = false;
    	if (winPlayButton.getVisibility() == View.VISIBLE) {
			winPlayButton.setVisibility(View.GONE);
			ret = true;
		}
    	return  ret;
    }
    
    public final void showPlayButton() {
    	if (winPlayButton.getVisibility() != View.VISIBLE) {
    		winPlayButton.setVisibility(View.VISIBLE);
		}    	
    }
    
    public final int getStatus() {
    	return status;
    }
}

/*
 * Shows a buffering spinner with text, an error message or a play button over the video, chosen by
 * the integer passed to setStatus. onFinishInflate must run first: it looks up the child views and
 * loads the spinner animation, and every other method except setPlayBtnImage and
 * setWinPlayBtnClickListener uses those fields without a null check. status keeps the last value
 * set, so resetLoading can tell whether the spinner should be running.
 */
package com.baidu.browser.videoplayer.original;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class VideoLoadingView extends FrameLayout {
	/**
	 * Cast to ImageView in resetLoading, so the layout must supply an ImageView under this id.
	 */
	private View loadingImage;
	private Animation loadingAnim;
	private View errorView;
	private View loadingPanel;
	private TextView loadingText;
	private TextView errorText;
	private ImageView playBtn;
	/**
	 * Background for the opaque states; statuses 6 and 8 use a transparent background instead.
	 */
	private int bgColor = Color.BLACK;
	
	/**
	 * Last value passed to setStatus, read by resetLoading and getStatus; it is 0 until the first
	 * setStatus call.
	 */
	private int status;
	/**
	 * Holds the status that was current before the most recent setStatus call.
	 */
	private int lastStatus;

	public VideoLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void ensureVisible(){
		if(this.getVisibility() != View.VISIBLE){
			setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Reloads the drawable, then restarts the animation only for statuses 2 and 6, the two in
	 * which setStatus shows an animated spinner. Clearing first makes the animation start again
	 * from its beginning.
	 */
	public final void resetLoading() {
		((ImageView) loadingImage).setImageResource(R.drawable.loading);
		if (status == 2 || status == 6) {
			loadingImage.clearAnimation();
			loadingImage.startAnimation(loadingAnim);
		}
	}

	/**
	 * The size is taken as raw pixels, which matches a value from Resources.getDimension, as
	 * passed by VideoSuspendedWin.
	 */
	public final void setTextSize(float size) {
		loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/**
	 * The null check allows this call before inflation finishes; hidePlayBtn and showPlayBtn have
	 * no such check.
	 */
	public final void setPlayBtnImage(int resId) {
		if(playBtn != null){
			playBtn.setImageResource(resId);
		}
	}
	
	/**
	 * Returns true only when this call changed the button from VISIBLE to GONE, so a caller can
	 * restore it later. A button that is INVISIBLE or already GONE gives false.
	 */
	public final boolean hidePlayBtn() {
		boolean result = false;
		if(playBtn.getVisibility() == View.VISIBLE){
			playBtn.setVisibility(View.GONE);
			result = true;
		}
		return result;
	}
	
	public final void showPlayBtn() {
		if(playBtn.getVisibility() != View.VISIBLE){
			playBtn.setVisibility(View.VISIBLE);
		}
	}
	
	public final int getStatus() {
		return status;
	}

	@Override
	protected void onFinishInflate() {
		loadingImage = findViewById(R.id.nid_full_mediacontroller_buffer);
		loadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
		loadingAnim.setInterpolator(new LinearInterpolator());
		errorView = findViewById(R.id.nid_video_error);
		loadingPanel = findViewById(R.id.loading_panel);
		loadingText = (TextView) findViewById(R.id.nid_full_mediacontroller_middle_text_info);
		errorText = (TextView) findViewById(R.id.nid_video_error_info_text);
		playBtn = (ImageView) findViewById(R.id.nid_full_mediacontroller_middle_play_btn);
	}

	/**
	 * Shows the loading, error or play-button views for the given status; unknown statuses hide the view.
	 */
	public void setStatus(int status) {
		// The old value is saved before it is overwritten.
		this.lastStatus = this.status;
		this.status = status;
		String sss3 = "video status = " + status;
		switch (status) {
			case 1:
				// keeps the current views unchanged
				break;
			// Both statuses show the spinner and the buffering text; 6 differs only by a
			// transparent background.
			case 2:
			case 6:
				ensureVisible();
				loadingPanel.setVisibility(View.VISIBLE);
				loadingImage.setVisibility(View.VISIBLE);
				playBtn.setVisibility(View.GONE);
				loadingImage.startAnimation(loadingAnim);
				errorText.setVisibility(View.GONE);
				loadingText.setVisibility(View.VISIBLE);
				loadingText.setText(getResources().getString(R.string.nid_buffering_text));
				setBackgroundColor(status == 6 ? Color.TRANSPARENT : bgColor);
				break;
			// Shows the error view and error text and hides the spinner and play button.
			case 3:
				ensureVisible();
				loadingPanel.setVisibility(View.GONE);
				loadingImage.setVisibility(View.GONE);
				playBtn.setVisibility(View.GONE);
				loadingImage.clearAnimation();
				loadingText.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(getResources().getString(R.string.nid_buffering_error_text));
				setBackgroundColor(bgColor);
				break;
			// Shows only the play button; errorView is not touched, so it keeps whatever
			// visibility it had before.
			case 4:
				ensureVisible();
				loadingPanel.setVisibility(View.GONE);
				loadingImage.setVisibility(View.GONE);
				playBtn.setVisibility(View.VISIBLE);
				loadingImage.clearAnimation();
				loadingText.setVisibility(View.GONE);
				errorText.setVisibility(View.GONE);
				setBackgroundColor(bgColor);
				break;
			// Like 4, but the loading panel stays visible and errorView is hidden explicitly.
			case 7:
				ensureVisible();
				loadingPanel.setVisibility(View.VISIBLE);
				loadingImage.setVisibility(View.GONE);
				playBtn.setVisibility(View.VISIBLE);
				loadingImage.clearAnimation();
				loadingText.setVisibility(View.GONE);
				errorView.setVisibility(View.GONE);
				errorText.setVisibility(View.GONE);
				setBackgroundColor(bgColor);
				break;
			// Statuses 8 and 9 match except for the background: 8 is transparent and 9 uses
			// bgColor. Neither changes errorView.
			case 8:
				ensureVisible();
				loadingPanel.setVisibility(View.VISIBLE);
				loadingImage.setVisibility(View.GONE);
				playBtn.setVisibility(View.VISIBLE);
				loadingImage.clearAnimation();
				errorText.setVisibility(View.GONE);
				loadingText.setVisibility(View.GONE);
				setBackgroundColor(Color.TRANSPARENT);
				break;
			case 9:
				ensureVisible();
				loadingPanel.setVisibility(View.VISIBLE);
				loadingImage.setVisibility(View.GONE);
				playBtn.setVisibility(View.VISIBLE);
				loadingImage.clearAnimation();
				errorText.setVisibility(View.GONE);
				loadingText.setVisibility(View.GONE);
				setBackgroundColor(bgColor);
				break;
			// Any other value, including 0 and 5, stops the spinner and hides the whole view while
			// leaving the children's visibility as it was.
			default:
				loadingImage.clearAnimation();
				if(getVisibility() != View.GONE){
					setVisibility(View.GONE);
				}
				break;
		}
	}
	
public void setWinPlayBtnClickListener(View.OnClickListener listener) {
		if(playBtn != null){
			playBtn.setOnClickListener(listener);
		}
	}
}

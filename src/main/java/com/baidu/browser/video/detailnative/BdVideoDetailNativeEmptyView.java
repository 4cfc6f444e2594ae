/*
 * Shows either a spinning loading icon or a message block with a retry button, inflated from a
 * layout into this frame. setState switches between the two, hideLoading stops only the spinner,
 * and a retry click goes to the RetryCallback set through setOnPullToRefreshClickListener.
 */
package com.baidu.browser.video.detailnative;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.inter.R;

import unnamed.NightModeManager;
import unnamed.RetryCallback;
import unnamed.PressEffectTouchListener;

public class BdVideoDetailNativeEmptyView extends FrameLayout implements View.OnClickListener {
	
	/**
	 * setState treats any value other than STATE_LOADING as the message state.
	 */
	public static int STATE_LOADING = 1;
	public static int STATE_EMPTY = 2;
	
	private View contentView;
	private LinearLayout messageLayout;
	private TextView titleView;
	private TextView messageView;
	private Button retryButton;
	private ImageView loadingIcon;
	
	private RetryCallback retryListener;

	public BdVideoDetailNativeEmptyView(Context context) {
		this(context, null);
	}

	public BdVideoDetailNativeEmptyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public BdVideoDetailNativeEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflating with this as the root attaches the layout's children straight to the frame,
		// and contentView is the frame itself.
		contentView = View.inflate(context, R.layout.video_list_emptyview, this);

		messageLayout = (LinearLayout) findViewById(R.id.video_retry_message_layout);
		titleView = (TextView) findViewById(R.id.video_emptyview_title);
		messageView = (TextView) findViewById(R.id.video_emptyview_message);
		retryButton = (Button) findViewById(R.id.video_retry_button);
		retryButton.setOnClickListener(this);
		retryButton.setOnTouchListener(new PressEffectTouchListener());
		loadingIcon = (ImageView) findViewById(R.id.video_loading_rotate_view);
		
		initResources();
	}
	
	public static void initResources() {
		NightModeManager.getInstance();
		NightModeManager.isNightMode();
	}
	
	public final void setState(int state) {
		// The icon makes one linear counter-clockwise turn per second around its center and
		// repeats until clearAnimation stops it.
		if (state == STATE_LOADING) {
			loadingIcon.setVisibility(View.VISIBLE);
			RotateAnimation rotateAnimation = new RotateAnimation(0, -360,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			Interpolator interpolator = new LinearInterpolator();
			rotateAnimation.setInterpolator(interpolator);
			rotateAnimation.setDuration(1000L);
			rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
			loadingIcon.startAnimation(rotateAnimation);
			messageLayout.setVisibility(View.GONE);
		} else {
			// Clearing the animation stops the endless rotation, which hiding alone would leave
			// attached.
			loadingIcon.setVisibility(View.GONE);
			loadingIcon.clearAnimation();
			messageLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Unlike setState, this leaves the message layout's visibility unchanged.
	 */
	public final void hideLoading() {
		loadingIcon.setVisibility(View.GONE);
		loadingIcon.clearAnimation();
	}

	@Override
	public void onClick(View v) {
		// A click with no listener registered does nothing.
		if (retryListener != null) {
			retryListener.onRetry();
		}
	}
	
	public void setOnPullToRefreshClickListener(RetryCallback listener) {
		retryListener = listener;
	}

}

/*
 * A floating video window built on VideoBaseView, with a title bar, a close button, a full-screen
 * button, a drag button and pinch-to-resize. dispatchTouchEvent tracks the distance between two
 * fingers, and handleGesture turns changes above ZOOM_THRESHOLD into onDragStart and onDrag calls.
 * onDrag resizes the window through mVideoController and hides or shows the progress and time
 * views as the width crosses a threshold. Other controls are hidden while resizing and restored by
 * onDragEnd or onUp through showOthers. surfaceCreated picks how to resume playback from the
 * controller's player state and pending mode.
 */
package com.baidu.browser.videoplayer.original;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.videoplayer.VideoDragButton;
import com.baidu.global.util.ScreenUtil;

import unnamed.AnimationFactory;
import unnamed.DragListener;
import unnamed.HideTitleBarRunnable2;
import unnamed.LocaleUtils;
import unnamed.StatisticsManager;
import unnamed.VideoPlayerManager;
import unnamed.VideoPlayerManager2;
import unnamed.VideoRectPrefs;

public class VideoSuspendedWin extends VideoBaseView implements View.OnClickListener, SurfaceHolder.Callback, DragListener{
	/**
	 * Compared with BIG_WIN_MODE (2) and SMALL_WIN_MODE (3) to pick drawables in updatePausePlay
	 * and views in showControllUI; switchToBigWin sets it.
	 */
	private int mode = 2;
	private ImageView toFullScreenBtn;
	private ImageView closeBtn;
	private VideoDragButton bigWinMoveBtn;
	private LinearLayout titleBar;
	private TextView title;
	private Animation mTitlebarHideAnim;
	private View space;
	/**
	 * Both hold -1 until initSuspendParam derives them from the screen's short edge.
	 */
	private int mMinWidth = -1;
	private int mShowToolbarThreshold = -1;
	/**
	 * True while progress and time are shown, so handleThreshold changes views only when the width
	 * crosses the threshold.
	 */
	private boolean mHigerThanThreshold = true;
	/**
	 * Set only when hideOthersOnMove actually hid the loading view's play button, so showOthers
	 * brings it back only in that case.
	 */
	private boolean hideWhenMove;
	
	/**
	 * Finger distances in pixels; the old value is the baseline that each new value is compared
	 * against.
	 */
	private int mZoomOldDistance = 0;
	
	private int mZoomNewDistance = 0;
	
	private boolean mIsZoom = false;
	
	private boolean mTwoFinterTouch = false;
	
	/**
	 * The finger distance must change by more than 4 px before a resize starts, so small jitter is
	 * ignored.
	 */
	private static final int ZOOM_THRESHOLD = 4;
	
	private static final int SMALL_WIN_MODE = 3;
	
	private static final int BIG_WIN_MODE = 2;
	
	public VideoSuspendedWin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Needs at least two pointers; gives the distance between pointers 0 and 1, cut down to an
	 * int.
	 */
	private int distance(MotionEvent event){
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return (int)Math.sqrt(x * x + y * y);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Until the base class sets mLoadingView, events pass through without any pinch tracking.
		if (mLoadingView == null || ev == null) {
            return super.dispatchTouchEvent(ev);
        }
		
		String sss = "yuancailei action = " + ev.getAction() + " getPointerCount = " + ev.getPointerCount() + " mask = " + (ev.getAction() & MotionEvent.ACTION_MASK);
        
		// Tracking only watches events; each event still reaches super.dispatchTouchEvent and so
		// the children.
		switch(ev.getAction() & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
			mIsZoom = false;
			mTwoFinterTouch = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Resizes only after a second finger went down and while two or more are still down.
			if(mTwoFinterTouch && ev.getPointerCount() >= 2){
				mZoomNewDistance = distance(ev);
				handleGesture(ev);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mTwoFinterTouch = true;
			// The baseline distance is taken when the second finger lands.
			mZoomOldDistance = distance(ev);
			break;
		case MotionEvent.ACTION_UP:
			mTwoFinterTouch = false;
			if(mIsZoom){
				mIsZoom = false;
				mTwoFinterTouch = false;
				mZoomOldDistance = mZoomNewDistance = 0;
			}
			break;
		}
        
        return super.dispatchTouchEvent(ev);
    }

	/**
	 * The first change above the threshold starts a drag and resets the baseline; each later move
	 * passes the change to onDrag. For example, old 200 and new 206 differ by 6 > 4, so the drag
	 * starts with baseline 206, and a next distance of 215 calls onDrag(9).
	 */
	public void handleGesture(MotionEvent event) {
		if (!mIsZoom) {
			if (Math.abs(mZoomNewDistance - mZoomOldDistance) > ZOOM_THRESHOLD) {
				onDragStart();
				mIsZoom = true;
		        // Tells onUp to show the drag button again once the fingers lift.
		        mIsShowDragBtnWhenUp = true;
		        mZoomOldDistance = mZoomNewDistance;
		        StatisticsManager.getInstance().sendStatistics("510103", new String[0]);
			}
		} else {
			onDrag(mZoomNewDistance - mZoomOldDistance);
			mZoomOldDistance = mZoomNewDistance;
		}
	}
	
	/**
	 * When lower is true, the progress bar and times are hidden and a spacer fills their place;
	 * when false, they are shown again.
	 */
	private void handleThreshold(boolean lower){
		if(lower && mHigerThanThreshold){
			mProgress.setVisibility(View.GONE);
			mCurrentTime.setVisibility(View.GONE);
			mEndTime.setVisibility(View.GONE);
			space.setVisibility(View.VISIBLE);
			mHigerThanThreshold = false;
		}else if(!lower && !mHigerThanThreshold){
			mProgress.setVisibility(View.VISIBLE);
			mCurrentTime.setVisibility(View.VISIBLE);
			mEndTime.setVisibility(View.VISIBLE);
			space.setVisibility(View.GONE);
			mHigerThanThreshold = true;
		}
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		toFullScreenBtn = (ImageView) findViewById(R.id.nid_suspend_zoomup_btn);
		toFullScreenBtn.setOnClickListener(this);

		closeBtn = (ImageView) findViewById(R.id.nid_suspend_close_btn);
		closeBtn.setOnClickListener(this);

		bigWinMoveBtn = (VideoDragButton) findViewById(R.id.nid_suspend_move_btn);
		bigWinMoveBtn.setOnDragListener(this);

		titleBar = (LinearLayout) findViewById(R.id.nid_video_suspend_titlebar);
		title = (TextView) findViewById(R.id.nid_video_suspend_titlebar_text);
		mTitlebarHideAnim = AnimationFactory.createTitlebarHideAnim(this);
		title.setText(VideoPlayerManager.getInstance().getTitle2());
		
		space = findViewById(R.id.nid_suspend_space);
		mLoadingView.setPlayBtnImage(2130838518);
		initSuspendParam();
	}

	private void initSuspendParam(){
	    int shortEdge = Math.min(ScreenUtil.getScreenWidth(BdApplication.getContext()), 
	    	ScreenUtil.getScreenHeight(BdApplication.getContext()));
	    // For a short edge of 1080, the minimum width is 540 and the toolbar threshold is 675.
	    mMinWidth = shortEdge >> 1;
	    mShowToolbarThreshold = (int)(shortEdge * 0.625);//换算过来的值
	    int width = VideoRectPrefs.getInstance().width;
		// A saved width of 0 counts as no saved width, and the full toolbar is kept.
		handleThreshold(width != 0 && width < mShowToolbarThreshold);
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		String ii = "width222 = " + ScreenUtil.getScreenWidth(BdApplication.getContext());
		LocaleUtils.applyLanguage();
		// After a rotation, a window wider than the new screen width is shrunk to it before
		// clampWindowPosition runs.
		WindowManager.LayoutParams params = mVideoController.getWindowParamsCopy();
		if(params.width > ScreenUtil.getScreenWidth(BdApplication.getContext())){
			mVideoController.resizeWindow(ScreenUtil.getScreenWidth(BdApplication.getContext()));
		}
		mVideoController.clampWindowPosition();
	}
	
	@Override
	protected void onToolbarWithAnimHide() {
		super.onToolbarWithAnimHide();
		if (title != null && title.getVisibility() == View.VISIBLE) {
			titleBar.startAnimation(mTitlebarHideAnim);
		}
	}
	
	@Override
	public void onToolBarHide() {
		super.onToolBarHide();
		bigWinMoveBtn.setVisibility(View.VISIBLE);
		hideTitleBar();
	}

	@Override
	protected void onToolBarShow() {
		super.onToolBarShow();
		bigWinMoveBtn.setVisibility(View.GONE);
		hideTitleBar();
	}
	
	public void hideTitleBar(){
		if (title != null && title.getVisibility() == View.VISIBLE) {
			title.setVisibility(View.INVISIBLE);
			titleBar.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
	@Override
	public void onAnimationEnd(Animation anim){
		super.onAnimationEnd(anim);
		// Posting runs the title bar runnable after the current animation callback has returned.
		new Handler().post(new HideTitleBarRunnable2(this));
	}
	
	@Override
	public void onClick(View v) {
		if(v != null){
			switch (v.getId()) {
				case R.id.nid_suspend_zoomup_btn:
					VideoPlayerManager2.getInstance().switchToFullScreen();
					StatisticsManager.getInstance().recordHistoryOpen();
					break;
				case R.id.nid_suspend_close_btn:
					// Requested mode 4 returns to native playback; any other mode releases the
					// player.
					if(VideoPlayerManager2.getInstance().getRequestedMode() == 4){
						VideoPlayerManager2.getInstance().switchToNative();
					}else{
						VideoPlayerManager2.getInstance().release();
					}
					break;
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		int currentState = mVideoController.getPlayerState();
		boolean userPause = mVideoController.isSwitching;
		String sss = "media surfaceCreated in mSHCallbackForSuspendedWin mCurrentState = " + currentState + " userState = " + userPause;
		// During a switch, unless the player is already in state 7, the loading view is set to
		// status 7 and playback is not resumed.
		if(currentState != 7 && mVideoController.isSwitching){
			mLoadingView.setStatus(7);
			mVideoController.setPendingMode(2);
		}else{
			// States 1 and 2 refresh the display and then fall through to show the unchanged
			// status.
			switch (currentState) {
				case 1:
				case 2:
					mVideoController.updateDisplay();
					// falls through
				case -1:
				case 6:
					displayUnchangeStatus(currentState);
					break;
				case 0:
					mVideoController.updateDisplay();
					mVideoController.prepare();
					break;
				case 3:
					mVideoController.updateDisplay();
					break;
				case 4:
				case 5:
					mVideoController.updateDisplay();
					// The pending mode is read here before the assignment below overwrites it with
					// 2; with pending mode 1 or 4, playback seeks to its own position.
					if(mVideoController.getPendingMode() == 1 
							|| mVideoController.getPendingMode() == 4){
						mVideoController.seekTo(mVideoController.getCurrentPosition());
					}
					displayUnchangeStatus(currentState);
					break;
				case 7:
					displayUnchangeStatus(currentState);
					// State 7 marks the controller as switching again.
					mVideoController.isSwitching = true;
					break;
				case 8:
					mVideoController.updateDisplay();
					break;
				default:
					break;
			}
			mVideoController.setPendingMode(2);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
	
	@Override
	public void onDragStart() {
		hideOthersOnMove();
	}

	@Override
	public void onDrag(int offset) {
		WindowManager.LayoutParams params = mVideoController.getWindowParamsCopy();
		// The window never shrinks below mMinWidth. If the right edge would pass the screen, only
		// a growing window with x staying above 0 changes, by moving left. For example, screen
		// 1080, x 500, width 540, offset 60 gives 1100 > 1080, so the call is setWindowX(440,
		// 600).
		if(params.width + offset >= mMinWidth){
			if(params.x + offset + params.width > ScreenUtil.getScreenWidth(BdApplication.getContext())){
				if(offset > 0 && (params.x - offset > 0)){
					mVideoController.setWindowX(params.x - offset, params.width + offset);
				}
			}else{
				mVideoController.resizeWindow(params.width + offset);
				int curWidth = params.width + offset;
				// The width check runs after each resize that stays within the screen.
				handleThreshold(curWidth < mShowToolbarThreshold);
			}
		}
	}

	@Override
	public void onDragEnd() {
		showOthers(false, true);
	}
	
	@Override
	public void onDoubleClick() {
		mVideoController.switchToFullScreen();
		StatisticsManager.getInstance().recordHistoryOpen();
	}

	@Override
	public void updatePausePlay() {
		// Small-mode drawables are used for any mode other than 2.
		int pauseDrawable = 0;
		int playDrawable = 0;
		if (mode == 2) {
			pauseDrawable = R.drawable.nid_full_mediacontroller_pause_selector;
			playDrawable = R.drawable.nid_full_mediacontroller_play_selector;
		} else {
			pauseDrawable = R.drawable.nid_small_mediacontroller_pause_selector;
			playDrawable = R.drawable.nid_small_mediacontroller_play_selector;
		}

		switch (mVideoController.getPlayerState()) {
			case -1:
			case 6:
				mPlayBtn.setImageResource(playDrawable);
				break;
			case 1:
			case 2:
			case 3:
			// In these states the pause icon shows and the loading view's play button is hidden.
			case 7:
				mPlayBtn.setImageResource(pauseDrawable);
				mLoadingView.hidePlayBtn();
				break;
			case 4:
			case 5:
			case 8:
				mPlayBtn.setImageResource(playDrawable);
				break;
			default:
				break;

		}
	}

	@Override
	public void hideOthersOnMove() {
		hideToolBar(false);
		setBackgroundColor(Color.TRANSPARENT);
		closeBtn.setVisibility(View.GONE);
		bigWinMoveBtn.setVisibility(View.GONE);
		// Records whether the play button was hidden here so showOthers can restore it.
		if(mLoadingView.hidePlayBtn()){
			hideWhenMove = true;
		}
		hideTitleBar();
	}
	
	@Override
	public void showOthers(boolean bottomMargin, boolean showDragBtn) {
		// Only a true bottomMargin also brings the toolbar back.
		if(bottomMargin){
			showToolBar(false);
		}
		setBackgroundResource(R.drawable.nid_suspend_selectable_bg);
		closeBtn.setVisibility(View.VISIBLE);
		if(showDragBtn){
			bigWinMoveBtn.setVisibility(View.VISIBLE);
		}
		if(hideWhenMove){
			mLoadingView.showPlayBtn();
			hideWhenMove = false;
		}
	}

	@Override
	public void onUp(MotionEvent e) {
		super.onUp(e);
		// The drag button returns only after a pinch and only while the toolbar is hidden; the
		// flag is then cleared for the next gesture.
		showOthers(false, mIsShowDragBtnWhenUp && !isToolBarShow());
		mIsShowDragBtnWhenUp = false;
	}
	
	public void showControllUI() {
		// Small mode hides the progress, times and full-screen button, and shows the spacer in
		// their place.
		if(mode == SMALL_WIN_MODE){
			mProgress.setVisibility(View.GONE);
			mCurrentTime.setVisibility(View.GONE);
			mEndTime.setVisibility(View.GONE);
			toFullScreenBtn.setVisibility(View.GONE);
			space.setVisibility(View.VISIBLE);
		}else{
			mProgress.setVisibility(View.VISIBLE);
			mCurrentTime.setVisibility(View.VISIBLE);
			mEndTime.setVisibility(View.VISIBLE);
			toFullScreenBtn.setVisibility(View.VISIBLE);
			space.setVisibility(View.GONE);
		}
		closeBtn.setVisibility(View.VISIBLE);
		
		mToolbar.setVisibility(View.VISIBLE);
	}
	
	private void switchToBigWin() {
		// The mode must be set first, because showControllUI and updatePausePlay read it.
		mode = 2;

		showControllUI();

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
		params.height = (int) getResources().getDimension(R.dimen.toolbar_height);
		mToolbar.setLayoutParams(params);

		closeBtn.setImageResource(R.drawable.nid_suspend_close_btn_selector);
		closeBtn.setBackgroundResource(R.drawable.nid_suspend_close_btn_bg_selector);

		// Restarts the loading spinner if the current status animates it, then applies the
		// large-window text size and button image.
		mLoadingView.resetLoading();
		mLoadingView.setTextSize(getResources().getDimension(R.dimen.video_text_size));
		mLoadingView.setPlayBtnImage(2130838515);
		mVideoController.switchToSuspended();
		
		updatePausePlay();
	}
	
}

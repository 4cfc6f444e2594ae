/*
 * Plays video inside a detail page on top of VideoBaseView, using the base class's controller,
 * progress bar, time labels and play button. After inflation it finds its child views and sizes
 * the playback surface to the screen width at a 16:9 ratio. initNativeVideoView then creates that
 * surface and hands it to the shared player manager. A cover image sits over the video until
 * playback is switched in, and tapping the cover asks the click listener to play. Horizontal drags
 * become seeks, surface callbacks restore or pause the controller by player state, and back or a
 * double tap leaves the hosting full-screen activity.
 */
package com.baidu.browser.video.detailnative;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.video.content.BdVideoImageView;
import com.baidu.browser.videoplayer.VideoImageView;
import com.baidu.browser.videoplayer.original.VideoBaseView;
import com.baidu.browser.videoplayer.original.VideoFullScreenActivity;
import com.baidu.browser.videoplayer.original.VideoSurfaceView;
import com.baidu.global.util.ScreenUtil;

import unnamed.AppConfig;
import unnamed.PlayerActionListener;
import unnamed.BrowserSettings;
import unnamed.ResetPlayerRunnable;
import unnamed.VideoPlayerClickListener;
import unnamed.VideoPlayerManager2;
import unnamed.VideoViewCallback;

public class BdVideoDetailNativeVideoView extends VideoBaseView implements PlayerActionListener,
        SurfaceHolder.Callback, View.OnClickListener {

    private Animation imageLoadingAnim;
    VideoImageView mBtnFullScreen;
    /**
     * Receives play requests and tip positions; onClick ignores every tap while this is null.
     */
    private VideoPlayerClickListener mClickListener;
    private int mHeight;
    /**
     * True while a horizontal drag is seeking; handleGesture sets it and an up or cancel event
     * clears it.
     */
    private boolean mIsMove;
    private TextView mLoadTipView;
    private View mLoadingLayout;
    private float mNewX;
    private float mNewY;
    /**
     * Start point of the drag. X is moved to the current point when seeking begins, so seek
     * offsets are measured from there.
     */
    private float mOldX;
    private float mOldY;
    private ImageView mProgressView;
    private LinearLayout mSurfaceViewWrap;
    private BdVideoImageView mVideoCoverView;
    /**
     * Screen width in pixels; onFinishInflate derives mHeight from it at 16:9.
     */
    private int mWidth;

    private TextView showSeekTime;
    VideoImageView switchBigWinBtn;

    public BdVideoDetailNativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Turns a drag into a seek. Seeking starts only after more than 10 pixels of horizontal travel
     * that is also greater than the vertical travel. After that, each move seeks from the current
     * position by a quarter of the horizontal distance, scaled by duration per pixel of view
     * width.
     */
    private void handleGesture() {
        int xValue = (int) (mNewX - mOldX);
        int yValue = (int) (mNewY - mOldY);
        if (!mIsMove) {
            if (Math.abs(xValue) > 10) {
                if (Math.abs(yValue) < Math.abs(xValue)) {
                    mOldX = mNewX;
                    mIsMove = true;

                    onStartSeekTime();
                }
            }
        } else {
            int mTotalDuration = mVideoController.getDuration();
            // Multiplication binds before the shift. A 60000 duration on a 1000-pixel-wide view
            // gives 60 per pixel, so a 100-pixel drag gives 6000 >> 2 = 1500, which is added to
            // the current position. When the duration is smaller than the width, the integer ratio
            // is 0 and dragging does not move the seek target.
            int deltTime = xValue * (mTotalDuration / getWidth()) >> 2;
            int mCurPostion = mVideoController.getCurrentPosition();
            onSeekingTime(deltTime + mCurPostion);
        }
    }

    public final void hideLoadImageView() {
        if (this.mLoadTipView.getVisibility() != View.GONE) {
            mLoadTipView.setVisibility(View.GONE);
        }
    }

    private void initAnim() {
        this.imageLoadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bd_video_refresh_rotate);
        this.imageLoadingAnim.setInterpolator(new LinearInterpolator());
    }

    /**
     * Tracks drags only when a loading view exists, the progress bar is enabled and the event is
     * non-null. Every event still reaches the base class afterwards, so taps on child views keep
     * working.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mLoadingView == null || !mProgress.isEnabled() || ev == null) {
            return super.dispatchTouchEvent(ev);
        } else {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down records both the start point and the latest point, so the first move is
                // measured from here.
                mOldX = mNewX = ev.getX();
                mOldY = mNewY = ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up or cancel ends a seek only if one was started; plain taps leave the seek
                // state alone.
                if (mIsMove) {
                    mOldX = mNewX = ev.getX();
                    mOldY = mNewY = ev.getY();
                    mIsMove = false;

                    onEndSeekTime();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mNewX = ev.getX();
                mNewY = ev.getY();
                handleGesture();
                break;
            default:
                break;
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Closes the host only when this view lives in a VideoFullScreenActivity; in any other context
     * it does nothing.
     */
    public void finish() {
        Context nowContext = this.getContext();
        if (nowContext instanceof VideoFullScreenActivity) {
            VideoFullScreenActivity videoActivity = (VideoFullScreenActivity) nowContext;
            videoActivity.finish();
        }
    }

    /**
     * Hides the spinner and stops its rotation; showLoadingView starts it again.
     */
    public void hideLoadingView() {
        mLoadingLayout.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
        mProgressView.clearAnimation();
    }

    public void hideVideoCover() {
        if (mVideoCoverView.getVisibility() != View.GONE) {
            mVideoCoverView.setVisibility(View.GONE);
        }
        hideLoadImageView();
    }

    /**
     * Replaces whatever is in the container with a new centered surface sized mWidth by mHeight,
     * then binds it to the player manager. It depends on onFinishInflate having found the
     * container and set the size; on a 1080-pixel-wide screen the surface is 1080 by 607.
     */
    public void initNativeVideoView() {
        if (mSurfaceViewWrap != null) {
            Context context = BdApplication.getInstance();
            // Built on the application context rather than this view's context.
            VideoSurfaceView surfaceView = new VideoSurfaceView(context, null);
            mSurfaceViewWrap.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth, mHeight);
            params.gravity = Gravity.CENTER;
            mSurfaceViewWrap.addView(surfaceView, params);
            VideoPlayerManager2.getInstance().bindNativeSurface(surfaceView, this);
        }
    }

    public void onAnimationEnd(Animation animation) {
        if (animation != null) {
            super.onAnimationEnd(animation);
        }
    }

    public void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public void onBack() {
        BrowserSettings.getInstance();
        // A play mode setting of 1 suspends the player, which also finishes the host; any other
        // value only finishes it.
        if (BrowserSettings.getVideoPlayMode() == 1) {
            switchToSuspend();
        } else {
            finish();
        }
    }

    public void onClick(View view) {
        // Nothing happens while no click listener is set, even for the full-screen and big-window
        // buttons.
        if (view == null || mClickListener == null) {
            return;
        }

        switch (view.getId()) {
        case R.id.switch_big_win_btn:
            switchToBigWin();
            break;
        case R.id.video_view_fullscreen_btn:
            // 点击全屏按钮
            showVideoCover();
            VideoPlayerManager2.getInstance().switchToFullScreen();
            break;
        case R.id.video_view_cover:
            // 点击封面
            mClickListener.onPlayRequested();
            break;
        }
    }

    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onDoubleClick() {
        switchToSuspend();
    }

    public void onDown(MotionEvent ev) {

    }

    /**
     * Hides the seek time overlay that onStartSeekTime showed.
     */
    public void onEndSeekTime() {
        super.onEndSeekTime();
        showSeekTime.setVisibility(View.GONE);
    }

    /**
     * Finds all child views and wires click handling. Several results are used without a null
     * check, so those ids must exist in the inflated layout.
     */
    public void onFinishInflate() {
        super.onFinishInflate();
        showSeekTime = (TextView) findViewById(R.id.show_time_seek_text);
        mSurfaceViewWrap = (LinearLayout) findViewById(R.id.native_videoview_container);
        mLoadTipView = (TextView) findViewById(R.id.controller_title);
        mVideoCoverView = (BdVideoImageView) findViewById(R.id.video_view_cover);
        mVideoCoverView.setVideoIcon(R.drawable.detail_native_video_icon);
        mVideoCoverView.setOnClickListener(this);
        switchBigWinBtn = (VideoImageView) findViewById(R.id.switch_big_win_btn);
        mBtnFullScreen = (VideoImageView) findViewById(R.id.video_view_fullscreen_btn);
        switchBigWinBtn.setOnClickListener(this);
        mBtnFullScreen.setOnClickListener(this);
        mLoadingLayout = findViewById(R.id.video_loading);
        mProgressView = (ImageView) findViewById(R.id.video_refresh_head_progressbar);
        mWidth = ScreenUtil.getScreenWidth(BdApplication.getInstance());
        // Integer 16:9 height; a width of 720 gives 405.
        mHeight = mWidth * 9 / 16;
        initAnim();
    }

    public void onMove(MotionEvent ev, float distanceX, float distanceY) {

    }

    public void onPlayWith() {
        mVideoController.saveCurrentUrl();
        mVideoController.pause();
    }

    public void onSeekingTime(int duration) {
        super.onSeekingTime(duration);
        // Read after the base call, so the overlay shows the time label as the base class left it.
        showSeekTime.setText(mCurrentTime.getText());
    }

    public void onStartSeekTime() {
        super.onStartSeekTime();
        showSeekTime.setVisibility(View.VISIBLE);
        // Also offers the tip anchored under the big-window button, when tips are enabled.
        showVideoTips();
    }

    public void onUp(MotionEvent ev) {

    }

    public void removeVideoView() {
        if (mSurfaceViewWrap != null) {
            mSurfaceViewWrap.removeAllViews();
        }
    }

    public void setClickListener(VideoPlayerClickListener playerClickListener) {
        this.mClickListener = playerClickListener;
    }

    public void showLoadingView() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.startAnimation(imageLoadingAnim);
    }

    /**
     * Shows the cover again with the bundled default image and no play icon, and hides the tip.
     */
    public void showVideoCover() {
        mLoadTipView.setVisibility(View.GONE);
        mVideoCoverView.setVisibility(View.VISIBLE);
        mVideoCoverView.setImageDrawable(getContext().getResources()
                .getDrawable(R.drawable.video_view_default_bg));
        // 隐藏中间大的视频播放标志
        mVideoCoverView.setShowVideoIcon(false);
    }

    /**
     * Shows the cover for a video, loading imageUrl asynchronously over the default image with the
     * play icon. Image loading is reported through a VideoViewCallback on this view.
     */
    public void showVideoCover(String imageUrl, String source) {
        mVideoCoverView.setLoadImageListener(new VideoViewCallback(this));
        // Only a non-empty source updates the tip text; the tip is made visible in both cases.
        if (!TextUtils.isEmpty(source)) {
            mLoadTipView.setVisibility(View.VISIBLE);
            mLoadTipView.setText("Source :" + source);
        } else {
            mLoadTipView.setVisibility(View.GONE);
        }
        mLoadTipView.setVisibility(View.VISIBLE);
        mVideoCoverView.setVisibility(View.VISIBLE);
        mVideoCoverView.setShowVideoIcon(true);// 显示中间大的视频播放标志
        mVideoCoverView.setDefaultImageResourceId(R.drawable.video_view_default_bg);
        mVideoCoverView.setAsyncImageUrl(imageUrl);
    }

    /**
     * Reports the point just below the center of the big-window button to the click listener. This
     * happens only when tips are enabled in the config and the tool bar is showing.
     */
    public void showVideoTips() {
        if (AppConfig.getInstance().videoTipsEnabled && isToolBarShow()) {
            int[] location = new int[2];
            switchBigWinBtn.getLocationInWindow(location);

            int width = switchBigWinBtn.getWidth();
            int height = switchBigWinBtn.getHeight();

            // A zero coordinate is treated as not laid out yet, so no tip is shown.
            if (location[0] == 0 || location[1] == 0) {
                return;
            }
            // For a button at (100, 50) sized 40 by 30, the tip point is (120, 80).
            int tipX = location[0] + width / 2;
            int tipY = location[1] + height;
            if (mClickListener != null) {
                mClickListener.onProgress(tipX, tipY);
            }

        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Marks the surface ready on a hosting full-screen activity; everything else runs only when
     * the controller mode is 4.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        int mode = mVideoController.getMode();
        String info = "media " + "surfaceCreated in mSHCallbackForFullScreen mMode = " + mode
                + " mVideoController.mShouldShowBgOnly = "
                + mVideoController.isPlaybackReady
                + " mCurrentState = " + mVideoController.getPlayerState();
        Context context = getContext();
        if (context != null && context instanceof VideoFullScreenActivity) {
            VideoFullScreenActivity activity = (VideoFullScreenActivity) context;
            activity.setSurfaceReady(true);
        }
        if (mode == 4) {
            // When playback is ready and the state is not 7, only the loading status is set.
            // Otherwise each player state decides whether the display is attached again,
            // preparation starts, a seek restores the position, or the current status is simply
            // shown again.
            if (mVideoController.getPlayerState() != 7
                    && mVideoController.isPlaybackReady) {
                mLoadingView.setStatus(7);
            } else {
                int state = mVideoController.getPlayerState();
                switch (state) {
                case -1:
                case 6:
                    displayUnchangeStatus(state);
                    break;
                case 0:
                    mVideoController.updateDisplay();
                    mVideoController.prepare();
                    break;
                case 1:
                case 2:
                    mVideoController.updateDisplay();
                    displayUnchangeStatus(state);
                    break;
                case 3:
                    mVideoController.updateDisplay();
                    break;
                case 4:
                case 5:
                    mVideoController.updateDisplay();
                    // With pending mode 2, the controller seeks back to its current position after
                    // the display is attached again.
                    if (mVideoController.getPendingMode() == 2) {
                        mVideoController.seekTo(mVideoController.getCurrentPosition());
                    }
                    displayUnchangeStatus(state);
                    break;
                case 7:
                    displayUnchangeStatus(state);
                    break;
                case 8:
                    mVideoController.updateDisplay();
                    break;
                default:
                    break;
                }
            }
            // These steps run for every state once the mode is 4. The pending mode becomes 4, the
            // window is removed, and playback restarts if the state is 4; then the loading view,
            // time and play button are refreshed.
            mVideoController.setPendingMode(4);
            mVideoController.removeWindow();
            if (mVideoController.getPlayerState() == 4) {
                mVideoController.start();
            }
            mLoadingView.resetLoading();
            showTime();
            updatePausePlay();
        }
    }

    /**
     * Pauses on surface loss in states 3 and 7, unless the controller mode is 2.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mVideoController.getMode() != 2) {
            int state = mVideoController.getPlayerState();
            String info = "media " + "surfaceDestroyed in mSHCallbackForFullScreen mCurrentState = "
                    + state;
            switch (state) {
            case 3:
            case 7:
                mVideoController.pause();
                break;
            }
        }
    }

    /**
     * When the manager's state is 7, a reset is delayed by 500 ms on a Handler bound to the
     * calling thread's looper. Otherwise the player switches to the small window at once and its
     * action time is reset. In both cases the cover comes back.
     */
    public void switchToBigWin() {
        if (VideoPlayerManager2.getInstance().getPlayerState() == 7) {
            Handler handler = new Handler();
            handler.postDelayed(new ResetPlayerRunnable(this), 500);
        } else {
            VideoPlayerManager2.getInstance().switchToSmallWin();
            VideoPlayerManager2.getInstance().resetActionTime();
        }
        showVideoCover();

    }

    /**
     * Swaps the cover for a new surface; it does nothing if the container was not found.
     */
    public void switchToNativeVideoView() {
        if (mSurfaceViewWrap != null) {
            hideVideoCover();
            initNativeVideoView();
        }
    }

    /**
     * On a hosting full-screen activity, marks the surface not ready and exits the player before
     * finishing the activity.
     */
    public void switchToSuspend() {
        Context mContext = getContext();
        if (mContext != null && mContext instanceof VideoFullScreenActivity) {
            VideoFullScreenActivity activity = (VideoFullScreenActivity) mContext;
            activity.setSurfaceReady(false);
            activity.exitPlayer();
        }
        finish();
    }

    /**
     * States -1, 4, 5, 6 and 8 show the play icon, and 1, 2, 3 and 7 show the pause icon; any
     * other state leaves the icon as it is.
     */
    public void updatePausePlay() {
        switch (mVideoController.getPlayerState()) {
        case -1:
        case 6:
            mPlayBtn.setImageResource(R.drawable.video_view_fullscreen_play_a);
            return;
        case 1:
        case 2:
        case 3:
        case 7:
            mPlayBtn.setImageResource(R.drawable.video_view_fullscreen_pause_a);
            return;
        case 4:
        case 5:
        case 8:
            mPlayBtn.setImageResource(R.drawable.video_view_fullscreen_play_a);
            return;
        }
    }

    /**
     * Resets the bar, the buffered bar and both time labels to zero, then syncs the play button.
     */
    public void updateVideoProgress() {
        mProgress.setProgress(0);
        mProgress.setSecondaryProgress(0);
        mCurrentTime.setText("00:00");
        mEndTime.setText("00:00");
        updatePausePlay();
    }
}

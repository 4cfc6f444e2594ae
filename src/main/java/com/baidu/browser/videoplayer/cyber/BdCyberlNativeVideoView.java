/*
 * Shows inline playback in the page: the player surface sits in playerLayout, a cover image with a
 * play icon shows before playback, and a placeholder cover is shown when switching to float or
 * full screen. Touches go first to a GestureDetector with VideoGestureListener. An UP the detector
 * leaves unconsumed ends the gesture, hiding the volume and brightness panels. Seek callbacks show
 * a time tip with a direction icon and move the progress bar. A rotating loading indicator and
 * showVideoTips, which reports the big-window button's position to the click listener, complete
 * the controls.
 */
package com.baidu.browser.videoplayer.cyber;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.browser.framework.ui.BdVerticalSeekBar;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.R;
import com.baidu.browser.video.content.BdVideoImageView;
import com.baidu.browser.videoplayer.VideoImageView;
import com.baidu.cyberplayer.core.BVideoView;

import unnamed.AnimationFactory;
import unnamed.AppConfig;
import unnamed.NativeLoadingListener;
import unnamed.VideoGestureListener;
import unnamed.VideoController;
import unnamed.VideoPlayerClickListener;
import unnamed.VideoUtils;

public class BdCyberlNativeVideoView extends BdCyberBaseView implements View.OnClickListener {

    /**
     * Position passed to onSeekEnd when dispatchTouchEvent ends a seek.
     */
    public int lastSeekPos;
    public byte mScrollType = -1;
    public boolean mScrolling = false;
    /**
     * Together with mBrightness, starts at -1, and endGesture puts both back to -1.
     */
    private int mVolume = -1;
    private float mBrightness = -1f;
    private VideoPlayerClickListener mVideoViewListener;
    private GestureDetector mGesture;

    private AudioManager mAudioManager;
    /**
     * Maximum music-stream volume, read once in onFinishInflate.
     */
    private int mMaxVolume;
    private TextView currentGestureTimeTxt;
    private View mBrightnessLayout;
    private View mVolumeLayout;
    private ImageView mDurationImg;
    private ImageView mVolumeImg;
    private View mDurationTipLayout;
    BdVerticalSeekBar mVolumeSeekBar;
    BdVerticalSeekBar mBrightnessSeekBar;

    private boolean isGestureSeek;
    boolean isAnimShowing;
    boolean isSeekTime;
    private BdVideoImageView mVideoCoverView;
    private TextView mLoadTipView;
    private View mLoadingLayout;

    FrameLayout playerLayout;
    Animation mTitlebarHideAnim;
    Animation mTitlebarShowAnim;
    BdCyberLoadingView loadingView;
    VideoImageView switchBigWinBtn;
    VideoImageView mBtnFullScreen;

    public BdCyberlNativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void endGesture() {
        mVolume = -1;
        mBrightness = -1f;

        // Hides both gesture panels as the gesture ends.
        mBrightnessLayout.setVisibility(View.GONE);
        mVolumeLayout.setVisibility(View.GONE);

        mScrolling = false;
    }

    public final void hideLoadImageView() {
        if (mLoadTipView.getVisibility() != View.GONE) {
            mLoadTipView.setVisibility(View.GONE);
        }
    }

    private Animation imageLoadingAnim;

    private void initAnim() {
        imageLoadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.video_loading);
        // A linear interpolator makes the loading animation run at constant speed.
        imageLoadingAnim.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void addVideoView(BVideoView bvv) {
        try {
            // Calls super first. Any previous parent then has all its children removed, not just
            // this surface, before it is added here; failures are printed.
            super.addVideoView(bvv);
            if (bvv.getParent() != null) {
                ((ViewGroup) bvv.getParent()).removeAllViews();
            }
            playerLayout.addView(bvv);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Both branches call super, so this only adds seek-end handling. The check needs a loading
        // view and an enabled progress bar. The action is compared unmasked.
        if (mLoadingView != null && mProgress.isEnabled() && ev != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP :
                case MotionEvent.ACTION_CANCEL :
                    if (isGestureSeek) {
                        isGestureSeek = false;
                        onSeekEnd(lastSeekPos);
                    }

                    break;
                default :
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void hideLoadingView() {
        mLoadingLayout.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
        // Clearing the animation stops the loading indicator as it hides.
        mProgressView.clearAnimation();
    }

    public void hideVideoCover() {
        if (mVideoCoverView.getVisibility() != View.GONE) {
            mVideoCoverView.setVisibility(View.GONE);
        }
        hideLoadImageView();
    }

    @Override
    public void onAnimationEnd(Animation a) {
        // A null animation is ignored rather than forwarded.
        if (a == null) {
            return;
        }
        super.onAnimationEnd(a);
    }

    @Override
    public void onAnimationStart(Animation a) {
        super.onAnimationStart(a);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.to_big_win :
                switchToBigWin();
                break;
            case R.id.to_full_screen :
                // The placeholder cover is shown before handing off to full screen.
                showVideoCover();
                mController.switchToFullScreen();
                break;
            case R.id.cyber_play_view :
                // setClickListener must have been called before the cover is clicked, since this
                // call has no null check.
                mVideoViewListener.onPlayRequested();
                break;


            default :
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playerLayout = (FrameLayout) findViewById(R.id.player_layout);
        loadingView = (BdCyberLoadingView) findViewById(R.id.video_loading_view);
        switchBigWinBtn = (VideoImageView) findViewById(R.id.to_big_win);
        mBtnFullScreen = (VideoImageView) findViewById(R.id.to_full_screen);
        switchBigWinBtn.setOnClickListener(this);
        mBtnFullScreen.setOnClickListener(this);
        // This view is the listener for both title bar animations, which is why it overrides
        // onAnimationStart and onAnimationEnd.
        mTitlebarHideAnim = AnimationFactory.createTitlebarHideAnim(this);
        mTitlebarShowAnim = AnimationFactory.createTitlebarShowAnim(this);

        // 相关手势支持
        mGesture = new GestureDetector(getContext(), new VideoGestureListener(this, (byte) 0));
        mAudioManager = (AudioManager) BdApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        mBrightnessLayout = findViewById(R.id.brightness_layout);

        mBrightnessSeekBar = (BdVerticalSeekBar) findViewById(R.id.brightness_seek_bar);
        mVolumeLayout = findViewById(R.id.volume_layout);
        mVolumeSeekBar = (BdVerticalSeekBar) findViewById(R.id.volume_seek_bar);
        mVolumeImg = (ImageView) findViewById(R.id.volume_img);

        mDurationTipLayout = findViewById(R.id.duration_tip_layout);
        mDurationImg = (ImageView) findViewById(R.id.duration_img);
        currentGestureTimeTxt = (TextView) findViewById(R.id.currentGestureTimeTxt);

        mVideoCoverView = (BdVideoImageView) findViewById(R.id.cyber_play_view);
        mVideoCoverView.setVideoIcon(R.drawable.video_btn_play);
        mVideoCoverView.setOnClickListener(this);
        mLoadTipView = (TextView) findViewById(R.id.video_loading_tip_text);
        mLoadingLayout = findViewById(R.id.video_loading_layout);
        mProgressView = (ImageView) findViewById(R.id.video_loading_progress);
        // Must follow the lookups, since showLoadingView starts this animation on mProgressView.
        initAnim();
    }

    @Override
    protected void onSeekEnd(int pos) {
        super.onSeekEnd(pos);
        mDurationTipLayout.setVisibility(View.GONE);
        // Ending a seek hides the time tip and hides the toolbar; onSeekStart below shows both.
        hideToolBar(true);
    }

    @Override
    protected void onSeekStart() {
        super.onSeekStart();
        mDurationTipLayout.setVisibility(View.VISIBLE);
        showToolBar();
    }

    @Override
    protected void onSeeking(int pos) {
        super.onSeeking(pos);
        currentGestureTimeTxt.setText(VideoUtils.formatTime(pos) + "/"
                + VideoUtils.formatTime(mController.updateDuration()));
        // Compares the target with the current playback position, and equal counts as forward.
        // Example: a target of 30000 against 20000 shows the forward icon.
        if (pos >= mController.updateCurrentPosition()) {
            mDurationImg.setImageResource(R.drawable.video_btn_forward);
        } else {
            mDurationImg.setImageResource(R.drawable.video_btn_backward);
        }

        // The progress bar and time label follow the seek target while dragging.
        mProgress.setProgress(pos);
        mCurrentTime.setText(VideoUtils.formatTime(pos));

    }

    @Override
    public void onToolBarShow() {
        // Only repositions the tips here and does not call super.
        showVideoTips();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector consumes return at once, so a consumed UP skips endGesture.
        if (mGesture.onTouchEvent(event)) {
            return true;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP :
                endGesture();
                break;
            default :
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void removeVideoView(BVideoView bvv) {
        try {
            super.removeVideoView(bvv);
            // Calls super first; exceptions are printed, but errors are not caught.
            playerLayout.removeView(bvv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setClickListener(VideoPlayerClickListener listener) {
        mVideoViewListener = listener;
    }

    public void showLoadingView() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.startAnimation(imageLoadingAnim);
    }

    @Override
    public void showPlayProgress() {
        super.showPlayProgress();
        showVideoTips();
    }

    public void showVideoCover() {
        // Looks the cover up again if it is null, then shows the placeholder without the play icon
        // and hides the load tip.
        if (mVideoCoverView == null) {
            mVideoCoverView = (BdVideoImageView) findViewById(R.id.cyber_play_view);
            mVideoCoverView.setVideoIcon(R.drawable.video_btn_play);
            mVideoCoverView.setOnClickListener(this);
        }

        mLoadTipView.setVisibility(View.GONE);
        mVideoCoverView.setVisibility(View.VISIBLE);
        mVideoCoverView.setImageDrawable(getContext().getResources().getDrawable(
                R.drawable.video_place));
        mVideoCoverView.setShowVideoIcon(false);
    }

    /**
     * 显示视频封面.
     * 
     * @param videoImageUrl 图片地址
     * @param videoSource 视频来源
     */
    public void showVideoCover(String videoImageUrl, String videoSource) {
        mVideoCoverView.setLoadImageListener(new NativeLoadingListener(this));
        // A non-empty source is shown with a "Source :" prefix.
        if (!(TextUtils.isEmpty(videoSource))) {
            mLoadTipView.setVisibility(View.VISIBLE);
            mLoadTipView.setText("Source :" + videoSource);
        } else {
            mLoadTipView.setVisibility(View.GONE);
        }
        mLoadTipView.setVisibility(View.VISIBLE);

        mVideoCoverView.setVisibility(View.VISIBLE);
        mVideoCoverView.setShowVideoIcon(true);
        // The placeholder shows while the image at videoImageUrl loads asynchronously.
        mVideoCoverView.setDefaultImageResourceId(R.drawable.video_place);
        mVideoCoverView.setAsyncImageUrl(videoImageUrl);
    }

    private ImageView mProgressView;

    /**
     * Returns early when tips are disabled, the toolbar is hidden or the button reports a 0
     * coordinate. Otherwise it reports the centre of the button's bottom edge: location (600,100)
     * with size 80x60 gives (640,160).
     */
    public void showVideoTips() {

        if (!AppConfig.getInstance().videoTipsEnabled) {
            return;
        }

        if (isToolBarShow() == false) {
            return;
        }
        int[] lOc = new int[2];
        switchBigWinBtn.getLocationInWindow(lOc);
        int width = switchBigWinBtn.getWidth();
        int height = switchBigWinBtn.getHeight();
        if (lOc[0] == 0 || lOc[1] == 0) {
            return;
        }
        int x = lOc[0] + width / 2;
        int y = lOc[1] + height;

        if (mVideoViewListener != null) {
            mVideoViewListener.onProgress(x, y);
        }

    }

    public void switchToBigWin() {
        // The placeholder cover is shown before switching to the floating window.
        showVideoCover();
        VideoController.getInstance().switchToFloat();
    }

    @Override
    public void updatePausePlay() {
        super.updatePausePlay();
        String tag = "updatePausePlay " + mController.getStatus();
        // Same status-to-icon mapping as the floating view; other statuses keep the current icon.
        switch (mController.getStatus()) {
            case ERROR :
            case COMPLETED :
            case PAUSED :
                mPlayBtn.setImageResource(R.drawable.video_play);
                break;
            case PREPARED :
            case PLAYING :
            case PREPARING :
            case BUFFER_START :
            case BUFFER_END :
                mPlayBtn.setImageResource(R.drawable.video_pause);
                break;
            default :
                break;
        }
    }

    public void updateVideoProgress() {
        // Resets both progress values and both times to 00:00, then refreshes the play button.
        mProgress.setProgress(0);
        mProgress.setSecondaryProgress(0);
        mCurrentTime.setText("00:00");
        mEndTime.setText("00:00");

        updatePausePlay();
    }

}

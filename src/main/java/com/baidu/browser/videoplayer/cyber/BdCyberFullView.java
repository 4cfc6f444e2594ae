/*
 * Full-screen video player view that hosts a BVideoView inside playerLayout and wires up the title
 * bar buttons, the seek-time tip and the touch gestures. Both child views and listeners are bound
 * in onFinishInflate, and every other method uses them without null checks, so inflation must
 * finish before any touch, click or seek callback. Touches go through dispatchTouchEvent first,
 * which ends a gesture seek at lastSeekPos on UP or CANCEL, and then through onTouchEvent.
 * onTouchEvent feeds mGesture (a FullScreenGestureListener given this view) and resets the volume
 * and brightness overlays on UP. The scroll, volume, brightness and seek fields are public mutable
 * state shared with that listener.
 */
package com.baidu.browser.videoplayer.cyber;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.framework.ui.BdVerticalSeekBar;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.videoplayer.VideoImageView;
import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.global.util.ScreenUtil;

import unnamed.AnimationFactory;
import unnamed.FullScreenGestureListener;
import unnamed.TitleBarAnimRunnable;
import unnamed.VideoController;
import unnamed.VideoPlayerManager;
import unnamed.VideoUtils;

public class BdCyberFullView extends BdCyberBaseView implements View.OnClickListener {

    /** 播放器视频父类容器 */
    FrameLayout playerLayout;

    /** 加载视图 */
    BdCyberLoadingView loadingView;

    /** 返回栏 */
    public LinearLayout titleBar;
    
    /** 返回键 */
    VideoImageView backBtn;

    /** 视频名称 */
    TextView titleTxt;
    
    /** 设置键 */
    VideoImageView settingBtn;
    
    /** 切换大小窗 */
    VideoImageView switchBigWinBtn;
    
    /** 使用其他播放器播放文本 */
    TextView titlePlayWithTxt;

    /** 是否正在显示动画 */
    boolean isAnimShowing;

    /** 导航栏隐藏动画效果 */
    public Animation mTitlebarHideAnim;

    /** 导航栏显示动画效果 */
    public Animation mTitlebarShowAnim;

    /** 手势识别器 */
    private GestureDetector mGesture;

    /** 最大系统音量 */
    public int mMaxVolume;

    /** 音量调节滚动条 */
    public BdVerticalSeekBar mVolumeSeekBar;

    /** 音量调节上一级父容器 */
    public View mVolumeLayout;

    /** 音量调节图片 */
    public ImageView mVolumeImg;

    /** 亮度调节滚动条 */
    public BdVerticalSeekBar mBrightnessSeekBar;

    /** 亮度调节上一级父容器 */
    public View mBrightnessLayout;

    /** Audio服务 */
    public AudioManager mAudioManager;

    /** 屏幕上方滑动边距 */
    public final float SCROLL_TOP_MARGIN = ScreenUtil.getScalePx(BdApplication.getContext(), 50f);

    /** 监听滑动的方向 */
    public byte mScrollType = -1;

    /** 是否正在滑动 */
    public boolean mScrolling = false;

    /** 记录当前音量 */
    public int mVolume = -1;

    /** 记录当前屏幕亮度 */
    public float mBrightness = -1f; 

    /** 最后一次快进/快退的位置 */
    public int lastSeekPos;

    /** 快进/快退时间父容器 */
    private View mDurationTipLayout;

    /** 快进/快退图标 */
    private ImageView mDurationImg;

    /** 快进/快退当前时间 */
    private TextView currentGestureTimeTxt;

    /** 表示当前是否正在timeSeek */
    public boolean isGestureSeek;

    /** 记录上一次手势是否为时间快进/回退操作 */
    public boolean isSeekTime;

    /**
     * Child views stay null here; they are bound only in onFinishInflate.
     */
    public BdCyberFullView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addVideoView (BVideoView videoView) {
        try {
            // A View can have only one parent, and addView throws IllegalStateException if the
            // view is still attached, so it is detached from its previous container first.
            if (videoView.getParent() != null) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            playerLayout.addView(videoView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        boolean ret = false;
        // Falls back to plain dispatch when there is no loading view, the progress bar is disabled
        // or the event is null, so a gesture seek is only finished while seeking is enabled.
        if (mLoadingView == null || !mProgress.isEnabled() || ev == null) {
            ret = super.dispatchTouchEvent(ev);
            return ret;
        }
        // The action is compared unmasked here, unlike in onTouchEvent.
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The flag is cleared before onSeekEnd so that a later UP or CANCEL cannot end the
                // same seek a second time.
                if (isGestureSeek) {
                    // 结束手势快进/快退
                    isGestureSeek = false;
                    onSeekEnd(lastSeekPos);
                }
                break;
        }
        // The event is still dispatched normally after the seek is ended, so children and
        // onTouchEvent see the UP as well.
        ret = super.dispatchTouchEvent(ev);
        return ret;
    }

    public void finish() {
        Context context = getContext();
        // Does nothing unless this view is hosted directly by BdCyberFullScreenActivity; a wrapped
        // context fails the instanceof check.
        if (context instanceof BdCyberFullScreenActivity) {
            ((BdCyberFullScreenActivity) context).finish();
        }
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        if (animation != null) {
            super.onAnimationEnd(animation);
            // Null animations are ignored. new Handler() binds to the calling thread's Looper, and
            // posting defers TitleBarAnimRunnable until after this callback returns.
            new Handler().post(new TitleBarAnimRunnable(this, animation));
        }
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        super.onAnimationStart(animation);
        // Any title bar animation hides the "play with" popup so it is not left floating while the
        // bar moves.
        titlePlayWithTxt.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_back_btn:
                // Back button: mode 2 goes back to the big window, mode 4 goes through
                // switchToNative, and any other value finishes the activity and then stops and
                // releases the shared controller.
                int oldWindowMode = VideoController.getInstance().getOldWindowMode();
                if (oldWindowMode == 2) {
                    // 大窗退出
                    switchToBigWin();
                } else if (oldWindowMode == 4) {
                    // 停止原生视频播放器，退出
                    switchToNative();
                } else {
                    finish();
                    // 释放视频资源
                    VideoController.getInstance().stopAndRelease();
                }
                break;
            case R.id.video_set_btn:
                // The settings button only toggles the "play with other player" text between
                // VISIBLE and GONE.
                if (titlePlayWithTxt.getVisibility() == View.VISIBLE) {
                    titlePlayWithTxt.setVisibility(View.GONE);
                } else {
                    titlePlayWithTxt.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.video_play_with_txt:
                // 使用其他播放器播放
                titlePlayWithTxt.setVisibility(View.GONE);
                // Playback is paused, the play icon is shown and mSuspended is set before the URL
                // is passed to the external player.
                mController.pausePlay();
                mPlayBtn.setImageResource(R.drawable.video_play_selector);
                mController.mSuspended = true;
                VideoUtils.openInExternalPlayer(VideoController.getInstance().getUrl());
                break;
            case R.id.video_switch_big_win_btn:
                int oldWindowMode2 = VideoController.getInstance().getOldWindowMode();
                // Unlike the back button, this has no finish branch: every mode except 4 returns
                // to the big window.
                if (oldWindowMode2 == 4) {
                    // 停止原生视频播放器，退出
                    switchToNative();
                } else {
                    // 大窗退出
                    switchToBigWin();
                }
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playerLayout = (FrameLayout) findViewById(R.id.player_layout);
        loadingView = (BdCyberLoadingView) findViewById(R.id.loading_view);
        titleBar = (LinearLayout) findViewById(R.id.video_title_bar);
        backBtn = (VideoImageView) findViewById(R.id.video_back_btn);
        settingBtn = (VideoImageView) findViewById(R.id.video_set_btn);
        titleTxt = (TextView) findViewById(R.id.video_title_txt);
        titlePlayWithTxt = (TextView) findViewById(R.id.video_play_with_txt);
        switchBigWinBtn = (VideoImageView) findViewById(R.id.video_switch_big_win_btn);
        // The four buttons share this view as their click listener, and onClick tells them apart
        // by view id.
        backBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        switchBigWinBtn.setOnClickListener(this);
        titlePlayWithTxt.setOnClickListener(this);
        titleTxt.setText(VideoPlayerManager.getInstance().getTitle2());
        // 初始化动画
        mTitlebarHideAnim = AnimationFactory.createTitlebarHideAnim(this);
        mTitlebarShowAnim = AnimationFactory.createTitlebarShowAnim(this);
        // The detector is created here, so onTouchEvent must not run before inflation completes.
        mGesture = new GestureDetector(getContext(), new FullScreenGestureListener(this, (byte) 0));
        mAudioManager = (AudioManager) BdApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        // The maximum STREAM_MUSIC volume is read once at inflate time.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mBrightnessLayout = findViewById(R.id.video_brightness_layout);
        mBrightnessSeekBar = (BdVerticalSeekBar) findViewById(R.id.video_brightness_seekbar);
        mVolumeLayout = findViewById(R.id.video_volume_layout);
        mVolumeSeekBar = (BdVerticalSeekBar) findViewById(R.id.video_volume_seekbar);
        mVolumeImg = (ImageView) findViewById(R.id.video_volume_img);
        mDurationTipLayout = findViewById(R.id.video_duration_view);
        mDurationImg = (ImageView) findViewById(R.id.video_duration_img);
        currentGestureTimeTxt = (TextView) findViewById(R.id.video_duration_time_txt);
    }

    @Override
    protected void onSeekEnd(final int pos) {
        super.onSeekEnd(pos);
        // Hides the time tip and then calls hideToolBar(true) after the base class has handled the
        // seek end.
        mDurationTipLayout.setVisibility(View.GONE);
        hideToolBar(true);
    }

    @Override
    public void onSeekStart() {
        super.onSeekStart();
        // The time tip is shown only when the duration is positive. With a duration of 0 the tip
        // stays hidden, but the toolbar is still shown.
        if (mController.updateDuration() > 0) {
            // 显示时间
            mDurationTipLayout.setVisibility(View.VISIBLE);
            mLoadingView.setStatus(BdCyberLoadingView.HIDE);
        }
        showToolBar();
    }

    @Override
    public void onSeeking(final int pos) {
        super.onSeeking(pos);
        mLoadingView.setStatus(BdCyberLoadingView.HIDE);
        // Tip text is "position/duration", for example formatTime(45000) + "/" +
        // formatTime(120000).
        currentGestureTimeTxt.setText(VideoUtils.formatTime(pos) + "/" + VideoUtils.formatTime(mController.updateDuration()) + "");
        // Icon choice compares the dragged position with the player's position: at 45000 against
        // 30000 the rewind selector is used, and at 20000 the backward selector.
        if (pos >= mController.updateCurrentPosition()) {
            mDurationImg.setImageResource(R.drawable.videoplayer_rewind_selector);
        } else {
            mDurationImg.setImageResource(R.drawable.videoplayer_backward_selector);
        }
        // The progress bar and current-time label follow the dragged position, not the actual
        // playback position.
        mProgress.setProgress(pos);
        mCurrentTime.setText(VideoUtils.formatTime(pos));
    }

    @Override
    protected void onToolbarWithAnimHide() {
        // 播放动画
        titleBar.startAnimation(mTitlebarHideAnim);
    }

    @Override
    protected void onToolbarWithAnimShow() {
        // 播放动画
        titleBar.startAnimation(mTitlebarShowAnim);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // When the detector reports the event consumed, the UP cleanup below is skipped for that
        // event.
        if (mGesture.onTouchEvent(ev)) {
            return true;
        }
        // 处理手势结束
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                endGesture();
                break;
            default:
                // do nothing
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 手势结束
     */
    private void endGesture() {
        // Volume and brightness return to the -1 values the fields start with, both overlays are
        // hidden and scrolling is marked as over.
        mVolume = -1;
        mBrightness = -1f;
        mBrightnessLayout.setVisibility(View.GONE);
        mVolumeLayout.setVisibility(View.GONE);
        mScrolling = false;
    }

    @Override
    public void removeVideoView(BVideoView videoView) {
        try {
            // Removal failures are printed and swallowed.
            playerLayout.removeView(videoView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     *  切回大窗口
     */
    public void switchToBigWin() {
        Context context = getContext();
        // Calls closeAndFinish on the hosting activity; does nothing under any other context.
        if (context != null && context instanceof BdCyberFullScreenActivity) {
            ((BdCyberFullScreenActivity) context).closeAndFinish();
        }
    }

    /**
     * 停止、释放内核播放器
     */
    public void switchToNative() {
        Context context = getContext();
        // Calls stopAndFinish on the hosting activity; does nothing under any other context.
        if (context != null && context instanceof BdCyberFullScreenActivity) {
            ((BdCyberFullScreenActivity) context).stopAndFinish();
        }
    }

    @Override
    public void updatePausePlay() {
        super.updatePausePlay();
        String tag = "updatePausePlay " + mController.getStatus();
        // Buffering, preparing and playing states show the pause icon, and error, completed and
        // paused states show the play icon. Any other status leaves the icon as the base class set
        // it.
        switch (mController.getStatus()) {
            case BUFFER_START:
            case BUFFER_END:
            case PREPARING:
            case PREPARED:
            case PLAYING:
                mPlayBtn.setImageResource(R.drawable.video_pause_big_selector);
                break;
            case ERROR:
            case COMPLETED:
            case PAUSED:
                mPlayBtn.setImageResource(R.drawable.video_play_big_selector);
                break;
        }
    }

}

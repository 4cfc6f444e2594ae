/*
 * Base video player control layer: a frame layout holding the toolbar with its seek bar, elapsed
 * and total time, play button and loading view. Status changes from the VideoController singleton
 * arrive through onStatusChange and are turned into message codes on mHandler, a
 * PlayerMessageHandler, rather than updating most widgets directly. A repeating SHOW_PROGRESS
 * message drives the progress display. A HIDE_TOOLBAR message, sent 3 s after playback starts, a
 * seek ends or the toolbar is shown, hides the toolbar. onFinishInflate must run before anything
 * else, because most methods use mController, mToolbar and mLoadingView without null checks.
 */
package com.baidu.browser.videoplayer.cyber;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.browser.core.INoProGuard;
import com.baidu.cyberplayer.core.BVideoView;

import unnamed.AnimationFactory;
import unnamed.PlayButtonClickListener;
import unnamed.PlayerMessageHandler;
import unnamed.PlayerState;
import unnamed.ToolbarAnimationRunnable;
import unnamed.VideoController;
import unnamed.VideoUtils;

public class BdCyberBaseView extends FrameLayout implements SeekBar.OnSeekBarChangeListener, Animation.AnimationListener,
        INoProGuard {

    /**
     * Message codes for mHandler; PlayerMessageHandler dispatches on these values, so each must
     * stay distinct.
     */
    private static final int ENABLE_SEEKBAR = 16;

    private static final int PLAY_ING = 15;

    private static final int PLAY_DOWN_START = 14;

    private static final int PLAY_ERROR = 13;

    private static final int PLAY_COMPLETED = 12;

    private static final int PLAY_PAUSE = 11;

    private static final int PLAY_PREPARED = 10;

    private static final int PLAY_PREPARING = 9;

    private static final int UPDATE_PUASE_PLAY = 8;

    private static final int DOWN_END = 7;

    private static final int DOWN_PROGRESS = 6;

    private static final int BUFFER_PROGRESS = 5;

    private static final int HIDE_LOADING = 4;

    private static final int CHECK_IF_HIDE_LOADING = 3;

    private static final int HIDE_TOOLBAR = 2;

    private static final int SHOW_PROGRESS = 1;
    
    private static final int RELOAD_FULL_VIEW = 17;

    private static final int PLAY_RESUME = 18;

    public Animation mToolbarHideAnim;
    public Animation mToolbarShowAnim;

    public BdCyberLoadingView mLoadingView;
    public ImageView mPlayBtn;
    /**
     * Set in onAnimationStart for any animation; while true, every toolbar show, hide and toggle
     * request returns without effect.
     */
    public boolean isAnimShowing;
    /**
     * True from the first touch or user drag on the seek bar until onSeekEnd.
     */
    public boolean isSeeking;
    public Handler mHandler;
    public SeekBar mProgress;
    protected TextView mEndTime;
    public TextView mCurrentTime;
    public View mToolbar;
    public VideoController mController;

    public BdCyberBaseView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The handler is created at construction, before inflation finishes, so messages can be
        // posted as soon as the view exists.
        this.mHandler = new PlayerMessageHandler(this);
    }

    @Override
    protected void onFinishInflate() {
        // The layout must contain each of these ids, since the fields are used right away or later
        // without null checks.
        mProgress = (SeekBar) findViewById(2131231308);
        mProgress.setOnSeekBarChangeListener(this);
        mCurrentTime = (TextView) findViewById(2131231307);
        mEndTime = (TextView) findViewById(2131231309);
        mPlayBtn = (ImageView) findViewById(2131231306);
        mLoadingView = (BdCyberLoadingView) findViewById(2131231299);
        mToolbar = findViewById(2131231305);
        mController = VideoController.getInstance();
        mToolbarHideAnim = AnimationFactory.createToolbarHideAnim(this);
        mToolbarShowAnim = AnimationFactory.createToolbarShowAnim(this);
        isSeeking = false;
        // The toolbar play button and the loading view's play button share this one listener, so
        // both clicks behave the same.
        mPlayBtn.setOnClickListener(pauseListener);
        mLoadingView.setWinPlayBtnClickListener(pauseListener);
    }

    /**
     * Resumes only from PAUSED; in every other state playback is left as it is, and the play
     * button is refreshed either way.
     */
    public void onInterruptEventEnd(final boolean needReplay) {
        PlayerState state = mController.getStatus();
        switch (state) {
        case PAUSED:
            mController.resumePlay();
            break;
        default:
            break;
        }
        updatePausePlay();
    }

    public boolean onInterrupt() {
        boolean ret = false;
        PlayerState state = mController.getStatus();
        String msg = "onInterrupt , state " + state;
        switch (state) {
        case PLAYING:
            // 对于被打断的播放情况，需要记录恢复播放的状态
            mController.pausePlay();
            ret = true;
            // Marks the pause as an interruption so that the next BUFFER_END can ask
            // shouldReloadFullViewAfterInterrupt for a full-view reload.
            mController.mSuspended = true;
            break;
        case PREPARED:
        case PREPARING:
            // While preparing there is nothing to pause: only the loading view changes and the
            // method returns false.
            mLoadingView.setStatus(4);
            break;
        default:
            break;
        }
        updatePausePlay();
        return ret;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Only user drags update the time text; progress set by setProgress arrives with fromUser
        // false and is ignored here.
        if (fromUser) {
            onSeeking(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        onSeekStart();
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        onSeekEnd(seekBar.getProgress());
    }

    protected void onToolbarWithAnimShow() {
    }

    protected void onToolbarWithAnimHide() {
    }

    protected void onSeekEnd(final int progress) {
        String msg = "onSeekEnd , progress " + progress;
        isSeeking = false;
        // Seeks first, then restarts the progress loop at once and schedules the auto-hide that
        // onSeeking cancelled.
        mController.seekTo(progress);

        // Removing before sending leaves exactly one SHOW_PROGRESS message queued.
        mHandler.removeMessages(SHOW_PROGRESS);
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        mHandler.sendEmptyMessageDelayed(HIDE_TOOLBAR, 3000L);
        // 重置Buffer为0，写UI
        refreshBufferProgress(0, 0);
    }

    protected void onSeekStart() {
        isSeeking = true;
    }

    protected void onSeeking(final int progress) {
        isSeeking = true;
        if (mCurrentTime != null) {
            mCurrentTime.setText(VideoUtils.formatTime(progress));
        }
        // Cancelling the pending auto-hide keeps the toolbar up while the user drags.
        mHandler.removeMessages(HIDE_TOOLBAR);
    }

    /**
     * Pulls position and duration from the controller and clamps the position into 0..duration.
     * With duration 1000, a position of 1200 shows 1000 and -5 shows 0. With duration 0, the seek
     * bar maximum is left unchanged and any position shows 0.
     */
    public final void setProgress() {
        int currentPos = mController.updateCurrentPosition();
        int totalDur = mController.updateDuration();
        if (mProgress != null) {
            if (totalDur > 0) {
                mProgress.setMax(totalDur);
            }
            if (currentPos < 0) {
                currentPos = 0;
            } else if (currentPos > totalDur) {
                currentPos = totalDur;
            }
            mProgress.setProgress(currentPos);
        }
        if (mEndTime != null) {
            mEndTime.setText(VideoUtils.formatTime(totalDur));
        }
        if (mCurrentTime != null) {
            mCurrentTime.setText(VideoUtils.formatTime(currentPos));
        }
    }

    public final void setSeekBarEnable(boolean enable) {
        if (mProgress != null) {
            // 时长未知时不允许拖动
            if (enable && mController.updateDuration() != 0) {
                mProgress.setEnabled(true);
            } else {
                mProgress.setEnabled(false);
            }
        }
    }

    public final void stopPlayProgress() {
        mHandler.removeMessages(SHOW_PROGRESS);
    }

    public void showPlayProgress() {
        // Removing first prevents two SHOW_PROGRESS chains from running side by side.
        stopPlayProgress();
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
    }

    /**
     * Hides at once with GONE and no animation; it does nothing while an animation runs or while
     * the toolbar is not VISIBLE.
     */
    public final void hideToolBar() {
        if (isAnimShowing || !isToolBarShow()) {
            // 正在动画中/工具条已经隐藏
            return;
        }
        if (!BdCyberBaseView.this.canHideToolbar()) {
            return;
        }
        mToolbar.setVisibility(View.GONE);
    }

    public void hideToolBar(boolean anim) {
        if (isAnimShowing || !isToolBarShow()) {
            // 正在动画中/工具条已经隐藏
            return;
        }

        if (!BdCyberBaseView.this.canHideToolbar()) {
            return;
        }
        String msg = "withAnim " + anim;
        if (!anim) {
            hideToolBar();
        } else {
            // The toolbar stays VISIBLE while the hide animation runs; this method never sets it
            // GONE itself.
            mToolbar.setVisibility(View.VISIBLE);
            mToolbar.startAnimation(mToolbarHideAnim);
        }
    }

    /**
     * Only a GONE toolbar is animated in; an INVISIBLE one is left as it is.
     */
    public void showToolBar() {
        if (isAnimShowing) { // 正在动画中
            return;
        }

        if (!BdCyberBaseView.this.canHideToolbar()) {
            return;
        }
        if (mToolbar.getVisibility() == View.GONE) {
            mToolbar.setVisibility(View.VISIBLE);
            mToolbar.startAnimation(mToolbarShowAnim);
        }
    }

    /**
     * Skips if the toolbar is already VISIBLE. Otherwise it shows the toolbar and always restarts
     * the 3 s auto-hide, even when the no-animation path through showToolBar() changed nothing.
     */
    public void showToolBar(boolean anim) {
        if (isAnimShowing || isToolBarShow()) {
            // 正在动画中/工具条已经显示
            return;
        }

        if (!anim) {
            showToolBar();
        } else {
            // 切换成可见
            mToolbar.setVisibility(View.VISIBLE);
            mToolbar.startAnimation(mToolbarShowAnim);

        }
        mHandler.removeMessages(HIDE_TOOLBAR);
        mHandler.sendEmptyMessageDelayed(HIDE_TOOLBAR, 3000L);
    }

    public void showOrHideToolBar() {
        if (isAnimShowing) { // 正在动画中
            return;
        }

        if (!BdCyberBaseView.this.canHideToolbar()) {
            return;
        }

        // Hiding here only starts the animation and cancels the auto-hide; visibility is not
        // changed in this method.
        if (mToolbar.getVisibility() == View.VISIBLE) {
            mHandler.removeMessages(HIDE_TOOLBAR);
            mToolbar.startAnimation(mToolbarHideAnim);
        } else {
            mToolbar.setVisibility(View.VISIBLE);
            mToolbar.startAnimation(mToolbarShowAnim);
        }
    }

    public boolean isToolBarShow() {
        return mToolbar.getVisibility() == View.VISIBLE;
    }

    public void onToolBarShow() {
    }

    public void onToolBarHide() {
    }

    private boolean canHideToolbar() {
        return true;
    }

    public void updatePausePlay() {

    }

    public void refreshBufferProgress(final int progress, final int size) {
        // size is divided by 1024 with integer division before going into arg2, so 5000 becomes 4;
        // progress goes into arg1.
        mHandler.sendMessage(mHandler.obtainMessage(BUFFER_PROGRESS, progress, size / 1024));
    }

    public void onDownloading() {

    }

    /**
     * Reads and clears mSuspended in one step, so it reports a pending reload at most once per
     * interruption. The flag is cleared even when the context is not BdCyberFullScreenActivity and
     * false is returned.
     */
    public boolean shouldReloadFullViewAfterInterrupt() {
        if (mController.mSuspended) {
            Context context = getContext();
            boolean ret = context != null && context instanceof BdCyberFullScreenActivity;
            mController.mSuspended = false;
            return ret;
        }
        return false;
    }

    public void onDownloadProgress(final String speedInfo) {
        mHandler.sendMessage(mHandler.obtainMessage(DOWN_PROGRESS, speedInfo));
    }

    public void onDownloadEnd(final int downState) {
        mHandler.sendMessage(mHandler.obtainMessage(DOWN_END, downState, 0));
    }

    public boolean isDownloadState() {
        PlayerState state = mController.getStatus();
        return state == PlayerState.DOWN_START || state == PlayerState.DOWN_REFRESH || state == PlayerState.DOWN_END;
    }

    /**
     * Maps each new player state to handler messages, and widgets change when PlayerMessageHandler
     * processes them. The exception is the loading view in BUFFER_START, which is set directly.
     */
    public void onStatusChange(final PlayerState newState, final PlayerState oldState) {
        switch (newState) {
        case PREPARING:
            mHandler.sendMessage(mHandler.obtainMessage(PLAY_PREPARING));
            break;
        case PREPARED:
            mHandler.sendMessage(mHandler.obtainMessage(PLAY_PREPARED));
            break;
        case PLAYING:
            // The loading check is queued only on the first start after PREPARED, not when
            // resuming from a pause or from buffering.
            if (oldState == PlayerState.PREPARED) {
                mHandler.sendEmptyMessage(CHECK_IF_HIDE_LOADING);
            }
            // Restarts the 3 s auto-hide each time playback starts or restarts.
            mHandler.removeMessages(HIDE_TOOLBAR);
            mHandler.sendEmptyMessageDelayed(HIDE_TOOLBAR, 3000L);

            mHandler.sendMessage(mHandler.obtainMessage(PLAY_ING));
            showPlayProgress();
            break;
        case PAUSED:
            mHandler.sendMessage(mHandler.obtainMessage(PLAY_PAUSE));
            break;
        case COMPLETED:
            mHandler.sendMessage(mHandler.obtainMessage(PLAY_COMPLETED));
            break;
        case ERROR:
            mHandler.sendMessage(mHandler.obtainMessage(PLAY_ERROR));
            break;
        case IDLE:
            // 播放停止后，清除缓冲提示
            clearMessage();
            break;
        case BUFFER_START:
            mHandler.sendMessage(mHandler.obtainMessage(UPDATE_PUASE_PLAY));
            // The loading view's current status decides which buffering status it switches to.
            int loadingStatus = mLoadingView.getStatus();
            if (loadingStatus == 7 || loadingStatus == 9 || loadingStatus == 2) {
                mLoadingView.setStatus(2);
            } else {
                mLoadingView.setStatus(6);
            }
            break;
        case BUFFER_END:
            // shouldReloadFullViewAfterInterrupt clears the suspended flag, so it must be called
            // only once per BUFFER_END. When it returns true, a full-view reload replaces the
            // resume message.
            boolean isReload = shouldReloadFullViewAfterInterrupt();
            if (isReload) {
                mHandler.sendMessage(mHandler.obtainMessage(RELOAD_FULL_VIEW));
            } else {
                if (oldState == PlayerState.PAUSED) {
                    // Buffering that ends while paused sends nothing: the progress restart, the
                    // loading hide and the play button update are all skipped.
                    break;
                }
                // resume playing
                mHandler.sendMessage(mHandler.obtainMessage(PLAY_RESUME));
            }
            showPlayProgress();
            // The loading view is hidden 35 ms later rather than at once.
            mHandler.sendEmptyMessageDelayed(HIDE_LOADING, 35);
            mHandler.sendMessage(mHandler.obtainMessage(UPDATE_PUASE_PLAY));
            break;
        case DOWN_START:
            mHandler.sendMessage(mHandler.obtainMessage(PLAY_DOWN_START));
            break;
        default:
            break;
        }
    }

    /**
     * Drops only loading checks and progress updates; an already queued HIDE_TOOLBAR still fires.
     */
    public final void clearMessage() {
        mHandler.removeMessages(CHECK_IF_HIDE_LOADING);
        mHandler.removeMessages(SHOW_PROGRESS);
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        // new Handler() binds to the calling thread's looper, so the toolbar follow-up runs after
        // this animation callback has returned.
        new Handler().post(new ToolbarAnimationRunnable(this, animation));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // ignore
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (animation != null) {
            // The flag is raised for any animation, including ones that are neither toolbar
            // animation.
            isAnimShowing = true;
            if (animation.equals(mToolbarShowAnim)) {
                onToolbarWithAnimShow();
                onToolBarShow();
            } else if (animation.equals(mToolbarHideAnim)) {
                // Unlike the show path, onToolBarHide is not called here.
                onToolbarWithAnimHide();
            }
        }
    }

    public void addVideoView(final BVideoView view) {

    }

    public void removeVideoView(final BVideoView view) {

    }

    public void switchToFullScreen() {
        String msg = "switchToFullScreen currentState = " + mController.getStatus();
        // Full-screen requests are ignored once playback has completed.
        if (mController.getStatus() != PlayerState.COMPLETED) {
            mController.switchToFullScreen();
        }
    }

    public void hideOthersOnMove() {

    }

    public void showOthers(boolean isShow, boolean withAnim) {

    }

    /**
     * Field initializers run during construction, so the listener exists before onFinishInflate
     * attaches it.
     */
    View.OnClickListener pauseListener = new PlayButtonClickListener(this);

}

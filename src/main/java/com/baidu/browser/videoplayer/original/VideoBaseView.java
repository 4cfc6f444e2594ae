/*
 * Drives the control overlay of a video player: a seek bar, current and total time labels, a play
 * button, a loading view and a toolbar that can show and hide with animation. Player state,
 * position and duration come from the shared VideoPlayerManager2 instance fetched in
 * onFinishInflate, so every state check below needs inflation to have finished. Timed work is
 * queued as mHandler messages using the SHOW_PROGRESS, HIDE_TOOLBAR, CHECK_IF_HIDE_LOADING and
 * HIDE_LOADING codes. Status changes arrive through onStatusChange and touch gestures through the
 * SurfaceTouchListener callbacks, and subclasses fill in the empty hooks such as updatePausePlay
 * and onToolbarWithAnimShow.
 */
package com.baidu.browser.videoplayer.original;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.browser.core.INoProGuard;

import unnamed.VideoUtils;
import unnamed.VideoMessageHandler;
import unnamed.VideoSeekBarListener;
import unnamed.VideoPlayClickListener;
import unnamed.ToolbarAnimationRunnable2;
import unnamed.VideoPlayerManager2;
import unnamed.SurfaceTouchListener;
import unnamed.AnimationFactory;

public class VideoBaseView extends FrameLayout implements SurfaceTouchListener,
        Animation.AnimationListener, INoProGuard {
    /**
     * Message codes queued on mHandler; showTime and stop remove a pending SHOW_PROGRESS before
     * anything new is queued.
     */
    private static final int SHOW_PROGRESS = 2;
    private static final int HIDE_TOOLBAR = 3;
    private static final int CHECK_IF_HIDE_LOADING = 4;
	private static final int HIDE_LOADING = 5;

    protected ImageView mPlayBtn;
    public SeekBar mProgress;
    protected TextView mCurrentTime;
    protected TextView mEndTime;
    protected View mToolbar;
    /**
     * Set by onStartSeekTime and onSeekingTime and cleared by onEndSeekTime; while set,
     * canAutoHideToolbar returns false.
     */
    public boolean mIsSeeking;
    public VideoLoadingView mLoadingView;
    public VideoPlayerManager2 mVideoController;
    /**
     * Set on the move event that reaches MOVE_THRESHOLD in onMove.
     */
    protected boolean mIsShowDragBtnWhenUp = false;
    /**
     * Lets setProgress enable the seek bar only on its first update with a positive duration; it
     * is never reset, so a later disable from onStatusChange is not undone by setProgress.
     */
    private boolean mHasSetSeekbarEnable = false;

    public Animation mToolbarShowAnim;
    public Animation mToolbarHideAnim;
    /**
     * Set when either toolbar animation starts, and while it is true both showToolBar and
     * hideToolBar overloads do nothing; onAnimationEnd does not clear it itself but posts a
     * ToolbarAnimationRunnable2 with this view.
     */
    public boolean isAnimShowing;

    /**
     * Drag tracking for onMove: moveCount counts ACTION_MOVE events since the last down or up, and
     * the last raw screen position is kept so each move yields a delta from the previous event.
     */
    private int moveCount;
    private float mLastTouchPx;
    private float mLastTouchPy;
    /**
     * A drag must reach this many move events before the window follows the finger.
     */
    private final int MOVE_THRESHOLD = 5;
    private final int AUTO_HIDE_TOOLBAR_DURATION = 3000;

    /**
     * Clamped seek target written by onSeekingTime and applied by seekTo in onEndSeekTime.
     */
    private long mSeekProgressPosition;

    private Handler mHandler = new VideoMessageHandler(this);

    private SeekBar.OnSeekBarChangeListener mSeekListener = new VideoSeekBarListener(this);

    public VideoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    OnClickListener mPlayPauseClickListener = new VideoPlayClickListener(this);
  
    protected void onToolBarShow() {
    }

    public void onToolBarHide() {
    }

    public void showOthers(boolean needCenterPlayBtn, boolean needLoadingView) {

    }

    public void hideOthersOnMove() {

    }

    /**
     * Returns false while seeking or while the player reports state 7, and true otherwise.
     */
    public final boolean canAutoHideToolbar() {
        boolean can = true;

        if (mIsSeeking) {
            can = false;
        } else {
            switch (mVideoController.getPlayerState()) {
            case 7:
                can = false;
                break;
            default:
                break;
            }
        }

        return can;
    }

    /**
     * Only player states 2, 3, 4, 5, 7 and 8 allow progress and time-label updates; setProgress
     * and onSeekingTime both check this.
     */
    private boolean canSetProgress() {
        boolean can = false;

        int currState = mVideoController.getPlayerState();
        String log = "video canSetProgress currState = "
                + currState;
        switch (currState) {
        case 2:
        case 3:
        case 4:
        case 5:
        case 7:
        case 8:
            can = true;
            break;
        default:
            break;
        }

        return can;
    }

    /**
     * Cancels queued CHECK_IF_HIDE_LOADING and SHOW_PROGRESS messages; HIDE_TOOLBAR and
     * HIDE_LOADING stay queued.
     */
    public final void clearMessage() {
        mHandler.removeMessages(CHECK_IF_HIDE_LOADING);
        mHandler.removeMessages(SHOW_PROGRESS);
    }

    /**
     * Only states 1 to 5 let the toolbar hide; in any other state both hideToolBar overloads leave
     * it visible.
     */
    private boolean canHideToolbar() {
        boolean can = false;
        switch (mVideoController.getPlayerState()) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
            can = true;
            break;
        default:
            break;
        }
        return can;
    }

    private void hideOrShowToolBar(int visableFlag) {
        mToolbar.setVisibility(visableFlag);
    }

    /**
     * Instant hide without animation, skipped while an animation runs, when the toolbar is already
     * hidden, or when canHideToolbar refuses.
     */
    public final void hideToolBar() {
        if (!isAnimShowing && isToolBarShow()) {
            if (canHideToolbar()) {
                hideOrShowToolBar(View.GONE);
            }
        }
    }

    /**
     * Builds the two animations that showToolBar(true) and hideToolBar(true) start and that
     * onAnimationStart compares against.
     */
    private void initAnim() {
        mToolbarHideAnim = AnimationFactory.createToolbarHideAnim(this);
        mToolbarShowAnim = AnimationFactory.createToolbarShowAnim(this);
    }

    protected void onToolbarWithAnimShow() {

    }

    protected void onToolbarWithAnimHide() {

    }

    /**
     * Copies the player position into the seek bar and time labels. The position is scaled to the
     * bar's range in long arithmetic so max times position cannot overflow an int: max 1000,
     * position 90000 and duration 180000 put the bar at 500. A zero or negative duration leaves
     * the primary bar untouched.
     */
    public final void setProgress() {
        if (!canSetProgress()) {
            return;
        }

        int position = mVideoController.getCurrentPosition();
        int duration = mVideoController.getDuration();
        int percent = 0;

        if (mProgress != null) {
            if (duration > 0) {
                long pos = (long) mProgress.getMax() * position / duration;
                mProgress.setProgress((int) pos);

                if (!mHasSetSeekbarEnable) {
                    setSeekBarEnable(true);
                    mHasSetSeekbarEnable = true;
                }
            }
            // The secondary bar is filled to the percentage from getPlaybackRetry, so max 1000 and
            // 40 give 400.
            percent = mVideoController.getPlaybackRetry();
            mProgress.setSecondaryProgress(mProgress.getMax() * percent / 100);

            String log = "video setProgress position = " + position + " percent = "
                    + percent + " duration = " + duration;
        }

        // Labels are rewritten only when formatSeconds gives a non-empty string for the duration.
        if (!TextUtils.isEmpty(VideoUtils.formatSeconds(duration))) {
            if (mEndTime != null) {
                mEndTime.setText(VideoUtils.formatSeconds(duration));
            }
            if (mCurrentTime != null) {
                mCurrentTime.setText(VideoUtils.formatSeconds(position));
            }
        }
    }

    /**
     * A request to enable still disables the bar when the duration is 0, so there is nothing to
     * seek through.
     */
    private void setSeekBarEnable(boolean enable) {
        if (mProgress == null) {
            return;
        }
        if (enable && mVideoController.getDuration() != 0) {
            // enable seek bar
            mProgress.setEnabled(true);
        } else {
            // disable seek bar
            mProgress.setEnabled(false);
        }
    }

    public final void showToolBar() {
        if (!isAnimShowing) {
            if (!isToolBarShow()) {
                hideOrShowToolBar(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the toolbar, animated or not, and restarts the auto-hide timer: a pending HIDE_TOOLBAR
     * is removed first, so one is queued for 3000 ms later. Nothing happens while an animation
     * runs or when the toolbar is already visible.
     */
    public void showToolBar(boolean showAnim) {
        if (!isAnimShowing) {
            if (!isToolBarShow()) {
                if (!showAnim) {
                    showToolBar();
                } else {
                    hideOrShowToolBar(View.VISIBLE);
                    this.mToolbar.startAnimation(mToolbarShowAnim);
                }
                mHandler.removeMessages(HIDE_TOOLBAR);
                mHandler.sendEmptyMessageDelayed(HIDE_TOOLBAR, AUTO_HIDE_TOOLBAR_DURATION);
            }
        }
    }

    /**
     * The animated hide keeps the toolbar VISIBLE while the hide animation plays on it; with
     * showAnim false it falls back to the instant hideToolBar.
     */
    public void hideToolBar(boolean showAnim) {
        if (!isAnimShowing) {
            if (isToolBarShow() && canHideToolbar()) {
                if (!showAnim) {
                    hideToolBar();
                } else {
                    hideOrShowToolBar(View.VISIBLE);
                    this.mToolbar.startAnimation(mToolbarHideAnim);
                }
            }
        }
    }

    public boolean isToolBarShow() {
        return mToolbar.getVisibility() == View.VISIBLE;
    }

    private void stop() {
        mHandler.removeMessages(SHOW_PROGRESS);
    }

    /**
     * Maps a player state onto a loading-view status without touching the player: -1 to 3; 1, 2
     * and 7 to 2; 4 and 5 to 8; 6 to 4; other states leave the loading view as it is.
     */
    public void displayUnchangeStatus(int state) {
        switch (state) {
        case -1:
            mLoadingView.setStatus(3);
            break;
        case 1:
        case 2:
        case 7:
            mLoadingView.setStatus(2);
            break;
        case 4:
        case 5:
            mLoadingView.setStatus(8);
            break;
        case 6:
            mLoadingView.setStatus(4);
            break;
        default:
            break;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        isAnimShowing = true;
        if (animation != null) {
            // Only the two toolbar animations trigger hooks: a show start runs
            // onToolbarWithAnimShow and onToolBarShow, a hide start only onToolbarWithAnimHide.
            if (animation.equals(mToolbarShowAnim)) {
                onToolbarWithAnimShow();
                onToolBarShow();
            } else if (animation.equals(mToolbarHideAnim)) {
                onToolbarWithAnimHide();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * The end work is posted to a new Handler on the calling thread's looper, so it runs after
     * this callback returns instead of inline.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        new Handler().post(new ToolbarAnimationRunnable2(this, animation));
    }

    /**
     * A single tap toggles the toolbar, always with animation.
     */
    @Override
    public void onClick() {
        if (isToolBarShow()) {
            hideToolBar(true);
        } else {
            showToolBar(true);
        }
    }

    @Override
    public void onDoubleClick() {

    }

    /**
     * Starts a fresh drag: the move count restarts and the raw down position becomes the base for
     * the next delta.
     */
    public void onDown(MotionEvent ev) {
        moveCount = 0;
        mLastTouchPx = ev.getRawX();
        mLastTouchPy = ev.getRawY();
    }

    @Override
    public void onMove(MotionEvent v, float changeX, float changeY) {
        switch (v.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastTouchPx = v.getRawX();
            mLastTouchPy = v.getRawY();
            break;
        // Each delta is measured against the previous event and the base moves on. The fifth move
        // calls hideOthersOnMove once and sets mIsShowDragBtnWhenUp; from then on every delta
        // moves the window, while the first four deltas are dropped.
        case MotionEvent.ACTION_MOVE:
            float x = v.getRawX() - mLastTouchPx;
            float y = v.getRawY() - mLastTouchPy;
            mLastTouchPx = v.getRawX();
            mLastTouchPy = v.getRawY();
            moveCount++;
            if (moveCount >= MOVE_THRESHOLD) {
                if (moveCount == MOVE_THRESHOLD) {
                    hideOthersOnMove();
                    mIsShowDragBtnWhenUp = true;
                }
                mVideoController.moveWindow(x, y);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Resetting here makes the next drag count from zero.
     */
    @Override
    public void onUp(MotionEvent v) {
        moveCount = 0;
    }

    /**
     * Wires children from the layout; mLoadingView is used without a null check, so the layout
     * must contain it. The controller is fetched before showTime and updatePausePlay because a
     * subclass updatePausePlay reads its state, and a HIDE_TOOLBAR is queued 3000 ms after
     * inflation.
     */
    @Override
    public void onFinishInflate() {
        mProgress = (SeekBar) findViewById(R.id.videoplayer_progress);
        if (mProgress != null) {
            mProgress.setOnSeekBarChangeListener(mSeekListener);
        }

        mCurrentTime = (TextView) findViewById(R.id.videoplayer_time_current);
        mEndTime = (TextView) findViewById(R.id.videoplayer_time_total);
        mVideoController = VideoPlayerManager2.getInstance();

        mPlayBtn = (ImageView) findViewById(R.id.videoplayer_playpause);
        if (mPlayBtn != null) {
            mPlayBtn.setOnClickListener(mPlayPauseClickListener);
        }

        mLoadingView = (VideoLoadingView) findViewById(R.id.videoplayer_loading);
        mLoadingView.setWinPlayBtnClickListener(mPlayPauseClickListener);

        mToolbar = findViewById(R.id.videoplayer_toolbar);

        showTime();
        updatePausePlay();
        initAnim();
        mHandler.sendEmptyMessageDelayed(HIDE_TOOLBAR, AUTO_HIDE_TOOLBAR_DURATION);
        mIsSeeking = false;
    }

    public void updatePausePlay() {
    }

    public void onStartSeekTime() {
        mIsSeeking = true;
    }

    /**
     * Commits a seek: the position is reset, the display is cleared except on Samsung devices at
     * API 18 or above, playback starts and then jumps to mSeekProgressPosition, the play state is
     * reset, and the progress display is refreshed at once and again through showTime.
     */
    public void onEndSeekTime() {
        mIsSeeking = false;

        mVideoController.resetCurrentPosition();
        if (!Build.MANUFACTURER.toLowerCase().equals("samsung")
                || Build.VERSION.SDK_INT < 18) {
            mVideoController.clearDisplay();
        }
        mVideoController.start();
        mVideoController.seekTo((int) mSeekProgressPosition);
        mVideoController.resetPlayState();
		setProgress();
        showTime();
    }

    /**
     * Clamps the target to 0..duration, so 65000 with duration 60000 becomes 60000, and stores it
     * for onEndSeekTime; the current-time label previews it only where canSetProgress allows.
     */
    public void onSeekingTime(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > mVideoController.getDuration()) {
            progress = mVideoController.getDuration();
        }

        mSeekProgressPosition = progress;

        if (mCurrentTime != null && canSetProgress()) {
            mCurrentTime.setText(VideoUtils.formatSeconds(progress));
        }
        mIsSeeking = true;
    }

    /**
     * Drops any queued SHOW_PROGRESS before sending one immediately, so repeated calls don't stack
     * messages.
     */
    public void showTime() {
        stop();
        mHandler.sendEmptyMessage((SHOW_PROGRESS));
    }

    /**
     * The first argument picks the branch; the second, logged as the old status, refines cases -1,
     * 3 and 8.
     */
    public void onStatusChange(int statusArg1, int statusArg2) {
        String log = "video onStatusChange"
                + " newStatus = " + statusArg1
                + " oldStatus = " + statusArg2
                + "  mVideoController.getCurrentState() = "
                + mVideoController.getPlayerState()
                + " mShouldShowBgOnly = " + mVideoController.isPlaybackReady;
        switch (statusArg1) {
        // Status 5 stops progress messages, pins the current-time label to the full duration and
        // shows the toolbar.
        case 5:
            stop();
            mLoadingView.setStatus(8);
            if (mCurrentTime != null) {
                mCurrentTime.setText(VideoUtils.formatSeconds(mVideoController.getDuration()));
            }
            showToolBar();
            onToolBarShow();
            updatePausePlay();
            break;
        // Progress and time are reset only when the previous status was not also -1; the seek bar
        // is disabled either way.
        case -1:
            if (statusArg2 != -1) {
                mLoadingView.setStatus(3);
                if (mProgress != null) {
                    mProgress.setProgress(0);
                }
                if (mCurrentTime != null) {
                    mCurrentTime.setText("00:00");
                }
                updatePausePlay();
            }
            setSeekBarEnable(false);
            break;
        case 4:
            if (mLoadingView.getStatus() == 7) {
                mLoadingView.setStatus(9);
            } else {
                mLoadingView.setStatus(8);
            }
            break;
        case 1:
            mLoadingView.setStatus(2);
            setSeekBarEnable(false);
            updatePausePlay();
            break;
        case 2:
            setSeekBarEnable(false);
            showTime();
            break;
        // Status 3 enables seeking, queues a loading check when coming from 2, and restarts the
        // 3000 ms auto-hide timer.
        case 3:
            setSeekBarEnable(true);
            if (statusArg2 == 2) {
                mHandler.sendEmptyMessage(CHECK_IF_HIDE_LOADING);
            }
            mHandler.removeMessages(HIDE_TOOLBAR);
            mHandler.sendEmptyMessageDelayed(HIDE_TOOLBAR, AUTO_HIDE_TOOLBAR_DURATION);
            break;
        case 7:
            updatePausePlay();
            int loadingStatus = mLoadingView.getStatus();
            String bufferLog = "on VideoController.STATE_BUFFER_START"
                    + " loadingStatus = " + loadingStatus;
            // Loading statuses 7, 9 and 2 become 2; any other becomes 6.
            if (loadingStatus == 7 ||
                    loadingStatus == 9 ||
                    loadingStatus == 2) {
                mLoadingView.setStatus(2);
            } else {
                mLoadingView.setStatus(6);
            }
            break;
        case 0:
            clearMessage();
            break;
        // Status 8 restarts progress updates; unless isPlaybackReady is set it pauses when coming
        // from 4, forces state -1 when coming from -1, and otherwise starts playback and queues
        // HIDE_LOADING 35 ms later.
        case 8:
            showTime();
            if (!mVideoController.isPlaybackReady) {
                if (statusArg2 == 4) {
                    mVideoController.pause();
                    mLoadingView.setStatus(5);
                } else if (statusArg2 == -1) {
                    mVideoController.setPlayerState(-1);
                } else {
                    mVideoController.start();
					mHandler.sendEmptyMessageDelayed(HIDE_LOADING, 35);
                }
            }
            updatePausePlay();
            break;
        default:
            break;
        }
    }

    /**
     * Handles an interruption by player state: 1 or 2 releases the player without reset and sets
     * loading status 4, 3 pauses and returns true, and other states return false untouched. The
     * play button is refreshed in every case.
     */
    public boolean onInterrupt() {
        boolean ret = false;
        int currState = mVideoController.getPlayerState();
        switch (currState) {
        case 1:
        case 2:
            mVideoController.releaseWithoutReset();
            mLoadingView.setStatus(4);
            break;
        case 3:
            mVideoController.pause();
            ret = true;
            break;
        default:
            break;
        }

        updatePausePlay();
        return ret;
    }

    /**
     * Resumes only when the player is in state 4 and needResume is true; the play button is
     * refreshed regardless.
     */
    public void onInterruptEventEnd(boolean needResume) {
        int currState = mVideoController.getPlayerState();
        switch (currState) {
        case 4:
            if (needResume) {
                mVideoController.start();
            }
            break;
        default:
        }
        updatePausePlay();
    }
}

/*
 * Base video panel that links the seek bar, time labels, play button and loading view in its
 * inflated layout to the shared VideoPlayerManager, and keeps them in step with the player. Status
 * changes arrive through onStatusChange and onBufferState. These set loading-view statuses, enable
 * or disable seeking, and post numbered messages to a VideoBaseHandler built around this view;
 * message 2 drives the progress refresh. A seek runs from updateSeekPosition, which clamps and
 * stores a target, to onSeekFinished, which restarts the player at that target. The control bar
 * slides in or out with two 600 ms translate animations, and isAnimating blocks visibility changes
 * while one runs. Subclasses fill the empty hooks such as updateView.
 */
package com.baidu.browser.video.ui;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

import unnamed.VideoControlClickListener;
import unnamed.VideoBaseHandler;
import unnamed.VideoPlayerManager;
import unnamed.VideoSeekBarListener;
import unnamed.VideoViewCallback;

public class VideoBaseView extends FrameLayout implements VideoViewCallback, Animation.AnimationListener {

    /**
     * Last raw touch x seen by onTouchMove. It is reset on every move, so the distances passed on
     * are per-event deltas.
     */
    private float downX;

    private float downY;

    /**
     * Move events since onTouchEnd last reset it to 0. Window moving starts at the fifth.
     */
    private int moveCount;

    /**
     * Assigned only in onFinishInflate from getInstance(); until then it is null and every method
     * that reads it would throw.
     */
    public VideoPlayerManager videoController;

    private final int defaultIndex = 5;

    /**
     * Writes into formatBuilder; formatTime empties the builder before each use so results do not
     * pile up.
     */
    private Formatter formatter;

    private StringBuilder formatBuilder;

    protected boolean isScrolling = false;

    /**
     * True from onAnimationStart until onAnimationEnd. showControls, hideControls,
     * showControlsAnimated and onTapControls do nothing while it is set.
     */
    private boolean isAnimating;

    private TranslateAnimation showAnimation;

    private TranslateAnimation hideAnimation;

    /**
     * Set during a user seek. canRefreshProgress returns false while it is set, so a refresh does
     * not overwrite the position being chosen.
     */
    public boolean isSeeking;

    /**
     * Clamped position from updateSeekPosition, applied by onSeekFinished.
     */
    private long seekTarget;

    /**
     * Makes updateProgress enable the seek bar only once, on the first update with a positive
     * duration.
     */
    private boolean isProgressShown = false;

    protected View controlBar;

    protected TextView positionText;

    protected TextView durationText;

    public SeekBar seekBar;

    /**
     * Delay in milliseconds before the queued message 3 is delivered.
     */
    private final int AUTO_HIDE_TIMEOUT = 3000;

    protected ImageView playButton;

    public VideoLoadingView loadingView;

    /**
     * This class posts message codes 2, 3, 4 and 5 to it and removes 2, 3 and 4 by code.
     */
    private Handler handler = new VideoBaseHandler(this);
    
    private SeekBar.OnSeekBarChangeListener seekListener = new VideoSeekBarListener(this);

    public VideoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Accessors for the handler and listeners living outside this class.
    public static void refreshProgress(VideoBaseView view) {
        view.updateProgress();
    }

    public static boolean canRefreshProgress(VideoBaseView view) {
        // Refresh is allowed only when no seek is running and the player state is not 7.
        return !view.isSeeking && view.videoController.getPlayerState() != 7;
    }

    public static void clearMessages(VideoBaseView view) {
        view.removeAllMessages();
    }

    @Override
    protected void onFinishInflate() {
        // The seek bar, time labels and play button are optional in the layout; this class
        // null-checks each use of them.
        seekBar = (SeekBar)findViewById(R.id.video_seek);
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekListener);
        }

        positionText = (TextView) findViewById(R.id.video_time);
        durationText = (TextView) findViewById(R.id.video_duration);
        videoController = VideoPlayerManager.getInstance();
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        playButton = (ImageView) findViewById(R.id.btn_play_pause);
        if (playButton != null) {
            playButton.setOnClickListener(clickListener);
        }

        // loadingView is used without a null check, so the layout must contain video_loading.
        loadingView = (VideoLoadingView) findViewById(R.id.video_loading);
        loadingView.setWinPlayBtnClickListener(clickListener);
        controlBar = findViewById(R.id.video_controller);
        // Starts the progress message loop only after the views exist, then lets the subclass draw
        // its first state.
        sendProgressMessage();
        updateView();

        // The hide animation moves the bar from its place down by its own full height (Y from 0 to
        // 1 of self); the show animation runs the same path in reverse.
        hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);
        hideAnimation.setDuration(600L);
        hideAnimation.setAnimationListener(this);
        showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(600L);
        showAnimation.setAnimationListener(this);
        // Queues message 3 for 3000 ms later. onTapControls and state 3 reschedule this same
        // message.
        handler.sendEmptyMessageDelayed(3, AUTO_HIDE_TIMEOUT);
        isSeeking = false;
    }

    protected void onShowStart() {
    }

    protected void onHideStart() {
    }

    protected void onHideEnd() {
    }

    public final boolean isControlsVisible() {
        return controlBar.getVisibility() == View.VISIBLE;
    }

    /**
     * isAnimating is cleared first because showControls and hideControls return early while it is
     * true. After the hide animation, the bar goes GONE only in states 1 to 5.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation != null) {
            isAnimating = false;
            if (animation.equals(showAnimation)) {
                showControls();
            } else if (animation.equals(hideAnimation)) {
                hideControls();
                onHideEnd();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Set before the hooks run, so a visibility change tried from inside a hook is ignored.
        isAnimating = true;
        if (animation != null) {
            if (animation.equals(showAnimation)) {
                onShowStart();
                onControlsShown();
            } else if (animation.equals(hideAnimation)) {
                onHideStart();
            }
        }
    }

    /**
     * Hides the control bar. It acts only when the bar is visible, nothing is animating and the
     * state is 1 to 5. With false the bar goes GONE at once. With true it stays VISIBLE while
     * hideAnimation runs, and onAnimationEnd removes it.
     */
    public final void showControlsAnimated(boolean animated) {
        if (!isAnimating && isControlsVisible()) {
            if (isActiveState()) {
                if (!animated) {
                    hideControls();
                } else {
                    setControlVisibility(View.VISIBLE);
                    controlBar.startAnimation(hideAnimation);
                }
            }
        }
    }

    protected void onControlsShown() {
    }

    private void setControlVisibility(int visibility) {
        controlBar.setVisibility(visibility);
    }

    private void setSeekEnabled(boolean flag) {

        boolean enabled = flag;

        // A request to enable is turned into disable while the player reports duration 0.
        if (enabled && videoController.getDuration() == 0) {
            enabled = false;
        } 
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
    }

    public void updateView() {

    }

    /**
     * Only message 2 is removed; messages 3 and 4 stay queued.
     */
    private void removeProgressMessage() {
        handler.removeMessages(2);
    }
    
    public void onSeekStarted() {
        isSeeking = true;
    }

    /**
     * isSeeking is cleared first so refreshes resume. The player is reset, re-attached to the
     * display and started before seekTo applies the target. The progress is then drawn at once and
     * the message loop restarted.
     */
    public void onSeekFinished() {
        isSeeking = false;
        videoController.resetCurrentPosition();
        videoController.setVideoDisplayHolder();
        videoController.start();
        videoController.seekTo((int) seekTarget);
        videoController.startProgressUpdate();
        updateProgress();
        sendProgressMessage();
    }

    /**
     * True only for states 2, 3, 4, 5, 7 and 8; the built string is not used in the result.
     */
    private boolean canSetProgress() {
        int currState = videoController.getPlayerState();
        String message = "video canSetProgress currState = " + currState;
        if (currState == 2
                || currState == 3
                || currState == 5
                || currState == 4
                || currState == 7
                || currState == 8) {
            return true;
        } else {
            return false;
        }
    }

    private void updateProgress() {
        if (canSetProgress()) {
            int pos = videoController.getCurrentPosition();
            int duration = videoController.getDuration();
            if (seekBar != null) {
                if (duration > 0) {
                    // Scales the position onto the seek bar range: max 1000, pos 30000 and
                    // duration 120000 give 1000*30000/120000 = 250. The long cast keeps max*pos
                    // from overflowing an int, as 1000*3000000 would.
                    long pos2 = (long) seekBar.getMax() * pos / duration;
                    seekBar.setProgress((int) pos2);
                    if (!isProgressShown) {
                        setSeekEnabled(true);
                        isProgressShown = true;
                    }
                }
                int percent = videoController.getBufferPercent();
                // Buffer percent maps onto the same range: 40 percent of max 1000 is 400. This is
                // set even when duration is 0.
                seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
                String message = "video setProgress position = " + pos
                        + " percent = " + percent + " duration = " + duration;
            }
            // formatTime returns an empty string when the duration holds more than 24 whole hours,
            // and then neither label changes.
            if (!TextUtils.isEmpty(formatTime(duration))) {
                if (durationText != null) {
                    durationText.setText(formatTime(duration));
                }
                if (positionText != null) {
                    positionText.setText(formatTime(pos));
                }
            }
        }
    }

    public void onPanelChanged(boolean isVisible) {
    }

    /**
     * States 1 to 5 count as active; only in these can the control bar be hidden.
     */
    private boolean isActiveState() {
        switch (videoController.getPlayerState()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return true;
            default:
                return false;
        }
    }

    /**
     * The first four move events after a touch end are ignored. The fifth calls onScrollStart and
     * sets isScrolling, and from then on each move passes its delta to moveWindow.
     */
    @Override
    public void onTouchMove(final MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float xDistance = event.getRawX() - downX;
                final float yDistance = event.getRawY() - downY;
                // Moving the anchor to the current point keeps each delta relative to the previous
                // event, not to the press.
                downX = event.getRawX();
                downY = event.getRawY();
                moveCount++;
                if (moveCount >= 5) {
                    if (moveCount == 5) {
                        onScrollStart();
                        isScrolling = true;
                    }
                    videoController.moveWindow(xDistance, yDistance);
                }
                break;
            default:
                break;
        }
    }

    public void onScrollStart() {

    }

    @Override
    public void onTouchEnd(MotionEvent event) {
        moveCount = 0;
    }


    /**
     * Maps a player status change onto the loading view, seek bar, labels and handler messages;
     * the log string is not used.
     */
    public final void onStatusChange(int newStatus, int oldStatus) {
        String message = "video onStatusChange newStatus = "
                + newStatus + " oldStatus = " + oldStatus
                + "  mVideoController.getCurrentState() = "
                + videoController.getPlayerState()
                + " mShouldShowBgOnly = " + videoController.isSwitching;
        switch (newStatus) {
            // Entering -1 from another status resets the bar and the position label. A repeated -1
            // only disables seeking.
            case -1:
                if (oldStatus != -1) {
                    loadingView.setStatus(3);
                    if (seekBar != null) {
                        seekBar.setProgress(0);
                    }
                    if (positionText != null) {
                        positionText.setText("00:00");
                    }
                    updateView();
                }
                setSeekEnabled(false);
                break;
            // Stops messages 2 and 4; a pending message 3 stays queued.
            case 0:
                removeAllMessages();
                break;
            case 1:
                loadingView.setStatus(2);
                setSeekEnabled(false);
                updateView();
                break;
            case 2:
                setSeekEnabled(false);
                sendProgressMessage();
                break;
            // Only a change from 2 sends message 4. Pending 3 is removed before posting it again,
            // so only one is ever queued.
            case 3:
                setSeekEnabled(true);
                if (oldStatus == 2) {
                    handler.sendEmptyMessage(4);
                }
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, AUTO_HIDE_TIMEOUT);
                break;
            // Skipped while the player is switching. Coming from 4 the player pauses and the
            // loading view shows 5. From -1 the player is set back to -1. From any other status it
            // starts and message 5 follows 35 ms later.
            case 8:
                sendProgressMessage();
                if (!videoController.isSwitching) {
                    if (oldStatus == 4) {
                        videoController.pause();
                        loadingView.setStatus(5);
                    } else if (oldStatus == -1) {
                        videoController.updatePlayerState(-1);
                    } else {
                        videoController.start();
                        handler.sendEmptyMessageDelayed(5, 35);
                    }

                }
                updateView();
                break;
            // Loading status 7 becomes 9; every other status becomes 8.
            case 4:
                if (loadingView.getStatus() == 7) {
                    loadingView.setStatus(9);
                } else {
                    loadingView.setStatus(8);
                }
                break;
            // Stops the progress loop, shows the full duration as the position and shows the
            // controls without animation.
            case 5:
                removeProgressMessage();
                loadingView.setStatus(8);
                if (positionText != null) {
                    positionText.setText(formatTime(videoController.getDuration()));
                }
                showControls();
                onControlsShown();
                updateView();
                break;
            // Loading statuses 7, 9 and 2 all become 2; any other becomes 6.
            case 7:
                updateView();
                int status = loadingView.getStatus();
                String bufferMessage = "on VideoController.STATE_BUFFER_START loadingStatus = "
                        + status;
                if (status == 7
                        || status == 9) {
                    loadingView.setStatus(2);
                } else if (status == 2) {
                    loadingView.setStatus(2);
                } else {
                    loadingView.setStatus(6);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 第一次播放时，或者暂停之后再播放
     */
    public final void resumeIfPaused(boolean isStart) {
        // Only state 4 with isStart true starts the player; updateView runs in every case.
        switch (videoController.getPlayerState()) {
            case 4:
                if (isStart) {
                    videoController.start();
                }
                break;
            default:
                break;
        }
        updateView();
    }

    /**
     * States 1 and 2 release the player and set loading status 4. State 3 pauses and returns true.
     * Other states change nothing and return false.
     */
    public final boolean togglePlayPause() {
        boolean isNeedPlayBackground = false;
        switch (videoController.getPlayerState()) {
            case 1:
            case 2:
                videoController.releaseOnExit();
                loadingView.setStatus(4);
                break;
            case 3:
                videoController.pause();
                isNeedPlayBackground = true;
                break;
            default:
                break;
        }
        updateView();
        return isNeedPlayBackground;
    }

    /**
     * Maps a player state onto a loading-view status: -1 to 3; 1, 2 and 7 to 2; 4 and 5 to 8; 6 to
     * 4. Other states leave it unchanged.
     */
    public final void onBufferState(final int currentState) {
        switch (currentState) {
            case -1:
                loadingView.setStatus(3);
                break;
            case 1:
            case 2:
            case 7:
                loadingView.setStatus(2);
                break;
            case 4:
            case 5:
                loadingView.setStatus(8);
                break;
            case 6:
                loadingView.setStatus(4);
                break;
            default:
                break;
        }
    }

    /**
     * Removing first keeps at most one message 2 queued, and sending with no delay queues the next
     * refresh right away.
     */
    public final void sendProgressMessage() {
        removeProgressMessage();
        handler.sendEmptyMessage(2);
    }

    private void removeAllMessages() {
        handler.removeMessages(4);
        handler.removeMessages(2);
    }

    /**
     * Example: 3725000 ms is 3725 s, giving "1:02:05", and 65000 ms gives "01:05". Above 24 whole
     * hours the result is an empty string.
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        
        // The Formatter appends to the shared builder and toString returns all of it, so it must
        // be emptied before each call.
        formatBuilder.setLength(0);
        return (hours > 24 ? "" : (hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString()));
    }

    /**
     * Built during construction, so it exists before onFinishInflate attaches it to playButton and
     * loadingView.
     */
    OnClickListener clickListener = new VideoControlClickListener(this);

    /**
     * Makes the bar visible without animation; it does nothing while an animation runs or when the
     * bar is already shown.
     */
    private final void showControls() {
        if (!isAnimating && !isControlsVisible()) {
            setControlVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the bar GONE without animation, only in states 1 to 5.
     */
    private final void hideControls() {
        if (!isAnimating && isControlsVisible()) {
            if (isActiveState()) {
                setControlVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCloseClick() {

    }

    /**
     * A visible bar takes the animated hide path. A hidden bar is made VISIBLE before the slide-in
     * starts, and the message 3 timer is restarted.
     */
    @Override
    public final void onTapControls() {
        if (isControlsVisible()) {
            showControlsAnimated(true);
        } else {
            if (!isAnimating && !isControlsVisible()) {
                setControlVisibility(View.VISIBLE);
                controlBar.startAnimation(showAnimation);
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, AUTO_HIDE_TIMEOUT);
            }
        }
    }

    /**
     * Clamps to 0..duration: with duration 60000, a progress of 70000 becomes 60000. It sets
     * isSeeking even when onSeekStarted was not called. The label changes only in states where
     * canSetProgress is true.
     */
    public void updateSeekPosition(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > videoController.getDuration()) {
            progress = videoController.getDuration();
        }
        seekTarget = progress;
        if (positionText != null) {
            if (canSetProgress()) {
                positionText.setText(formatTime(progress));
            }
        }
        isSeeking = true;
    }
}

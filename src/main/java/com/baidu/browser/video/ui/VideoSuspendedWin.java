/*
 * Implements the floating video window: it updates the play icon from the player state, routes
 * button clicks, reacts to surface creation, and resizes the window with a two-finger pinch.
 * dispatchTouchEvent only observes events. A second finger sets a baseline distance. Once the
 * distance changes by more than 4 px, onScrollStart hides the controls. Each later move passes the
 * distance change to onStatusChanged, which widens or narrows the window through videoController.
 * It respects minWidth and the screen edge, and toggles the seek controls around sizeThreshold.
 * onPanelChanged restores the controls that onScrollStart hid. needsRestore carries the play
 * button's state between the two.
 */
package com.baidu.browser.video.ui;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.browser.inter.BdApplication;
import com.baidu.global.util.ScreenUtil;

import unnamed.VideoPlayerManager;
import unnamed.VideoWindowSettings;
import unnamed.PlayerCallback;
import unnamed.StatisticsManager;

public class VideoSuspendedWin extends VideoBaseView implements PlayerCallback,
        SurfaceHolder.Callback, View.OnClickListener {

    private ImageView toggleButton;
    private ImageView closeButton;
    private VideoDragButton dragButton;
    private View bottomMask;

    /**
     * Set only when onScrollStart really hid the loading view's play button, and cleared once
     * onPanelChanged shows it again.
     */
    private boolean needsRestore;

    /**
     * Both limits come from the smaller screen side in onFinishInflate. On a 1080x1920 screen,
     * minWidth = 540 and sizeThreshold = 675.
     */
    private int minWidth = -1;
    private int sizeThreshold = -1;
    private int iconStyle = 2;
    /**
     * Tracks whether the seek bar and time texts are shown, so setSeekEnabled only changes views
     * on a real transition.
     */
    private boolean controlsVisible = true;
    /**
     * Pinch distances in pixels: lastDistance is the baseline for the next delta, and
     * currentDistance is the latest measurement.
     */
    private int lastDistance = 0;
    private int currentDistance = 0;
    /**
     * pinching is set by a second finger; pinchStarted is set once the distance has moved past the
     * 4 px threshold.
     */
    private boolean pinchStarted = false;
    private boolean pinching = false;

    public VideoSuspendedWin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void updateView() {
        int playIcon = 0;
        int pauseIcon = 0;
        if (iconStyle == 2) {
            playIcon = 2130838451;
            pauseIcon = 2130838450;
        } else {
            playIcon = 2130838483;
            pauseIcon = 2130838482;
        }

        // States -1, 4, 5, 6 and 8 show the icon held in pauseIcon, and 1, 2, 3 and 7 show the one
        // in playIcon. Any other state leaves the icon unchanged.
        int state = videoController.getPlayerState();
        switch (state) {
            case -1:
            case 6:
                playButton.setImageResource(pauseIcon);
                break;
            case 1:
            case 2:
            case 3:
            case 7:
                playButton.setImageResource(playIcon);
                break;
            case 4:
            case 5:
            case 8:
                playButton.setImageResource(pauseIcon);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCloseClick() {
        videoController.switchToFullScreen();
        StatisticsManager.getInstance().recordHistoryOpen();
    }
    
    @Override
    public final void onTouchEnd(MotionEvent event) {
        super.onTouchEnd(event);
        // The drag button is offered only if a scroll or pinch was in progress and the base
        // controls are not showing; isScrolling is then reset for the next gesture.
        onPanelChanged(isScrolling && !isControlsVisible());
        isScrolling = false;
    }

    @Override
    protected final void onHideEnd() {
        dragButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onControlsShown() {
        dragButton.setVisibility(View.GONE);
    }

    @Override
    public final void onPanelChanged(boolean showBottomPanel) {
        // Undoes onScrollStart by restoring the background resource and toggle button, and shows
        // the play button only if onScrollStart hid it.
        setBackgroundResource(2130838484);
        toggleButton.setVisibility(View.VISIBLE);
        if (showBottomPanel) {
            dragButton.setVisibility(View.VISIBLE);
        }
        if (needsRestore) {
            loadingView.showPlayButton();
            needsRestore = false;
        }
    }

    @Override
    public final void onScrollStart() {
        // Clears the background and hides the buttons while the window is being resized;
        // hidePlayButton reports whether there is anything to restore later.
        showControlsAnimated(false);
        setBackgroundColor(Color.TRANSPARENT);
        toggleButton.setVisibility(View.GONE);
        dragButton.setVisibility(View.GONE);
        if (loadingView.hidePlayButton()) {
            needsRestore = true;
        }
    }

    private void setSeekEnabled(boolean visible) {
        // A true argument means the window is narrower than sizeThreshold and hides the seek bar
        // and time texts behind the bottom mask. False shows them again. With a threshold of 675,
        // a width of 600 hides them.
        if (visible && controlsVisible) {
            seekBar.setVisibility(View.GONE);
            positionText.setVisibility(View.GONE);
            durationText.setVisibility(View.GONE);
            bottomMask.setVisibility(View.VISIBLE);
            controlsVisible = false;
        } else if (!visible && !controlsVisible) {
            seekBar.setVisibility(View.VISIBLE);
            positionText.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);
            bottomMask.setVisibility(View.GONE);
            controlsVisible = true;
        }
    }

    @Override
    public final void onStatusChanged(int deltaX) {
        String logMessage = "zhangsan drag deltaX = " + deltaX;
        WindowManager.LayoutParams lp = videoController.getWinParams();
        // Shrinking below minWidth is ignored outright, so the window never gets narrower than
        // half the smaller screen side.
        if (lp.width + deltaX < minWidth)
            return;

        // If growing would push the right edge past the screen, the window moves left by the same
        // amount while widening. With a 1080 screen, x 500, width 560 and delta 30, that gives x
        // 470 and width 590, keeping the right edge at 1060.
        if (lp.x + deltaX + lp.width > ScreenUtil.getScreenWidth(BdApplication.getContext())) {
            if (deltaX > 0 && lp.x - deltaX > 0) {
                videoController.setWindowX(lp.x - deltaX, lp.width + deltaX);
            }

            return;
        }

        videoController.setWindowWidth(lp.width + deltaX);
        // The seek controls follow the new width, hiding once it drops below sizeThreshold.
        setSeekEnabled((lp.width + deltaX) < sizeThreshold);
    }

    @Override
    public final void onPause() {
        onPanelChanged(true);
    }

    @Override
    public final void onPlay() {
        // Playback start hides the controls exactly as a resize gesture does, while pause shows
        // the full panel.
        onScrollStart();
    }

    /**
     * Measures the straight-line gap between pointers 0 and 1, truncated to int. Callers must
     * ensure at least two pointers exist.
     */
    private static int getPointerDistance(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (int) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only observes events for pinch tracking; every path ends in super.dispatchTouchEvent, so
        // children still receive the events.
        if (loadingView == null || event == null) {
            return super.dispatchTouchEvent(event);
        }

        String logMessage = "zhangsan action = " + event.getAction() + " getPointerCount = "
                + event.getPointerCount() + " mask = " + (event.getAction() & MotionEvent.ACTION_MASK);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            pinchStarted = false;
            pinching = false;
            break;

        case MotionEvent.ACTION_UP:
            pinching = false;
            // The distances are zeroed only if a pinch had actually started.
            if (pinchStarted) {
                pinchStarted = false;
                pinching = false;
                lastDistance = 0;
                currentDistance = 0;
            }
            break;

        case MotionEvent.ACTION_MOVE:
            // Moves count only after a second finger went down and while two pointers remain.
            if (!pinching || event.getPointerCount() < 2)
                break;

            currentDistance = getPointerDistance(event);
            if (!pinchStarted) {
                // The first change over 4 px starts the resize but applies no delta; it only sets
                // the new baseline. For example, 200 to 206 starts the pinch, and a later 206 to
                // 220 widens the window by 14.
                if (Math.abs(currentDistance - lastDistance) > 4) {
                    onScrollStart();
                    pinchStarted = true;
                    isScrolling = true;
                    lastDistance = currentDistance;
                    StatisticsManager.getInstance().sendStatistics(
                            "510103", new String[] {});
                }
            } else {
                onStatusChanged(currentDistance - lastDistance);
                lastDistance = currentDistance;
            }
            break;

        default:
            break;
        // Placed after default, but switch order does not matter; this records the starting
        // distance between the two fingers.
        case MotionEvent.ACTION_POINTER_DOWN:
            pinching = true;
            lastDistance = getPointerDistance(event);
            break;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
        case R.id.video_progress_full_button:
            VideoPlayerManager.getInstance().switchToFullScreen();
            StatisticsManager.getInstance().recordHistoryOpen();
            break;
        case R.id.video_toggle_button:
            // With requested mode 4 the toggle switches to detail full screen; in every other mode
            // it stops playback.
            int requestedMode = VideoPlayerManager.getInstance().getRequestedMode();
            if (requestedMode == 4) {
                VideoPlayerManager.getInstance().switchToDetailFullScreen();
            } else {
                VideoPlayerManager.getInstance().stopPlayback();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        int state = videoController.getPlayerState();
        String logMessage = "media surfaceCreated in mSHCallbackForSuspendedWin mCurrentState = " + state
                + " userState = " + videoController.isSwitching;
        // During a switch, unless the state is already 7, the loading view shows status 7 and
        // per-state handling is skipped. Category 2 is still set before returning.
        if (state != 7 && videoController.isSwitching) {
            loadingView.setStatus(7);
            videoController.setCategory(2);
            return;
        }

        switch (state) {
        // States 1 and 2 reset the display holder and then fall through to the buffer update
        // shared with -1 and 6.
        case 1:
        case 2:
            videoController.resetVideoDisplayHolder();
            // falls through
        case -1:
        case 6:
            onBufferState(state);
            break;

        case 0:
            videoController.resetVideoDisplayHolder();
            // State 0 attaches the new surface first, so preparation has a display target when
            // playback starts.
            videoController.prepareAndPlay();
            break;

        case 3:
            videoController.resetVideoDisplayHolder();
            break;

        case 4:
        case 5:
            videoController.resetVideoDisplayHolder();
            // Category 1 seeks to the current position before the buffer update runs.
            if (videoController.getCategory() == 1) {
                videoController.seekTo(videoController.getCurrentPosition());
            }
            onBufferState(state);
            break;
        case 7:
            onBufferState(state);
            // Reaching state 7 marks the controller as switching, which routes the next surface
            // creation through the early branch above.
            videoController.isSwitching = true;
            break;

        case 8:
            videoController.resetVideoDisplayHolder();
            break;
        default:
            break;
        }

        // Every path through the switch ends with category 2, matching the early-return branch.
        videoController.setCategory(2);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        closeButton = (ImageView) findViewById(R.id.video_progress_full_button);
        closeButton.setOnClickListener(this);

        toggleButton = (ImageView) findViewById(R.id.video_toggle_button);
        toggleButton.setOnClickListener(this);

        dragButton = (VideoDragButton) findViewById(R.id.video_drag_button);
        dragButton.setOnDragListener(this);

        bottomMask = findViewById(R.id.video_bottom_layout);

        // Runs after super.onFinishInflate, and uses the loadingView available by then.
        loadingView.resetPlayButton();

        int screenWidth = ScreenUtil.getScreenWidth(BdApplication.getContext());
        int screenHeight = ScreenUtil.getScreenHeight(BdApplication.getContext());
        minWidth = Math.min(screenWidth, screenHeight) >> 1;
        sizeThreshold = (int) (Math.min(screenWidth, screenHeight) * 0.625);
        int width = VideoWindowSettings.getInstance().videoWidth;
        // A saved width of 0 counts as not narrow, so setSeekEnabled(false) leaves the initially
        // visible controls as they are.
        setSeekEnabled(width != 0 ? (width < sizeThreshold) : false);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String logMessage = "width222 = " + ScreenUtil.getScreenWidth(BdApplication.getContext());
        WindowManager.LayoutParams loadingParams = videoController.getWinParams();
        // After a rotation, the window is narrowed to fit the new screen width before its position
        // is clamped, so clamping works on the final size.
        if (loadingParams.width > ScreenUtil.getScreenWidth(BdApplication.getContext())) {
            videoController.setWindowWidth(ScreenUtil.getScreenWidth(BdApplication.getContext()));
        }
        videoController.clampWindowPosition();
    }
}

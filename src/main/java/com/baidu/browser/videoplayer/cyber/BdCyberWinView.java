/*
 * Hosts the player surface in a floating window: the window follows the finger on single-finger
 * drags and changes width on two-finger pinches or on drags of the move button. dispatchTouchEvent
 * watches every event, measures the distance between the first two pointers and hands changes to
 * handleGesture. handleGesture starts a zoom once the change passes a threshold and then feeds
 * each step to onDrag, which resizes through the controller. onTouchEvent passes single-finger
 * input to a gesture detector and restores the controls when the finger lifts. Window width is
 * compared with a threshold derived from the screen size to hide or show the progress bar and time
 * labels, and the close, move and title views switch visibility as the toolbar, download state and
 * movement change.
 */
package com.baidu.browser.videoplayer.cyber;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.inter.R;
import com.baidu.browser.videoplayer.VideoDragButton;
import com.baidu.browser.videoplayer.VideoImageView;
import com.baidu.cyberplayer.core.BVideoView;

import unnamed.ContextProvider;
import unnamed.DragListener;
import unnamed.AnimationFactory;
import unnamed.LocaleUtils;
import unnamed.PlayerState;
import unnamed.VideoController;
import unnamed.VideoPlayerManager;
import unnamed.VideoRectPrefs;
import unnamed.VideoUtils;
import unnamed.WinViewAnimationListener;
import unnamed.WinViewGestureListener;

/**
 * Being the DragListener of the move button means its onDragStart, onDrag and onDragEnd callbacks
 * resize the window through the same path that pinch zoom uses.
 */
public class BdCyberWinView extends BdCyberBaseView implements DragListener, View.OnClickListener {
    private GestureDetector mGesture;
    private VideoImageView mBtnClose;
    private VideoImageView mBtnFullScreen;
    private VideoDragButton mBtnMove;
    /**
     * Smallest width onDrag allows. It is set from VideoUtils.getCpuCoreLevel() in onFinishInflate
     * and then replaced by initSuspendParam with half the shorter screen side.
     */
    private int mWinMinWidth = 0;
    private View mSpace;
    private Animation mTitlebarHideAnim;
    private TextView title;
    private LinearLayout titleBar;
    private boolean isZoom = false; // 标记是否zoom操作
    private boolean isTwoFingerTouch = false; // 标记双指是否按下
    /**
     * Distance of the last applied zoom step. It is moved forward after every step, so onDrag
     * receives increments rather than totals since the second finger landed.
     */
    private int mZoomOldDistance = 0;
    private int mZoomNewDistance = 0;

    /**
     * Count of MOVE events touchMove ignores before the window follows the finger. Moves 1 to 4 do
     * nothing, and the 5th hides the controls and starts moving.
     */
    private final int MOVE_THRESHOLD = 5;
    /**
     * The pinch distance must change by more than 4 pixels before handleGesture treats it as a
     * zoom.
     */
    private static final int ZOOM_THRESHOLD = 4;

    /**
     * Counted by touchMove and reset to 0 on a single-finger UP in onTouchEvent.
     */
    public int mMoveCount;
    public float mLastTouchPx;
    public float mLastTouchPy;

    /**
     * Set by initSuspendParam to 62.5% of the shorter screen side, for example 1080 * 0.625 = 675.
     * It stays -1 until then.
     */
    private int mShowToolbarThreshold = -1;
    /**
     * True while the progress bar and times are shown. handleThreshold only changes views when the
     * side of the threshold changes, so repeated calls are cheap.
     */
    private boolean mHigerThanThreshold = true;

    private Animation.AnimationListener mTitleAnimationListener = new WinViewAnimationListener(this);

    public BdCyberWinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Determine the distance between the first two fingers
     */
    private int distance(MotionEvent event) {
        // Reads pointer indices 0 and 1, so callers must have at least two pointers. For example,
        // (0,0) and (30,40) give 50; fractions are truncated.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (int) Math.sqrt(x * x + y * y);
    }

    /**
     * 阈值处理
     */
    private void handleThreshold(boolean lower) {
        String tag = "handleThreshold lower = " + lower + ", mHigerThanThreshold = "
                + mHigerThanThreshold;

        // Going below the threshold swaps the progress bar and time labels for the spacer; going
        // back above it reverses this.
        if (lower && mHigerThanThreshold) {
            mProgress.setVisibility(View.GONE);
            mCurrentTime.setVisibility(View.GONE);
            mEndTime.setVisibility(View.GONE);
            mSpace.setVisibility(View.VISIBLE);
            mHigerThanThreshold = false;
        } else if (!lower && !mHigerThanThreshold) {
            mProgress.setVisibility(View.VISIBLE);
            mCurrentTime.setVisibility(View.VISIBLE);
            mEndTime.setVisibility(View.VISIBLE);
            mSpace.setVisibility(View.GONE);
            mHigerThanThreshold = true;
        }

        // The background turns transparent unless playback has completed or the status is one of
        // the three download states.
        PlayerState status = mController.getStatus();
        if (status != PlayerState.COMPLETED && status != PlayerState.DOWN_END
                && status != PlayerState.DOWN_START && status != PlayerState.DOWN_REFRESH) {
            setBackgroundColor(Color.TRANSPARENT);
        }

    }

    private void initSuspendParam() {
        int screenWidth = ContextProvider.getScreenWidth(getContext());
        int screenHeight = ContextProvider.getScreenHeight(getContext());

        // Shifting right by one halves the value. On a 1080x1920 screen the minimum width is 540
        // and the toolbar threshold is 675.
        mWinMinWidth = Math.min(screenWidth, screenHeight) >> 1;
        mShowToolbarThreshold = (int) (Math.min(screenWidth, screenHeight) * 0.625);
        int initWidth = VideoRectPrefs.getInstance().width;
        // A stored width of 0 counts as not lower, so the progress bar and times stay shown.
        boolean isLower = (initWidth != 0 && initWidth < mShowToolbarThreshold);
        handleThreshold(isLower);

    }

    @Override
    public void addVideoView(BVideoView bvv) {
        try {
            // Detaches the surface from any previous parent first, because Android's addView
            // throws if the child already has a parent.
            if (bvv.getParent() != null) {
                ((ViewGroup) bvv.getParent()).removeView(bvv);
            }
            mVideoContainer.addView(bvv);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return super.dispatchTouchEvent(ev);
        }
        // Masking removes the pointer index, so POINTER_DOWN and POINTER_UP match for any finger.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN :
                isZoom = false;
                isTwoFingerTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN :
                isTwoFingerTouch = true;
                // Baseline distance taken when an extra finger lands. A third finger takes the
                // baseline again.
                mZoomOldDistance = distance(ev);
                break;
            case MotionEvent.ACTION_MOVE :
                // After one of two fingers lifts, isTwoFingerTouch stays true, but the pointer
                // count check stops distance from reading a missing pointer.
                if (isTwoFingerTouch && ev.getPointerCount() >= 2) {
                    mZoomNewDistance = distance(ev);
                    handleGesture(ev);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP :
                break;
            case MotionEvent.ACTION_UP :
                isTwoFingerTouch = false;
                // Ending a zoom clears both distances so the next pinch starts fresh.
                if (isZoom) {
                    isZoom = false;
                    isTwoFingerTouch = false;
                    mZoomOldDistance = 0;
                    mZoomNewDistance = 0;
                }
                break;
            default :
                break;
        }

        // Every event still reaches super; this method only watches and never consumes.
        return super.dispatchTouchEvent(ev);
    }

    // 放大缩小手势操作
    public void handleGesture(MotionEvent event) {
        String tag = "handleGesture isZoom " + isZoom;

        // Before a zoom starts, nothing is resized. Example: old 200 and new 206 differ by 6 > 4,
        // so the zoom begins and old becomes 206; a following new 210 then calls onDrag(4).
        if (!isZoom) {
            // zoom移动最小距离
            if (Math.abs(mZoomNewDistance - mZoomOldDistance) > ZOOM_THRESHOLD) {
                onDragStart();
                isZoom = true;
                // Makes the single-finger UP in onTouchEvent show the move button again.
                isShowDragBtnWhenUp = true;
                mZoomOldDistance = mZoomNewDistance;
            }
        } else {
            onDrag(mZoomNewDistance - mZoomOldDistance);
            mZoomOldDistance = mZoomNewDistance;

            isShowToolbarFirstAfterZoom = true;

        }
    }

    /**
     * Records that hideOthersOnMove hid the window play button, so showOthers shows it again
     * exactly once.
     */
    private boolean hideWhenMove;

    @Override
    public void hideOthersOnMove() {
        super.hideOthersOnMove();
        hideToolBar(false);
        // In download state the close button stays visible while moving.
        if (!isDownloadState()) {
            mBtnClose.setVisibility(View.GONE);
        }

        mBtnMove.setVisibility(View.GONE);
        // The flag is set only when hideWinPlayBtn reports true.
        if (mLoadingView.hideWinPlayBtn()) {
            hideWhenMove = true;
        }
        PlayerState status = mController.getStatus();
        if (status != PlayerState.COMPLETED) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        hideTitleBar();
    }

    /**
     * Set when a move or zoom begins. On single-finger UP it decides whether the move button
     * reappears, and it is then cleared.
     */
    private boolean isShowDragBtnWhenUp;
    public boolean isShowToolbarFirstAfterZoom = false;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        LocaleUtils.applyLanguage();
        WindowManager.LayoutParams wparam = VideoController.getInstance().getWindowParams();
        int sWidth = ContextProvider.getScreenWidth(getContext());
        // After a rotation narrows the screen, a window wider than the screen is shrunk to the
        // screen width and then kept in bounds, before super handles the change.
        if (wparam.width > sWidth) {
            mController.resizeWindow(sWidth);
        }

        mController.keepWindowInBounds();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDownloading() {
        super.onDownloading();
        // During download the move button and title are hidden and the close button shown; the
        // checks skip redundant visibility changes.
        if (mBtnMove.getVisibility() != View.GONE) {
            mBtnMove.setVisibility(View.GONE);
        }

        if (mBtnClose.getVisibility() != View.VISIBLE) {
            mBtnClose.setVisibility(View.VISIBLE);
        }
        hideTitleBar();
    }

    @Override
    public void onDrag(int dx) {
        // No resizing in download state.
        if (isDownloadState()) {
            return;
        }

        WindowManager.LayoutParams wparam = mController.getWindowParams();
        // Refuses to shrink below the minimum. For example, width 560 with min 540 and dx -30
        // gives 530, so the call is ignored.
        if (wparam.width + dx < mWinMinWidth) {
            return;
        }

        int sWidth = ContextProvider.getScreenWidth(getContext());
        // If growing would cross the right edge, the window shifts left by dx and widens, but only
        // while x stays positive. Example: screen 1080, x 500, width 560, dx 30 gives 1090 > 1080,
        // so the call is setWindowX(470, 590). Shrinking past the edge does nothing.
        if (wparam.x + dx + wparam.width > sWidth) {
            if (dx > 0 && wparam.x - dx > 0) {
                mController.setWindowX(wparam.x - dx, wparam.width + dx);
            }
        } else {
            mController.resizeWindow(wparam.width + dx);
            hideOthersOnMove();
            // Re-checks the threshold with the new width, so pinching below 675 on a 1080-wide
            // screen hides the progress bar.
            handleThreshold(wparam.width + dx < mShowToolbarThreshold);
        }
    }

    @Override
    public void onDragEnd() {
        isShowToolbarFirstAfterZoom = true;
        // Restores the controls with the move button visible and the toolbar not forced open.
        showOthers(false, true);
    }

    @Override
    public void onDragStart() {
        hideOthersOnMove();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These views are used later without null checks, except title, so the layout must supply
        // each id.
        mBtnMove = (VideoDragButton) findViewById(R.id.video_drag);
        mBtnFullScreen = (VideoImageView) findViewById(R.id.fullscreen);
        mBtnClose = (VideoImageView) findViewById(R.id.close);
        mVideoContainer = (FrameLayout) findViewById(R.id.video_container);
        mSpace = findViewById(R.id.space);

        mBtnMove.setOnDragListener(this);
        mBtnFullScreen.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        titleBar = (LinearLayout) findViewById(R.id.titlebar);
        title = (TextView) findViewById(R.id.video_win_url);
        mTitlebarHideAnim = AnimationFactory.createTitlebarHideAnim(mTitleAnimationListener);

        title.setText(VideoPlayerManager.getInstance().getTitle2());
        // initSuspendParam below overwrites this with half the shorter screen side.
        mWinMinWidth = VideoUtils.getCpuCoreLevel();
        mGesture = new GestureDetector(getContext(), new WinViewGestureListener(this, (byte) 0));

        mLoadingView.changeWinPlayBtnImg(R.drawable.video_win_play);
        // Must run after the lookups above because handleThreshold changes mSpace's visibility.
        initSuspendParam();
    }

    @Override
    public void onToolBarHide() {
        // With the toolbar hidden, the move button shows instead of the close button;
        // onToolBarShow below does the reverse.
        mBtnMove.setVisibility(View.VISIBLE);
        mBtnClose.setVisibility(View.GONE);
        hideTitleBar();
    }

    @Override
    public void onToolBarShow() {
        super.onToolBarShow();
        mBtnMove.setVisibility(View.GONE);
        mBtnClose.setVisibility(View.VISIBLE);
        hideTitleBar();
    }

    @Override
    protected void onToolbarWithAnimHide() {
        super.onToolbarWithAnimHide();
        // The hide animation only runs when the title is showing.
        if (title != null && title.getVisibility() == View.VISIBLE) {
            titleBar.startAnimation(mTitlebarHideAnim);
        }
    }

    public void hideTitleBar() {
        // INVISIBLE keeps the title's layout space. The check avoids repeating the change.
        if (title != null && title.getVisibility() != View.INVISIBLE) {
            title.setVisibility(View.INVISIBLE);
            titleBar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A second finger marks a two-finger touch. Until UP or CANCEL, events are kept from the
        // gesture detector and not consumed; handleGesture decides when it becomes a zoom.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN :
                break;
            case MotionEvent.ACTION_POINTER_DOWN :
                isTwoFingerTouch = true;
                break;
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_CANCEL :
                isTwoFingerTouch = false;
                break;
            default :
                break;
        }
        if (!isTwoFingerTouch) {
            // On a plain single-finger release, the move button is shown only if a move or zoom
            // happened and the toolbar is not up.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mMoveCount = 0;
                boolean isShow = false;
                if (isShowDragBtnWhenUp && !isToolBarShow()) {
                    isShow = true;
                }
                showOthers(false, isShow);
                isShowDragBtnWhenUp = false;
            }
            return mGesture.onTouchEvent(event);
        }
        // Two-finger events are not consumed here; resizing is driven from dispatchTouchEvent.
        return false;
    }

    @Override
    public void removeVideoView(BVideoView bvv) {
        try {
            // Removal failures are printed and swallowed.
            mVideoContainer.removeView(bvv);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fullscreen :
                switchToFullScreen();
                break;
            case R.id.close :
                // In display mode 4 the close button switches to native mode instead of stopping.
                // Otherwise download state resets the controller and any other state stops and
                // releases playback.
                if (VideoController.getInstance().getDisplayMode() == 4) {
                    VideoController.getInstance().switchToNative();
                } else {
                    if (isDownloadState()) {
                        mController.reset();
                    } else {
                        mController.stopAndRelease();
                    }
                }

                break;

            default :
                break;
        }
    }

    private FrameLayout mVideoContainer;

    public void touchMove(MotionEvent event, float dx, float dy) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE :
                // Raw screen coordinates are used, so moving the window does not change the
                // measured delta. The last position updates on every move, so movement below the
                // threshold is dropped rather than saved up: after DOWN at 100, moves 102 to 110
                // shift the window by only 2.
                float moveX = event.getRawX() - mLastTouchPx;
                float moveY = event.getRawY() - mLastTouchPy;
                mLastTouchPx = event.getRawX();
                mLastTouchPy = event.getRawY();
                mMoveCount++;
                if (mMoveCount >= MOVE_THRESHOLD) {
                    if (mMoveCount == MOVE_THRESHOLD) {
                        hideOthersOnMove();
                        isShowDragBtnWhenUp = true;
                    }
                    mController.moveWindow(moveX, moveY);
                }
                break;
            case MotionEvent.ACTION_DOWN :
                mLastTouchPx = event.getRawX();
                mLastTouchPy = event.getRawY();
                break;
            default :
                break;
        }
    }

    @Override
    public void showOthers(boolean isShow, boolean isShowDragBtn) {
        super.showOthers(isShow, isShowDragBtn);
        if (isShow) {
            showToolBar(false);
        }

        setBackgroundResource(R.drawable.video_win_bg);
        // The close button follows isShow, so showOthers(false, ...) hides it; the move button is
        // only ever turned on here.
        mBtnClose.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShowDragBtn) {
            mBtnMove.setVisibility(View.VISIBLE);
        }

        // Shows the play button that hideOthersOnMove hid, then clears the flag.
        if (hideWhenMove) {
            mLoadingView.showWinPlayBtn();
            hideWhenMove = false;
        }
    }

    @Override
    public void updatePausePlay() {
        super.updatePausePlay();
        String tag = "updatePausePlay " + mController.getStatus();
        // Maps the status to the play or pause icon; other statuses keep the current icon.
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

        // The close button is kept visible whenever the toolbar is visible.
        if (mToolbar.getVisibility() == View.VISIBLE && mBtnClose.getVisibility() != View.VISIBLE) {
            mBtnClose.setVisibility(View.VISIBLE);
        }

    }
}

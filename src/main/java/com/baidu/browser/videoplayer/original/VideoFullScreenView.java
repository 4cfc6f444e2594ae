/*
 * Full-screen variant of the player overlay: it adds a title bar that animates with the toolbar,
 * horizontal swipe seeking with a floating time label, and surface callbacks that resume or pause
 * the shared player. Swipes are read in dispatchTouchEvent before children see the event, turned
 * into a target in handleGesture and fed through the base onStartSeekTime, onSeekingTime and
 * onEndSeekTime. Leaving goes through switchToSuspend or finish, and the activity's surface-ready
 * flag decides whether surfaceDestroyed pauses.
 */
package com.baidu.browser.videoplayer.original;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import unnamed.BrowserSettings;
import unnamed.PlayerActionListener;
import unnamed.TitlebarAnimRunnable;
import unnamed.AnimationFactory;

public class VideoFullScreenView extends VideoBaseView implements PlayerActionListener,
        SurfaceHolder.Callback, View.OnClickListener {
    public Animation mTitlebarShowAnim;
    public Animation mTitlebarHideAnim;

    public VideoFullScreenTitle mTitle;

    /**
     * Touch origin and latest point of the swipe; mIsMove is true once a swipe has been accepted
     * as a seek.
     */
    private float mOldX;
    private float mOldY;
    private float mNewX;
    private float mNewY;

    private boolean mIsMove;

    private TextView showSeekTime;

    public VideoFullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A swipe becomes a seek once it runs more than 10 px horizontally and further horizontally
     * than vertically, and that x becomes the origin. After that the distance from the origin is
     * scaled by duration per pixel (integer division) and quartered by the shift: duration 120000
     * on a 1200 px view gives 100, so 80 px yields 8000 then 2000, added to the current position.
     * A duration shorter than the width makes the scale 0.
     */
    private void handleGesture() {
        int deltaX = (int) (mNewX - mOldX);
        int deltaY = (int) (mNewY - mOldY);

        if (!mIsMove) {
            // judge if it can seek
            if (Math.abs(deltaX) > 10 && Math.abs(deltaY) < Math.abs(deltaX)) {
                mOldX = mNewX;
                mIsMove = true;
                // start seek time
                onStartSeekTime();
            }
        } else {
            deltaX *= (mVideoController.getDuration() / (getWidth()));
            deltaX >>= 2;
            // calculate seek timer length
            int currentPosition = mVideoController.getCurrentPosition()
                    + deltaX;
            onSeekingTime(currentPosition);
        }
    }

    private void initAnim() {
        mTitlebarHideAnim = AnimationFactory.createTitlebarHideAnim(this);
        mTitlebarShowAnim = AnimationFactory.createTitlebarShowAnim(this);
    }

    /***
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;

        // Gestures are tracked only when the loading view exists and the seek bar is enabled; the
        // event always still goes to super so children receive it.
        if (mLoadingView == null || !this.mProgress.isEnabled() || ev == null) {
            return super.dispatchTouchEvent(ev);
        } else {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mOldX = ev.getX();
                mOldY = ev.getY();
                mNewX = ev.getX();
                mNewY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mNewX = ev.getX();
                mNewY = ev.getY();
                handleGesture();
                break;
            case MotionEvent.ACTION_UP:
            // Lifting or cancelling ends an active seek and commits the target through
            // onEndSeekTime; a plain tap does nothing here.
            case MotionEvent.ACTION_CANCEL:
                if (mIsMove) {
                    mOldX = ev.getX();
                    mOldY = ev.getY();
                    mNewX = ev.getX();
                    mNewY = ev.getY();
                    mIsMove = false;
                    // trigger ActionUp
                    onEndSeekTime();
                }
                break;
            default:
                break;
            }
            ret = super.dispatchTouchEvent(ev);
        }
        return ret;
    }

    /**
     * Finishes the host only when the context is a VideoFullScreenActivity.
     */
    public void finish() {
        Context context = this.getContext();
        if (context instanceof VideoFullScreenActivity) {
            ((VideoFullScreenActivity) context).finish();
        }
    }

    /**
     * Null animations are ignored; otherwise the toolbar end work runs via super and a
     * TitlebarAnimRunnable is posted for the title.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation != null) {
            super.onAnimationEnd(animation);
            new Handler().post(new TitlebarAnimRunnable(this, animation));
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        mTitle.onAnimationStart();
    }

    /**
     * Play mode 1 goes through switchToSuspend so exitPlayer hands playback back; other modes just
     * finish.
     */
    @Override
    public void onBack() {
        BrowserSettings.getInstance();
        if (BrowserSettings.getVideoPlayMode() == 1) {
            switchToSuspend();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
            
            default:
                break;
            }
        }
    }

    /**
     * A double tap suspends whatever the play mode.
     */
    @Override
    public void onDoubleClick() {
        switchToSuspend();
    }

    /**
     * These empty touch hooks replace the base drag handling, so the full-screen view never moves
     * the window.
     */
    @Override
    public void onDown(MotionEvent ev) {

    }

    @Override
    public void onEndSeekTime() {
        super.onEndSeekTime();
        showSeekTime.setVisibility(View.GONE);
    }

    /***
     * {@inheritDoc}
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        showSeekTime = (TextView) findViewById(R.id.videoplayer_time_seek);
        mTitle = (VideoFullScreenTitle) this
                .findViewById(R.id.videoplayer_title);
        mTitle.setOnTitleListener(this);
        initAnim();
    }

    @Override
    public void onMove(MotionEvent v, float changeX, float changeY) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
    }

    @Override
    public void onPlayWith() {
        mVideoController.saveCurrentUrl();
        mVideoController.pause();
    }

    /**
     * Mirrors the base time label into the floating seek label, so mCurrentTime must exist; where
     * canSetProgress blocks the update, the old text is copied.
     */
    @Override
    public void onSeekingTime(int progress) {
        super.onSeekingTime(progress);
        showSeekTime.setText(mCurrentTime.getText());
    }

    @Override
    public void onStartSeekTime() {
        super.onStartSeekTime();
        showSeekTime.setVisibility(View.VISIBLE);
    }

    /**
     * Title animations start from the base onAnimationStart alongside the toolbar's, so both bars
     * move together.
     */
    @Override
    protected void onToolbarWithAnimHide() {
        mTitle.startAnimation(mTitlebarHideAnim);
    }

    @Override
    protected void onToolbarWithAnimShow() {
        mTitle.startAnimation(mTitlebarShowAnim);
    }

    @Override
    public void onUp(MotionEvent ev) {

    }

    /**
     * Marks the activity surface ready, then acts in mode 1 only: when playback is ready and the
     * state isn't 7 it just sets loading status 7; otherwise it updates the display, prepares from
     * state 0, re-seeks in state 4 or 5 if the pending mode was 2 or 4, and mirrors the state in
     * the loading view.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        int mode = mVideoController.getMode();
        String log = "media surfaceCreated in mSHCallbackForFullScreen" + " mMode = " + mode
                        + " mVideoController.mShouldShowBgOnly = "
                        + mVideoController.isPlaybackReady + " mCurrentState = "
                        + mVideoController.getPlayerState();
        Context context = this.getContext();
        if (context != null && context instanceof VideoFullScreenActivity) {
            ((VideoFullScreenActivity) context).setSurfaceReady(true);
        }

        if (mode == 1) {
            if (((mVideoController.getPlayerState() != 7))
                    && mVideoController.isPlaybackReady) {
                mLoadingView.setStatus(7);
            } else {
                int currState = mVideoController.getPlayerState();
                switch (currState) {
                case -1:
                case 6:
                    displayUnchangeStatus(currState);
                    break;
                case 0:
                    mVideoController.updateDisplay();
                    mVideoController.prepare();
                    break;
                case 1:
                case 2:
                    mVideoController.updateDisplay();
                    displayUnchangeStatus(currState);
                    break;
                case 3:
                    mVideoController.updateDisplay();
                    break;
                case 4:
                case 5:
                    mVideoController.updateDisplay();
                    if (mVideoController.getPendingMode() == 2 ||
                          mVideoController.getPendingMode() == 4) {
                        mVideoController.seekTo(mVideoController
                                .getCurrentPosition());
                    }
                    displayUnchangeStatus(currState);
                    break;
                case 7:
                    displayUnchangeStatus(currState);
                    break;
                case 8:
                    mVideoController.updateDisplay();
                    break;
                default:
                    break;
                }
            }
            // update pending mode
            mVideoController.setPendingMode(1);
            // After pending mode is set to 1 the window is removed; a player in state 4 is then
            // started, its play overlay hidden and progress updates restarted.
            mVideoController.removeWindow();
            if (mVideoController.getPlayerState() == 4) {
                mVideoController.start();
                mLoadingView.hidePlayBtn();
                // start to show time bar
                showTime();
                updatePausePlay();
            }
        }
    }

    /**
     * Pauses in states 3 and 7 only while the activity still reports its surface ready; leaving
     * through switchToSuspend, the close button or the mode-1 back key clears that flag first, so
     * no pause happens.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Context context = this.getContext();
        if (context != null && context instanceof VideoFullScreenActivity
                && ((VideoFullScreenActivity) context).isSurfaceReady()) {
            int state = mVideoController.getPlayerState();
            String log = "media surfaceDestroyed in "
                    + "mSHCallbackForFullScreen mCurrentState = " + state;
            switch (state) {
            case 3:
            case 7:
                mVideoController.pause();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Clears the surface flag before exitPlayer so surfaceDestroyed won't pause, then finishes.
     */
    public void switchToSuspend() {
        Context context = getContext();
        if (context != null && context instanceof VideoFullScreenActivity) {
            ((VideoFullScreenActivity) context).setSurfaceReady(false);
            ((VideoFullScreenActivity) context).exitPlayer();
        }
        finish();
    }

    /**
     * Play icon for states -1, 4, 5, 6 and 8, pause icon for 1, 2, 3 and 7; other states keep the
     * current icon.
     */
    @Override
    public void updatePausePlay() {
        switch (mVideoController.getPlayerState()){
            case -1:
            case 6:
                mPlayBtn.setImageResource(R.drawable.videoplayer_toolbar_play);
                break;
            case 1:
            case 2:
            case 3:
            case 7:
                mPlayBtn.setImageResource(R.drawable.videoplayer_toolbar_pause);
                break;
            case 4:
            case 5:
            case 8:
                mPlayBtn.setImageResource(R.drawable.videoplayer_toolbar_play);
                break;
            default:
                break;
        }
    }
}

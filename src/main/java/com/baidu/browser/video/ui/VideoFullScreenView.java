/*
 * Full-screen form of the base video panel, hosted by VideoFullScreenActivity. It adds a title bar
 * that slides with the control bar, horizontal swipe seeking with a text preview, big play and
 * pause icons, and SurfaceHolder callbacks. These callbacks restore or pause the shared player as
 * the surface comes and goes. Title clicks arrive through TitleListener, and back and close end by
 * finishing the activity. Empty overrides turn off the base class window dragging.
 */
package com.baidu.browser.video.ui;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.baidu.browser.video.VideoFullScreenActivity;

import unnamed.BrowserSettings;
import unnamed.TitleListener;

public class VideoFullScreenView extends VideoBaseView implements TitleListener,
        SurfaceHolder.Callback, View.OnClickListener {

    private TranslateAnimation titleShowAnimation;

    private VideoFullScreenTitle titleBar;

    private TranslateAnimation titleHideAnimation;

    private TextView seekPreviewText;

    /**
     * Anchor x of the current swipe; it moves to the point where horizontal seeking began.
     */
    private float downX2;

    private boolean isHorizontalSeeking;

    private float moveX;

    private float moveY;

    private float downY2;

    /**
     * The activity calls run only when the context is VideoFullScreenActivity. Clearing the
     * playing flag first keeps surfaceDestroyed from pausing the player during exit.
     */
    private void exitAndFinish() {
        final Context context = getContext();
        if (context != null && context instanceof VideoFullScreenActivity) {
            ((VideoFullScreenActivity) context).setPlaying(false);
            ((VideoFullScreenActivity) context).exitFullScreen();
        }
        finishActivity();
    }

    public VideoFullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Copies whatever the base class left in the position label; when canSetProgress is false,
     * that is the earlier text.
     */
    @Override
    public final void updateSeekPosition(int progress) {
        super.updateSeekPosition(progress);
        seekPreviewText.setText(positionText.getText());
    }

    /**
     * The base onAnimationStart calls this when the control bar starts hiding, so the title slides
     * out at the same time.
     */
    @Override
    protected final void onHideStart() {
        titleBar.startAnimation(titleHideAnimation);
    }

    @Override
    protected final void onShowStart() {
        titleBar.startAnimation(titleShowAnimation);
    }

    /**
     * Empty, so touches no longer move the player window as they do in the base class.
     */
    @Override
    public final void onTouchMove(MotionEvent event) {
        
    }

    @Override
    public final void onTouchEnd(MotionEvent event) {
        
    }

    /**
     * States -1, 4, 5, 6 and 8 show the play icon; 1, 2, 3 and 7 show the pause icon; other states
     * keep the current image.
     */
    @Override
    public final void updateView() {
        switch (videoController.getPlayerState()) {
            case -1:
            case 6:
                playButton.setImageResource(R.drawable.video_big_play_btn);
                break;
            case 1:
            case 2:
            case 3:
            case 7:
                playButton.setImageResource(R.drawable.video_big_puase_btn);
                break;
            case 4:
            case 5:
            case 8:
                playButton.setImageResource(R.drawable.video_big_play_btn);
                break;
            default:
                break;
        }
    }


    @Override
    public final void onCloseClick() {
        final Context context = getContext();
        if (context != null && context instanceof VideoFullScreenActivity) {
            ((VideoFullScreenActivity) context).setPlaying(false);
            ((VideoFullScreenActivity) context).exitFullScreen();
        }
        finishActivity();
    }

    @Override
    public final void onSeekFinished() {
        super.onSeekFinished();
        seekPreviewText.setVisibility(View.GONE);
    }

    /**
     * Swipe seeking is tracked only while the seek bar is enabled, which needs a nonzero duration.
     * The event always goes on to super, so child views still get it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result;
        if (loadingView != null && seekBar.isEnabled() && event != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX2 = moveX = event.getX();
                    downY2 = moveY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = event.getX();
                    moveY = event.getY();
                    final int xDistance = (int) (moveX - downX2);
                    final int yDistance = (int) (moveY - downY2);
                    if (!isHorizontalSeeking) {
                        // Seeking starts once the finger has moved more than 10 px sideways and
                        // more sideways than up or down. Resetting downX2 makes the seek offset
                        // start at 0.
                        if (Math.abs(xDistance) > 10 && Math.abs(yDistance) < Math.abs(xDistance)) {
                            downX2 = moveX;
                            isHorizontalSeeking = true;
                            onSeekStarted();
                        }
                    } else {
                        // Target = position + (dx * (duration / width)) >> 2. Example: duration
                        // 600000 ms and width 1200 give 500 ms per pixel, and dx 80 gives 40000 >>
                        // 2 = 10000, so 10 s ahead. If the duration in ms is below the width, the
                        // integer factor is 0 and the target stays at the current position.
                        updateSeekPosition((xDistance * (videoController.getDuration() / getWidth()) >> 2)
                                + videoController.getCurrentPosition());
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Ending a swipe applies the target through onSeekFinished, which also hides
                    // the preview.
                    if (isHorizontalSeeking) {
                        downX2 = moveX = event.getX();
                        downY2 = moveY = event.getY();
                        isHorizontalSeeking = false;
                        onSeekFinished();
                    }
                    break;
                default:
                    break;
            }
            result = super.dispatchTouchEvent(event);
        } else {
            result = super.dispatchTouchEvent(event);
        }
        return result;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        titleBar.onAnimationStart();
    }

    /**
     * super handles the control bar animations; the title bar is only set GONE or VISIBLE when its
     * own animation ends.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation != null) {
            super.onAnimationEnd(animation);
            if (animation.equals(titleHideAnimation)) {
                titleBar.setVisibility(View.GONE);
            } else if (animation.equals(titleShowAnimation)) {
                titleBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Pausing right after replay leaves the player stopped at the restart point.
     */
    @Override
    public final void onMenuItemClick() {
        videoController.replay();
        videoController.pause();
    }

    /**
     * super runs first so the base views, messages and animations exist. The title animations move
     * by the bar's own height upward (Y 0 to -1), the opposite way to the control bar.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        seekPreviewText = (TextView) findViewById(R.id.video_seek_preview_text);
        titleBar = (VideoFullScreenTitle) findViewById(R.id.video_title_bar);
        titleBar.setOnTitleListener(this);
        titleHideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1);
        titleHideAnimation.setDuration(600L);
        titleHideAnimation.setAnimationListener(this);
        titleShowAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        titleShowAnimation.setDuration(600L);
        titleShowAnimation.setAnimationListener(this);
    }

    /**
     * Marks the activity as playing. Only mode 1 goes further: if the state is 7 or the player is
     * not switching, the display is restored per state, otherwise the loading view shows 7. Then
     * the category becomes 1 and the window parameters are saved.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        final int mode = videoController.getMode();
        String message = "media surfaceCreated in mSHCallbackForFullScreen mMode = "
                + mode + " mVideoController.mShouldShowBgOnly = "
                + videoController.isSwitching + " mCurrentState = "
                + videoController.getPlayerState();
        final Context context2 = getContext();
        if (context2 != null && context2 instanceof VideoFullScreenActivity) {
            ((VideoFullScreenActivity) context2).setPlaying(true);
        }
        if (mode == 1) {
            if (videoController.getPlayerState() == 7
                    || !videoController.isSwitching) {
                final int finalState = videoController.getPlayerState();
                switch (finalState) {
                    // States 1 and 2 fall through to the -1 and 6 branch, so they reset the
                    // display holder and then report buffer state.
                    case 1:
                    case 2:
                        videoController.resetVideoDisplayHolder();
                    case -1:
                    case 6:
                        onBufferState(finalState);
                        break;
                    // States 4 and 5 fall through to the 7 branch. Before reporting buffer state,
                    // they seek to the current position when the category is 2.
                    case 4:
                    case 5:
                        videoController.resetVideoDisplayHolder();
                        if (videoController.getCategory() == 2) {
                            videoController.seekTo(videoController.getCurrentPosition());
                        }
                    case 7:
                        onBufferState(finalState);
                        break;
                    case 0:
                        videoController.resetVideoDisplayHolder();
                        videoController.prepareAndPlay();
                        break;
                    case 3:
                        videoController.resetVideoDisplayHolder();
                        break;
                    case 8:
                        videoController.resetVideoDisplayHolder();
                        break;
                    default:
                        break;
                }
                // Runs after the switch, so state 4 first gets its display reset and buffer state,
                // then starts.
                if (finalState == 4) {
                    videoController.start();
                }
                loadingView.hidePlayButton();
            } else {
                loadingView.setStatus(7);
            }
            videoController.setCategory(1);
            videoController.saveWindowParams();
        }
    }

    /**
     * Pauses only in states 3 and 7 and only while the activity still reports playing. The exit
     * paths clear that flag first, so leaving full screen does not pause.
     */
    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        final Context context = getContext();
        if (context != null && context instanceof VideoFullScreenActivity) {
            if (((VideoFullScreenActivity) context).isPlaying()) {
                final int currentState = videoController.getPlayerState();
                String message = "media surfaceDestroyed in mSHCallbackForFullScreen mCurrentState = "
                        + currentState;
                switch (currentState) {
                    case 3:
                    case 7:
                        videoController.pause();
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public final void onSeekStarted() {
        super.onSeekStarted();
        seekPreviewText.setVisibility(View.VISIBLE);
    }

    /**
     * Both play modes exit full screen and finish the activity.
     */
    @Override
    public final void onBackClick() {
        if (BrowserSettings.getInstance().getVideoPlayMode() == 1) {
            exitAndFinish();
        } else {
            exitAndFinish();
            finishActivity();
        }
    }

    /**
     * Does nothing when the view is not hosted by VideoFullScreenActivity.
     */
    public final void finishActivity() {
        final Context context = getContext();
        if (context instanceof VideoFullScreenActivity) {
            ((VideoFullScreenActivity) context).finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            v.getId();
        }
    }
}

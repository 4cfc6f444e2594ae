/*
 * Turns touches on the full-screen player view into actions: a double tap toggles the window mode,
 * a single tap toggles the toolbar, and a drag adjusts brightness, seek position or volume. The
 * drag type is chosen once per drag from where it starts and which way it moves, and stored in the
 * view's mScrolling and mScrollType for later onScroll calls; this listener never clears them. The
 * starting brightness and volume are cached in the view, where a negative or -1 value means not
 * yet read.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.baidu.browser.framework.ui.BdVerticalSeekBar;
import com.baidu.browser.videoplayer.cyber.BdCyberFullScreenActivity;
import com.baidu.browser.videoplayer.cyber.BdCyberFullView;

public final class FullScreenGestureListener extends GestureDetector.SimpleOnGestureListener {
    final BdCyberFullView fullView;

    private FullScreenGestureListener(BdCyberFullView fullView2) {
        this.fullView = fullView2;
    }

    /**
     * Public constructor; the byte argument is ignored.
     */
    public FullScreenGestureListener(BdCyberFullView fullView2, byte b) {
        this(fullView2);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Returning true here lets the detector go on to report taps and scrolls for this gesture.
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        // Old window mode 4 returns to the native view; any other mode goes to the big window.
        if (VideoController.getInstance().getOldWindowMode() == 4)
            this.fullView.switchToNative();
        else
            this.fullView.switchToBigWin();
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        this.fullView.showOrHideToolBar();
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int windowWidth = this.fullView.getWidth();
        int windowHeight = this.fullView.getHeight();
        float oldX = e1.getX();
        float oldY = e1.getY();
        float newY = e2.getY();
        if (!this.fullView.mScrolling) {
            // Drags that start within SCROLL_TOP_MARGIN of the top are ignored. A vertical drag in
            // the right third sets volume (type 3), one in the left third sets brightness (type
            // 1), and a mostly horizontal drag elsewhere seeks (type 2). E.g. on a 1200 px wide
            // view, a vertical drag at x 900 sets volume, at x 300 brightness, and at x 600
            // nothing.
            if (oldY > this.fullView.SCROLL_TOP_MARGIN) {
                if (oldX > (((double) windowWidth) * 2.0d) / 3.0d && Math.abs(distanceY) > Math.abs(distanceX)) {
                    this.fullView.mScrollType = 3;
                    this.fullView.mScrolling = true;
                } else if (oldX < ((double) windowWidth) / 3.0d && Math.abs(distanceY) > Math.abs(distanceX)) {
                    this.fullView.mScrollType = 1;
                    this.fullView.mScrolling = true;
                } else if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    this.fullView.lastSeekPos = this.fullView.mController.updateCurrentPosition();
                    this.fullView.mScrollType = 2;
                    this.fullView.mScrolling = true;
                }
            }
        } else if (this.fullView.mScrollType == 1) {
            // Upward movement from the drag start gives a positive fraction of the height; e.g.
            // 240 px up on a 1200 px tall view adds 0.2 to the starting brightness.
            float percent = (oldY - newY) / ((float) windowHeight);
            Context context = this.fullView.getContext();
            if (context instanceof BdCyberFullScreenActivity) {
                // The first brightness step reads the window's current value; a non-positive value
                // becomes 0.5, and the result is kept at no less than 0.01.
                if (this.fullView.mBrightness < 0.0f) {
                    this.fullView.mBrightness = ((BdCyberFullScreenActivity) context).getWindow().getAttributes().screenBrightness;
                    if (this.fullView.mBrightness <= 0.0f) {
                        this.fullView.mBrightness = 0.5f;
                    }
                    if (this.fullView.mBrightness < 0.01f) {
                        this.fullView.mBrightness = 0.01f;
                    }
                    this.fullView.mBrightnessLayout.setVisibility(0);
                }
                WindowManager.LayoutParams lpa = ((BdCyberFullScreenActivity) context).getWindow().getAttributes();
                lpa.screenBrightness = this.fullView.mBrightness + percent;
                // Clamped to 0.01..1.0, so the window never goes fully dark.
                if (lpa.screenBrightness > 1.0f) {
                    lpa.screenBrightness = 1.0f;
                } else if (lpa.screenBrightness < 0.01f) {
                    lpa.screenBrightness = 0.01f;
                }
                ((BdCyberFullScreenActivity) context).getWindow().setAttributes(lpa);
                BdVerticalSeekBar brightnessSeekBar = this.fullView.mBrightnessSeekBar;
                brightnessSeekBar.setProgress((int) (lpa.screenBrightness * ((float) this.fullView.mBrightnessSeekBar.getMax())));
            }
        } else if (this.fullView.mScrollType == 2) {
            // Uses the distance of each event, not the total from the drag start, so the deltas
            // accumulate in lastSeekPos, and half a screen width moves a quarter of the duration.
            // E.g. duration 600000 ms and 100 px right on a 1200 px view: (100/1200 × 600000)/2 =
            // 25000 ms.
            float percent2 = (-distanceX) / ((float) windowWidth);
            // The first seek event only calls onSeekStart and applies no movement.
            if (!this.fullView.isGestureSeek) {
                this.fullView.isGestureSeek = true;
                this.fullView.onSeekStart();
            } else {
                int seekDelta = (int) ((percent2 * ((float) this.fullView.mController.updateDuration())) / 2.0f);
                this.fullView.lastSeekPos = seekDelta + this.fullView.lastSeekPos;
                if (this.fullView.lastSeekPos > this.fullView.mController.updateDuration()) {
                    this.fullView.lastSeekPos = this.fullView.mController.updateDuration();
                } else if (this.fullView.lastSeekPos < 0) {
                    this.fullView.lastSeekPos = 0;
                }
                this.fullView.onSeeking(this.fullView.lastSeekPos);
            }
        } else if (this.fullView.mScrollType == 3) {
            float percent3 = (oldY - newY) / ((float) windowHeight);
            if (this.fullView.mVolume == -1) {
                // Stream 3 is AudioManager's music stream; its level is read once per drag and
                // floored at 0.
                this.fullView.mVolume = this.fullView.mAudioManager.getStreamVolume(3);
                if (this.fullView.mVolume < 0) {
                    this.fullView.mVolume = 0;
                }
                this.fullView.mVolumeLayout.setVisibility(0);
            }
            // Volume moves in whole steps; e.g. with max 15, dragging up 0.2 of the height from
            // level 5 gives 5 + 3 = 8, clamped to 0..max.
            int volume = ((int) (percent3 * ((float) this.fullView.mMaxVolume))) + this.fullView.mVolume;
            if (volume > this.fullView.mMaxVolume) {
                volume = this.fullView.mMaxVolume;
            } else if (volume < 0) {
                volume = 0;
            }
            // A separate icon is shown when the level reaches 0.
            if (volume == 0) {
                this.fullView.mVolumeImg.setImageResource(2130837892);
            } else {
                this.fullView.mVolumeImg.setImageResource(2130837891);
            }
            this.fullView.mAudioManager.setStreamVolume(3, volume, 0);
            // Scales the level to the bar's range; the integer division truncates.
            this.fullView.mVolumeSeekBar.setProgress((this.fullView.mVolumeSeekBar.getMax() * volume) / this.fullView.mMaxVolume);
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}

/*
 * Seek bar listener that passes touch start and stop to the video view and, for user changes only,
 * turns the bar's progress into a time for onSeekingTime.
 */
package unnamed;

import android.widget.SeekBar;

import com.baidu.browser.videoplayer.original.VideoBaseView;

public final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoBaseView videoView;

    public VideoSeekBarListener(VideoBaseView videoView2) {
        this.videoView = videoView2;
    }

    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        if (z) {
            String str = "video onProgressChanged progress = " + i;
            // Multiplying as long before dividing keeps duration times progress from overflowing
            // int; for example, duration 200000 at progress 500 of max 1000 gives 100000.
            this.videoView.onSeekingTime((int) ((((long) this.videoView.mVideoController.getDuration()) * ((long) i)) / ((long) this.videoView.mProgress.getMax())));
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.videoView.onStartSeekTime();
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.videoView.onEndSeekTime();
    }
}

/*
 * Tracks timing for one playback session: when loading started, when playing started and how much
 * play time has built up across pauses. Callers mark each start and then call the log methods,
 * which compute elapsed uptime; reset clears the whole session. The instance is a singleton from
 * sFactory, and sSwitchStartTime is a static timestamp set just before a view switch.
 */
package unnamed;

import android.os.SystemClock;

public final class PlaybackStats2 {
    private long mLoadingStartTime;
    private long mPlayDuration;
    private long mPlayStartTime;
    private boolean mDurationReported;
    /**
     * Uptime in milliseconds; WinViewGestureListener sets it on a double tap, before switching to
     * full screen.
     */
    public static long sSwitchStartTime = SystemClock.uptimeMillis();
    private static InstanceFactory sFactory = new PlaybackStatsFactory();

    private PlaybackStats2() {
    }

    PlaybackStats2(byte b) {
        this();
    }

    public static PlaybackStats2 getInstance() {
        return (PlaybackStats2)sFactory.get();
    }

    public final void reset() {
        this.mLoadingStartTime = 0;
        this.mPlayStartTime = 0;
        this.mPlayDuration = 0;
        this.mDurationReported = false;
    }

    public final void logTotalDuration(int totalDuration) {
        // Reported once per session; only reset enables it again.
        if (!this.mDurationReported && totalDuration > 0) {
            new StringBuilder("total duration : ").append(totalDuration).toString();
            this.mDurationReported = true;
        }
    }

    public final void markLoadingStart() {
        this.mLoadingStartTime = SystemClock.uptimeMillis();
    }

    public final void logLoadingTime() {
        // A zero start time means loading was never marked, so nothing is computed.
        if (this.mLoadingStartTime > 0) {
            long currentTime = SystemClock.uptimeMillis();
            new StringBuilder("total loadingTime : ").append(currentTime - this.mLoadingStartTime).toString();
        }
    }

    public final void markPlayStart() {
        this.mPlayStartTime = SystemClock.uptimeMillis();
    }

    /**
     * Adds the time since markPlayStart and then clears the start, so a second call without a new
     * markPlayStart adds nothing; e.g. start 10,000 and now 14,500 adds 4,500 ms.
     */
    public final void accumulatePlayTime() {
        if (this.mPlayStartTime > 0) {
            long currentTime = SystemClock.uptimeMillis();
            long diff = currentTime - this.mPlayStartTime;
            if (diff > 0) {
                this.mPlayDuration += diff;
            }
            this.mPlayStartTime = 0;
            new StringBuilder("current mVideoPlayDuration ").append(this.mPlayDuration).append(", plus ").append(diff).toString();
        }
    }

    /**
     * Folds in any running interval first, then clears the total once it has been used.
     */
    public final void logTotalPlayTime() {
        accumulatePlayTime();
        if (this.mPlayDuration > 0) {
            new StringBuilder("total play time : ").append(this.mPlayDuration).toString();
            this.mPlayStartTime = 0;
            this.mPlayDuration = 0;
        }
    }
}

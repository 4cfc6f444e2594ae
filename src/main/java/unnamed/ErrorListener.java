/*
 * Media-player error callback that releases the wake lock, puts the player in state -1, clears
 * both readiness flags and stops the buffering statistics.
 */
package unnamed;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener {

	final VideoPlayerManager2 player;
	
	ErrorListener(VideoPlayerManager2 player) {
		this.player = player;
	}
	
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		this.player.releaseWakeLock();
		new StringBuilder("video onError error = ").append(what).append(" impl_err = ").append(extra);
		System.out.println("video onError error = " + what + " impl_err = " + extra);
		this.player.setPlayerState(-1);
		// With isReady cleared, a pending seek poll in PlayerHandler takes its not-ready branch.
		this.player.isReady = false;
		this.player.isPlaybackReady = false;

		try {
			StatisticsManager.getInstance();
			String url = this.player.videoUrl;
			String.valueOf(extra);
			NetworkUtils2.getNetworkType();
		} catch (Throwable e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
			e.printStackTrace();
		}

		PlaybackStats.getInstance().stopBuffering();
		// Returning true marks the error as handled, so MediaPlayer does not then call the
		// completion listener.
		return true;
	}
}

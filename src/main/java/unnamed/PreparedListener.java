/*
 * Once the source is prepared, it sends the elapsed PlaybackStats duration as statistic 510106,
 * applies the video size, marks the data source ready, sets state 2 and starts playback.
 */
package unnamed;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {

	final VideoPlayerManager2 player;
	
	PreparedListener(VideoPlayerManager2 player) {
		this.player = player;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mp) {
		PlaybackStats.getInstance().stopPlayback();
		long duration = PlaybackStats.getInstance().getPlayDuration();
		// A duration of -1 is skipped and sends nothing.
		if(duration != -1L) {
			StatisticsManager.getInstance().sendStatistics("510106", new String[]{String.valueOf(duration)});
		}

		VideoPlayerManager2.applyVideoSize(this.player, mp.getVideoWidth(), mp.getVideoHeight());
		VideoPlayerManager2.markDataSourceReady(this.player);
		this.player.setPlayerState(2);
		// Start comes last, so the size and readiness are already set when playback begins.
		this.player.start();
	}
}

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
		if(duration != -1L) {
			StatisticsManager2.getInstance().buildRecord("510106", new String[]{String.valueOf(duration)});
		}

		this.player.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
		this.player.onVideoPrepared();
		this.player.setPlayerState(2);
		this.player.start();
	}
}

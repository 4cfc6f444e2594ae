package unnamed;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	final VideoPlayerManager2 player;
	
	BufferingListener(VideoPlayerManager2 player) {
		super();
		this.player = player;
	}
	
	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		new StringBuilder("OnBufferingUpdateListener percent = ").append(percent);
		// Media-player buffering callback that passes each reported percentage to the player
		// manager. The percentage, 0 to 100, overwrites playbackRetry on every update, and earlier
		// values are not kept.
		this.player.playbackRetry = percent;
	}
}

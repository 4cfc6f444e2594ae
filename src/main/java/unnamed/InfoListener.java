/*
 * Maps media-player info events to player states. Buffering start (701) sets state 7 and buffering
 * end (702) sets state 8.
 */
package unnamed;

import android.media.MediaPlayer;

final class InfoListener implements MediaPlayer.OnInfoListener {

	final VideoPlayerManager2 player;
	
	InfoListener(VideoPlayerManager2 player) {
		super();
		this.player = player;
	}
	
	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
		new StringBuilder("video oninfo what = ").append(what).append(" mCurrentState = ").append(this.player.playerState).append(" extra = ").append(extra);
		switch(what) {
		case 701:
			this.player.setPlayerState(7);
			break;
		case 702:
			this.player.setPlayerState(8);
		}

		// Other info codes leave the state unchanged, and every code is reported as handled.
		return true;
	}
}

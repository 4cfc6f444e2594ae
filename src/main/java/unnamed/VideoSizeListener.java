/*
 * Forwards video size changes to the player manager, rereading the width and height from the
 * MediaPlayer instead of using the callback's arguments.
 */
package unnamed;

import android.media.MediaPlayer;

final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

	final VideoPlayerManager2 player;
	
	VideoSizeListener(VideoPlayerManager2 player) {
		super();
		this.player = player;
	}
	
	@Override
	public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		new StringBuilder("video size setVideoSize width = ").append(width).append(" height = ").append(height);
		width = mp.getVideoWidth();
		height = mp.getVideoHeight();
		// Uses the same applyVideoSize routine as the prepared callback, so the first size and
		// later changes are sized the same way.
		VideoPlayerManager2.applyVideoSize(this.player, width, height);
	}
}

/*
 * Handles the end of playback: it stops the buffering statistics, moves the player to state 5,
 * resumes the current tab's web view timers and reports the final playback time to that web view.
 */
package unnamed;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {

	final VideoPlayerManager2 player;
	
	CompletionListener(VideoPlayerManager2 player) {
		this.player = player;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		PlaybackStats.getInstance().stopBuffering();
		this.player.setPlayerState(5);

		try {
			// Each link from the frame to the web view is null-checked because any of them may be
			// missing when playback ends. Passing the duration as both arguments reports the
			// position as the full length.
			if(BrowserFrame.instance != null && BrowserFrame.instance.getCurrentTab() != null && BrowserFrame.instance.getCurrentTab().getWebView() != null) {
				BrowserFrame.instance.getCurrentTab().getWebView().resumeTimers();
				BrowserFrame.instance.getCurrentTab().getWebView().mediaPlayerTimeChanged(mp.getDuration(), mp.getDuration());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Handles taps on the play button by branching on the controller's status. It restarts after
 * completion, resumes when paused, starts from idle or error, and pauses while preparing,
 * buffering or playing. Every path, including unlisted states, ends by refreshing the pause/play
 * control.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.videoplayer.cyber.BdCyberBaseView;
import com.baidu.browser.videoplayer.cyber.BdCyberFullScreenActivity;

public final class PlayButtonClickListener implements View.OnClickListener
{
	final BdCyberBaseView view;

	public PlayButtonClickListener(BdCyberBaseView cyberView)
	{
		view = cyberView;
	}

	@Override
	public final void onClick(View v)
	{
		PlayerState state = view.mController.getStatus();
		switch (state)
		{
		default:
			break;
		case COMPLETED: {
			// Reset runs before startPlay so the completed session is cleared before playback
			// starts over.
			view.mController.reset();
			view.mController.startPlay();
			view.mLoadingView.hideWinPlayBtn();
			view.showPlayProgress();
			break;
		}
		case PAUSED: {
			// When a reload is needed, the view's context must be a BdCyberFullScreenActivity, or
			// the cast throws.
			if (!view.shouldReloadFullViewAfterInterrupt())
				view.mController.resumePlay();
			else {
				((BdCyberFullScreenActivity) view.getContext()).resetPlayerView();
			}
			view.mPlayBtn.setImageResource(2130838476);
			view.mLoadingView.hideWinPlayBtn();
			view.mLoadingView.setStatus(5);
			view.showPlayProgress();
			break;
		}
		case IDLE:
		case ERROR: {
			view.mController.startPlay();
			break;
		}
		case PREPARED: 
		case PREPARING: 
		case BUFFER_START: 
		case BUFFER_END: 
		case PLAYING: {
			view.mController.pausePlay();
			view.mPlayBtn.setImageResource(2130838475);
			view.mLoadingView.setStatus(8);
			view.stopPlayProgress();
		}
		}
		view.updatePausePlay();
	}
}

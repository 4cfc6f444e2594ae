/*
 * Message loop for the player's seek watch. Message 100 sets state 7 and starts polling, message
 * 105 checks the playback position every 100 ms, and message 101 cancels all three messages.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class PlayerHandler extends Handler {

	final VideoPlayerManager2 player;
	
	PlayerHandler(VideoPlayerManager2 player) {
		super();
		this.player = player;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case 100:
			this.player.setPlayerState(7);
			this.player.handler.sendEmptyMessageDelayed(105, 100L);
			break;
		case 101:
			this.player.handler.removeMessages(100);
			this.player.handler.removeMessages(105);
			this.player.handler.removeMessages(101);
			break;
		case 105:
			// While the player is ready and not in state 4, each poll compares the position with
			// seekPosition and counts changes in retryCount. If the count starts at 0, the third
			// changed reading raises it to 3, and the watch then ends with isPlaybackReady false
			// and state 8.
			if(this.player.isReady && this.player.getPlayerState() != 4) {
				long position = this.player.getCurrentPosition();
				new StringBuilder("in OnSeekThread curPos = ").append(this.player.seekPosition).append(" pos = ").append(position).append(" count = ").append(this.player.retryCount).append(" getCurrentState() = ").append(this.player.getPlayerState());
				if(position != this.player.seekPosition) {
					++this.player.retryCount;
					this.player.seekPosition = position;
				}

				if(this.player.retryCount > 2) {
					this.player.isRestarting = false;
					VideoPlayerManager2.enableDisplay(this.player);
					this.player.isPlaybackReady = false;
					this.player.updateDisplay();
					this.player.setPlayerState(8);
					// Message 101 removes any pending 100, 105 and 101 messages, so no further
					// poll runs.
					this.player.handler.sendEmptyMessage(101);
				} else {
					this.player.handler.sendEmptyMessageDelayed(105, 100L);
				}
			} else {
				this.player.isRestarting = false;
				this.player.isPlaybackReady = true;
				this.player.updateDisplay();
				this.player.setPlayerState(8);
				this.player.handler.sendEmptyMessage(101);
			}
		default:
		}
	}
}

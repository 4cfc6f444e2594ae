/*
 * Drives seek monitoring for a VideoPlayerManager through messages sent to the player's uiHandler.
 * Message 100 sets state 7 and schedules check 105 after 100 ms. Check 105 keeps polling the
 * playback position and ends the seek with state 8. Message 101 clears any pending 100, 105 and
 * 101 messages.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class SeekHandler extends Handler
{

    final VideoPlayerManager player;

    SeekHandler(VideoPlayerManager videoplayermanager)
    {
        super();
        player = videoplayermanager;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 100:
            player.updatePlayerState(7);
            player.uiHandler.sendEmptyMessageDelayed(105, 100L);
            break;
        case 101:
            player.uiHandler.removeMessages(100);
            player.uiHandler.removeMessages(105);
            player.uiHandler.removeMessages(101);
            break;
        case 105:
            // While a restart is in progress and the state is not 4, each poll that finds the
            // position moved raises the retry count and saves the new position. For example, three
            // polls that each see a new position take the count from 0 to 3, which ends the loop.
            // Otherwise the check runs again after 1000 ms.
            if (player.isRestart && player.getPlayerState() != 4)
            {
                long l = player.getCurrentPosition();
                String s = (new StringBuilder("in OnSeekThread curPos = ")).append(player.seekPositionOnSeek).append(" pos = ").append(l).append(" count = ").append(player.seekRetryCount).append(" getCurrentState() = ").append(player.getPlayerState()).toString();
                if (l != player.seekPositionOnSeek)
                {
                    player.seekRetryCount++;
                    player.seekPositionOnSeek = l;
                }
                if (player.seekRetryCount > 2)
                {
                    // The restart path clears isSwitching, while the direct finish below sets it.
                    // Both paths send 101 to cancel the remaining polls.
                    player.isSeeking = false;
                    player.restartPlayback();
                    player.isSwitching = false;
                    player.resetVideoDisplayHolder();
                    player.updatePlayerState(8);
                    player.uiHandler.sendEmptyMessage(101);
                    break;
                }
                player.uiHandler.sendEmptyMessageDelayed(105, 1000L);
                break;
            }
            player.isSeeking = false;
            player.isSwitching = true;
            player.resetVideoDisplayHolder();
            player.updatePlayerState(8);
            player.uiHandler.sendEmptyMessage(101);
            break;
        default:
            break;
        }
    }
}

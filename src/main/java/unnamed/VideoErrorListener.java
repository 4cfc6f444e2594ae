/*
 * MediaPlayer error listener that releases the player's wake lock, sets its state to -1, clears
 * its restart and switching flags, and stops the current StopWatch section. Returning true tells
 * MediaPlayer the error was handled, so the completion listener is not called afterwards.
 */
package unnamed;

import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.browser.inter.BdApplication;

final class VideoErrorListener
    implements MediaPlayer.OnErrorListener
{

    final VideoPlayerManager player;

    VideoErrorListener(VideoPlayerManager videoplayermanager)
    {
        player = videoplayermanager;
    }

    @Override
    public final boolean onError(MediaPlayer mediaplayer, int i, int j)
    {
        player.releaseWakeLock();
        (new StringBuilder("video onError error = ")).append(i).append(" impl_err = ").append(j).toString();
        player.updatePlayerState(-1);
        player.isRestart = false;
        player.isSwitching = false;
        StatisticsManager.getInstance();
        String url = player.currentUrl;
        String.valueOf(j);
        NetworkInfo networkinfo = ((ConnectivityManager)BdApplication.getContext().getSystemService("connectivity")).getActiveNetworkInfo();
        if (networkinfo != null && networkinfo.isConnected())
        {
            if (networkinfo.getType() == 0)
            {
                networkinfo.getSubtypeName();
            } else
            {
                networkinfo.getTypeName();
            }
        }
        StopWatch.getInstance().stopSection();
        return true;
    }
}

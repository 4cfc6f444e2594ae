/*
 * Listens for telephony call-state changes: ringing or off-hook (1 or 2) sends media action 2 to
 * the player, and idle (0) stops its suspended view.
 */
package unnamed;

import android.telephony.PhoneStateListener;

final class CallStateListener extends PhoneStateListener
{

    final VideoPlayerManager player;

    CallStateListener(VideoPlayerManager videoplayermanager)
    {
        super();
        player = videoplayermanager;
    }

    @Override
    public final void onCallStateChanged(int i, String s)
    {
        (new StringBuilder("PhoneStateListener onCallStateChanged state = ")).append(i).toString();
        if (i == 1 || i == 2)
        {
            player.handleMediaAction(2);
            return;
        }
        if (i == 0)
        {
            player.stopSuspendedView();
        }
    }
}

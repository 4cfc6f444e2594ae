/*
 * Broadcast receiver bound to one VideoPlayerManager2 that interrupts it when audio is about to
 * become noisy. getIntentFilter builds the filter to register it with. onReceive checks the action
 * again, so any other broadcast that reaches it does nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * The MediaPlayer side's audio-route receiver: when the headset is pulled out the player is
 * interrupted (type 1), before the sound would come out of the speaker.
 */
public final class NetworkChangeReceiver extends BroadcastReceiver {
    private final VideoPlayerManager2 player;

    public NetworkChangeReceiver(VideoPlayerManager2 player) {
        this.player = player;
    }

    public final IntentFilter getIntentFilter() {
        return new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            player.handleInterrupt(1);
        }
    }
}

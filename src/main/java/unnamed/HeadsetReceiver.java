/*
 * Broadcast receiver tied to one VideoController; it forwards ACTION_AUDIO_BECOMING_NOISY as
 * interrupt code 1. getIntentFilter builds a filter for that one action, for whoever registers the
 * receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Pauses the CyberPlayer when the headset is pulled out, before the sound would come out of the
 * speaker: the controller gets interrupt event 1.
 */
public final class HeadsetReceiver extends BroadcastReceiver {
    private final VideoController controller;

    public HeadsetReceiver(VideoController controller) {
        this.controller = controller;
    }

    public final IntentFilter getIntentFilter() {
        return new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The action is checked again because the receiver can be registered with any filter;
        // other intents are ignored.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            controller.onInterruptEvent(1);
        }
    }
}

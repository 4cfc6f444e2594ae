/*
 * Forwards audio-focus losses to the video controller as interrupt event 3, which only asks the
 * current view to interrupt and records nothing for later. Any value other than the two loss
 * constants and 4 hits default and does nothing.
 */
package unnamed;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final VideoController mVideoController;

    AudioFocusListener(VideoController controller) {
        mVideoController = controller;
    }

    @Override
    public final void onAudioFocusChange(int flag) {
        switch (flag) {
        default:
            break;

        case AudioManager.AUDIOFOCUS_LOSS:
            mVideoController.onInterruptEvent(3);
            break;

        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            mVideoController.onInterruptEvent(3);
            break;

        case 4:
            mVideoController.onInterruptEvent(3);
            break;
        }
    }
}

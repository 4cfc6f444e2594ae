/*
 * Forwards audio focus changes to the shared player manager. Focus codes -2, -1 and 4 each raise
 * its type-3 interrupt, and every other code is ignored.
 */
package unnamed;

import android.media.AudioManager;

final class AudioFocusListener2 implements AudioManager.OnAudioFocusChangeListener {
    final VideoPlayerManager2 videoManager;

    AudioFocusListener2(VideoPlayerManager2 videoManager) {
        this.videoManager = videoManager;
    }

    @Override
    public final void onAudioFocusChange(int focusState) {
        switch (focusState) {
            case -2:
            case -1:
            case 4:
                this.videoManager.handleInterrupt(3);
                break;
            default:
                break;
        }
    }
}

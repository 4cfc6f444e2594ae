/*
 * Lazily created singleton that holds the system AudioManager and asks it for audio focus,
 * retrying a few times before giving up.
 */
package unnamed;

import android.media.AudioManager;

import com.baidu.browser.inter.BdApplication;

public class AudioFocusManager
{

    private static AudioFocusManager instance;
    private final int streamType;
    private AudioManager audioManager;

    private AudioFocusManager()
    {
        streamType = 3;
        audioManager = (AudioManager)BdApplication.getContext().getSystemService("audio");
    }

    public static synchronized AudioFocusManager getInstance()
    {
        if (instance == null)
        {
            instance = new AudioFocusManager();
        }
        return instance;
    }

    /** Tries up to three times to obtain audio focus for the music stream. */
    public final boolean requestFocus(AudioManager.OnAudioFocusChangeListener onaudiofocuschangelistener)
    {
        // Locks the same class monitor as the synchronized static getInstance, so focus requests
        // and creation of the instance never overlap.
        synchronized (AudioFocusManager.class)
        {
            int i = 0;
            do
            {
                try
                {
                    // Only a granted result (1) ends with true. A refusal and an exception both
                    // count as a failed attempt, and after the third one the method returns false.
                    if (audioManager.requestAudioFocus(onaudiofocuschangelistener, 3, 1) == 1)
                    {
                        return true;
                    }
                    i++;
                }
                catch (Exception exception)
                {
                    i++;
                    exception.printStackTrace();
                }
            } while (i < 3);
            return false;
        }
    }
}

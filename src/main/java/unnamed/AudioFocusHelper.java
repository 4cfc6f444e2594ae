/*
 * Process-wide singleton around the system AudioManager, fetched once from the application
 * context. Focus requests and releases run under the class lock, which is the same monitor the
 * synchronized static getInstance uses. So these calls never overlap each other or the first-time
 * creation.
 */
package unnamed;

import android.media.AudioManager;

import com.baidu.browser.inter.BdApplication;

public class AudioFocusHelper
{
	private static AudioFocusHelper instance;

	private final int streamType = 3;
	private AudioManager audioManager;

	private AudioFocusHelper()
	{
		audioManager = (AudioManager) BdApplication.getContext().getSystemService("audio");
	}

	public static synchronized AudioFocusHelper getInstance()
	{
		if (instance == null)
		{
			instance = new AudioFocusHelper();
		}
		return instance;
	}

	// Tries up to three times to gain audio focus on the music stream.
	public final boolean requestFocus(AudioManager.OnAudioFocusChangeListener afChangeListenerListener)
	{
		int successCnt = 0;
		synchronized (AudioFocusHelper.class)
		{
			do
			{
				// The result is reset on each pass, so an exception counts as a failed attempt.
				// Only a result of 1 ends the loop early; otherwise false is returned after the
				// third try.
				int isSuccessful = 0;
				try
				{
					isSuccessful = audioManager.requestAudioFocus(afChangeListenerListener, 3, 1);
					if (isSuccessful == 1) {
						return true;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				successCnt++;
			} while (successCnt < 3);

			return false;
		}
	}

	public final void abandonFocus(AudioManager.OnAudioFocusChangeListener listener)
	{
		synchronized (AudioFocusHelper.class)
		{
			try
			{
				audioManager.abandonAudioFocus(listener);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}

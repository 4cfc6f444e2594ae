/*
 * Singleton stopwatch for play and buffering time, driven by one shared state field: 1 playing, 2
 * play stopped, 3 buffering, 4 buffering stopped. Because the two timers share this field, a
 * startBuffering call made while playing moves state to 3. A later stopPlayback then records
 * nothing.
 */
package unnamed;

public class PlaybackStats
{
	private static PlaybackStats instance;

	private long bufferEndTime;

	private long bufferStartTime;

	private long startTime;

	private long stopTime;

	private long totalBufferTime;

	private long playDuration;

	private int state;

	private PlaybackStats()
	{
		state = 0;
	}

	public static PlaybackStats getInstance()
	{
		if (instance != null)
		{
			return instance;
		}
		synchronized (PlaybackStats.class)
		{
			if (instance == null)
			{
				instance = new PlaybackStats();
			}
		}
		return instance;
	}

	public final void startPlayback()
	{
		if (state != 1)
		{
			startTime = System.currentTimeMillis();
			state = 1;
		}
	}

	public final void stopPlayback()
	{
		if (state == 1)
		{
			stopTime = System.currentTimeMillis();
			// For example, a start at 1000 ms and a stop at 4500 ms give 3500.
			playDuration = (stopTime - startTime);
			startTime = 0;
			stopTime = 0;
			state = 2;
		}
	}

	public final long getPlayDuration()
	{
		long duration = -1;
		if (state == 2)
		{
			duration = playDuration;
		}
		// The stored value is cleared to -1 on every read, so each duration is reported once.
		// Reading in any state but 2 returns -1.
		playDuration = -1;
		return duration;
	}

	public final void startBuffering()
	{
		if (state != 3)
		{
			bufferStartTime = System.currentTimeMillis();
			state = 3;
		}
	}

	public final void stopBuffering()
	{
		if (state == 3)
		{
			bufferEndTime = System.currentTimeMillis();
			// Each buffering episode is added to the running total rather than replacing it.
			totalBufferTime += bufferEndTime - bufferStartTime;
			state = 4;
			bufferStartTime = 0;
			bufferEndTime = 0;
		}
	}

	public final long getBufferDuration()
	{
		long duration = -1L;
		if (state == 4) {
			duration = totalBufferTime;
		}
		
		totalBufferTime = -1L;
		return duration;
	}
}

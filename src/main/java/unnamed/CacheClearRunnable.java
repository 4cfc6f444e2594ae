/*
 * Logs the task context's cache directory, then clears stored web data through WebDataCleaner.
 */
package unnamed;

final class CacheClearRunnable implements Runnable {
    final CacheClearTask task;

	CacheClearRunnable(CacheClearTask cacheclearertask) {
		task = cacheclearertask;
	}

	public void run() {
		Logger.error("cache file=" + task.context.getCacheDir().toString());
		WebDataCleaner.getInstance(task.context).clear();
	}
}

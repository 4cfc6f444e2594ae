/*
 * Handler that relays a clear message from CacheClearTask to the task's callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class CacheClearHandler extends Handler {
    final CacheClearTask task;

	CacheClearHandler(CacheClearTask cacheclearertask) {
		task = cacheclearertask;
	}

	public void handleMessage(Message message) {
		// Only arg1 0 reaches the callback, and only when one was set.
		switch (message.arg1) {
			case 0:
				if (task.callback != null) {
					task.callback.onCacheCleared();
				}
				break;
			default:
				break;
		}
		super.handleMessage(message);
	}
   
}

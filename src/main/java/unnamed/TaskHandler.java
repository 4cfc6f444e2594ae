/*
 * Handles message 1 by ending the session of the ReadLaterTask in msg.obj and then letting it
 * schedule its next message; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class TaskHandler extends Handler {

	TaskHandler() {
		super();
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			ReadLaterTask task = (ReadLaterTask) msg.obj;
			task.finishSession();
			task.scheduleMessage();
			break;
		}
	}
}

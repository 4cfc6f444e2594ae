package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Handles homepage task results from AsyncDbHandler. Code 501 also posts event 1410 to
 * EventCenter. A request with a callback gets the result placed on its message, when there is one,
 * and then an onStart call, even if the message is null.
 */
public final class HomepageDbWorker extends AsyncDbHandler {

	public HomepageDbWorker(HomepageDao owner, SQLiteDatabase database) {
		super(database);
		this.owner = owner;
	}

	final HomepageDao owner;

	@Override
	protected final void onAsyncEvent(int what, Object task, Object result) {
		HomepageRequest request = (HomepageRequest) task;
		switch (what) {
		case 501:
			EventCenter.getInstance().postEvent(1410);
			break;
		default:
			break;
		}
		MessageCallback callback = null;
		if (request != null && request.callback != null) {
			callback = request.callback;
			if (request.message != null)
				request.message.obj = result;
			callback.onStart(request.message);
		}
	}
}

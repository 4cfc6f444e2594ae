/*
 * Receives the completion callbacks for the history table's asynchronous work and turns each token
 * into a follow-up on the owning HistoryManager. Writes with tokens 101, 201, 203 and 302 refresh
 * only when they touched at least one row, tokens 202, 301 and 501 always refresh, and tokens 401
 * and 402 hand the result to the request's callback. Query results either replace the manager's
 * cached top-visited list or, for the row count, prune old rows.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

public final class HistoryHandler extends AsyncDbHandler {

	final HistoryManager manager;

	public HistoryHandler(HistoryManager manager, SQLiteDatabase database) {
		super(database);
		this.manager = manager;
	}

	@Override
	protected final void onUpdateResult(int token, int result) {
		switch (token) {
		case 302:
			if (result > 0) {
				HistoryManager.refreshAfterChange(this.manager);
			}
			break;
		}
	}

	@Override
	protected final void onInsertResult(int token, long result) {
		switch (token) {
		case 101:
			if (result > 0) {
				HistoryManager.refreshAfterChange(this.manager);
			}
			break;
		}
	}

	@Override
	protected final void onAsyncEvent(int token, Object cookie, Object result) {
		switch (token) {
		case 202:
		case 301:
		case 501:
			HistoryManager.refreshAfterChange(this.manager);
			break;
		case 401:
		case 402:
			// The cookie is the HistoryRequest posted by loadItemAsync; its message carries the
			// result in obj to the callback.
			HistoryRequest r = (HistoryRequest) cookie;
			Message message = r.message;
			message.obj = result;
			r.callback.onStart(message);
			break;
		case 502:
			this.manager.reloadTopVisited();
			this.manager.reloadCount();
			EventCenter.getInstance().postEvent(1902);
			break;
		case 503:
			this.manager.reloadTopVisited();
			break;
		}
	}

	@Override
	protected final void onDeleteResult(int token, int result) {
		switch(token) {
		case 201:
		case 203:
			if (result > 0) {
				HistoryManager.refreshAfterChange(this.manager);
			}
			break;
		}
	}

	@Override
	protected final void onQueryResult(int token, Cursor cursor) {
		switch (token) {
		// pendingItems holds the new result only while hasTopVisitedChanged compares it with
		// cachedItems; it is cleared afterwards so the next comparison starts from null.
		case 1001:
			this.manager.pendingItems =
				HistoryManager.toHistoryItems(cursor);
			if (HistoryManager.hasTopVisitedChanged(this.manager)) {
				this.manager.cachedItems = this.manager.pendingItems;
				EventCenter.getInstance().postEvent(1901);
			}

			this.manager.pendingItems = null;
			break;

		case 1002:
			HistoryManager.verifyCursor(cursor);
			if (cursor.getCount() > 0) {
				long ret = 0;
				cursor.moveToFirst();
				ret = cursor.getLong(0);
				// Above 20000 rows, the date at offset 10000 in newest-first order becomes the
				// cutoff and strictly older rows are deleted. With 20001 rows, the 10001 newest
				// stay, together with any further rows that share the cutoff date.
				if (ret > 20000) {
					String[] columns = {
						"date"
					};
					String limit = "10000";
					String orderBy = "date DESC ";
					orderBy += " LIMIT " + limit + ",1";
					Cursor date = null;
					try {
						date = this.manager.database.query(
								"history", columns, null,
								null, null, null, orderBy);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (date != null) {
						if (date.getCount() > 0) {
							date.moveToFirst();
							String where = "date" + " < " + date.getLong(0);
							try {
								this.manager.database.delete(
										"history", where,
										null);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						date.close();
					}
				}
			}

			cursor.close();
			break;
		}
	}
}

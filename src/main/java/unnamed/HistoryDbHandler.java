/*
 * Runs operations on the history table of a given SQLiteDatabase, choosing one by the numeric what
 * code of a HistoryRequest: trimming old rows, listing the most visited or most recent rows,
 * recording a visit by URL or by id, bulk-inserting URLs not yet stored, and resetting all visit
 * counts. execute stores the database in a field before any helper runs, because queryHistory,
 * queryByOffset and insertMissing read that field. After the switch, the result (a cursor,
 * converted items or null) is put on the request's message and handed to its callback. Exceptions
 * are printed and swallowed, so the callback is skipped and null is returned.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class HistoryDbHandler implements DbAction {

	/**
	 * Provides toHistoryItem, findByUrl and lookupById for the cases below.
	 */
	final HistoryManager manager;
	/**
	 * Null until the first execute call, which replaces it on every call.
	 */
	private SQLiteDatabase database;

	public HistoryDbHandler(HistoryManager manager) {
		super();
		this.manager = manager;
		this.database = null;
	}

	// limit <0 ,默认为不限制数量
	private Cursor queryHistory(Object arg) {
		HistoryItem2 dao = (HistoryItem2) arg;
		String orderBy = "date DESC";
		if (dao.limit >= 0)
			orderBy = orderBy + " LIMIT " + dao.limit;
		Cursor cursor = null;
		try {
			cursor = database.query("history", null, null, null, null, null,
					orderBy);
			// Forces the cursor to run its query now, so a query error is thrown inside this
			// method and reaches execute's catch.
			cursor.getCount();
		} catch (Throwable t) {
			throw t;
		}
		return cursor;
	}

	private HistoryItem2 queryByOffset(long limit) {
		// "limit n,1" skips the n oldest rows and returns the next one; with limit 100 this yields
		// the 101st oldest row.
		String orderBy = "date ASC  limit " + limit + ",1";
		Cursor cursor = null;
		try {
			cursor = database.query("history", null, null, null, null, null,
					orderBy);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return manager.toHistoryItem(cursor);
	}

	private void insertMissing(Object arg) {
		HistoryItem2 dao = (HistoryItem2) arg;
		HistoryItem[] items = dao.entries;
		ContentValues values = new ContentValues();
		database.beginTransaction();
		for (int i = 0; i < items.length; i++) {
			if (!HistoryManager.hasUrl(database, items[i].url)) {
				values.clear();
				values.put("title", items[i].title);
				values.put("url", items[i].url);
				values.put("date", Long.valueOf(items[i].date));
				values.put("visits", Long.valueOf(items[i].visits));
				BrowserDbHelper.removeNullValues(values);
				database.insert("history", null, values);
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	@Override
	public Object execute(SQLiteDatabase database, Object param) {
		Object result = null;
		this.database = database;
		try {
			HistoryRequest request = (HistoryRequest) (param);
			switch (request.what) {
			case 202: {
				// keeps only the entries from offset "limit" on, counted from the oldest
				HistoryItem2 dao = (HistoryItem2) request.item;
				// When no row exists at that offset and toHistoryItem yields null, every row is
				// deleted; otherwise rows dated earlier than that row are removed, and rows that
				// share its date are kept.
				HistoryItem2 historyItem = queryByOffset(dao.limit);
				if (historyItem == null)
					database.delete("history", null, null);
				else {
					String where = "date < " + historyItem.date;
					database.delete("history", where, null);
				}
				break;
			}
			case 401: {
				HistoryItem2 dao = (HistoryItem2) request.item;
				// Sorts by visit count first and breaks ties by the newer date, for example
				// returning the 8 most visited rows when limit is 8.
				String orderBy = "visits DESC, date DESC " + " LIMIT "
						+ dao.limit;
				Cursor cursor = database.query("history", null, null, null,null, null, orderBy);
				result = HistoryManager.toHistoryItems(cursor);
				break;
			}
			case 402: {
				result = queryHistory(request.item);
				break;
			}
			case 501: {
					HistoryItem2 dao = (HistoryItem2) request.item;
					HistoryItem2 item = manager.findByUrl(database, dao.url);
					ContentValues values = new ContentValues();
					// An unknown URL gets a new row with one visit; a known URL keeps its row,
					// which gets the new title, an incremented count and the current time.
					if (item == null) {
						values.put("title", dao.title);
						values.put("url", dao.url);
						values.put("visits", 1);
						values.put("date", System.currentTimeMillis());
						database.insert("history", null, values);
					} else {
						values.put("title", dao.title);
						values.put("visits", item.visits + 1);
						values.put("date", System.currentTimeMillis());
						String where = "_id=" + item.id;
						database.update("history", values, where, null);
					}
					break;
			}
			case 301: {
				HistoryItem2 dao = (HistoryItem2) request.item;
				HistoryItem2 item = HistoryManager.lookupById(manager, dao.id);
				// An id with no matching row changes nothing.
				if (item != null) {
					ContentValues values = new ContentValues();
					values.put("visits", item.visits + 1);
					values.put("date", System.currentTimeMillis());
					String where = "_id=" + dao.id;
					database.update("history", values, where, null);
				}
				break;
			}
			case 502: {
				// Runs in one transaction; hasUrl sees rows inserted earlier in the same batch, so
				// a URL repeated in entries is stored once.
				insertMissing(request.item);
				break;
			}
			case 503: {
				ContentValues values = new ContentValues();
				// Leaves every row and its date in place and sets only the visit count to zero.
				values.put("visits", 0);
				database.update("history", values, null, null);
				break;
			}

            default:
                break;
			}
			// The message is expected to be set whenever a callback is.
			if (request.callback != null) {
				request.message.obj = result;
				request.callback.onComplete(request.message);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

}

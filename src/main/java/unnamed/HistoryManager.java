/*
 * Maintains the browser's history table. Counts, lookups and clear run directly on the shared
 * writable database, while row deletes, inserts, saves and loads are posted to a HistoryHandler
 * with a HistoryDbHandler as task listener. After a change the handler calls refreshAfterChange,
 * which re-queries the top-visited rows and, on the first of every twenty changes, the row count
 * that decides pruning. The top-visited result is kept in cachedItems and replaced only when
 * hasTopVisitedChanged finds a difference.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

/*存储历史的数据库维护类*/
public final class HistoryManager {

	public static String ABOUT_URL = "file:///android_asset/about/about.html";

	public static long NO_START_DATE = -1l;
	public static long NO_END_DATE = -1l;
	public static long NO_LIMIT = -1l;
	private static HistoryManager instance = null;
	private final int MAX_ROWS = 20000;
	private final int PRUNE_TO_ROWS = 10000;

	/**
	 * These codes are the tokens HistoryHandler switches on; each posting method picks the token
	 * whose handler branch performs the follow-up it needs.
	 */
	private final int MSG_COUNT_CHANGED = 101;
	private final int MSG_INSERT = 201;
	private final int MSG_UPDATE = 202;
	private final int MSG_DELETE = 203;
	private final int MSG_QUERY_BY_URL = 301;
	private final int MSG_QUERY_BY_ID = 302;
	private final int MSG_SAVE = 401;
	private final int MSG_LOAD = 402;
	private final int MSG_CLEAR = 501;
	private final int MSG_SAVE_ALL = 502;
	private final int MSG_RELOAD = 503;
	private final int MSG_RECENT = 1001;
	private final int MSG_COUNT = 1002;

	private final String TABLE_NAME = "history";
	private final String NULL_CURSOR_MESSAGE = "null cursor";
	private final String DB_ERROR_MESSAGE = "must_care:{db_error} [null cursor]";

	private final int RECENT_LIMIT = 3;

	/**
	 * The database is opened before the handler is built because the handler receives
	 * this.database.
	 */
	private HistoryManager() {
		super();
		database = BrowserDbHelper.getInstance().getWritableDatabase();
		this.handler = new HistoryHandler(this, this.database);
		this.listener = new HistoryDbHandler(this);
	}

	public static final HistoryManager getInstance() {
		if (instance == null) {
			instance = new HistoryManager();
		}

		return instance;
	}

	static HistoryItem2 lookupById(HistoryManager manager, long rowId) {
		return manager.findById(rowId);
	}

	/**
	 * Returns false when there is no pending result. Otherwise reports a change when cachedItems
	 * is null or differs in length, or when any position differs in rowId, title or url; a null
	 * cached title or url is not compared. Example: cached ids 5, 9 and pending ids 5, 7 give true
	 * at index 1.
	 */
	static boolean hasTopVisitedChanged(HistoryManager manager) {
		boolean changed = false;
		if (manager.pendingItems != null) {
			if (manager.cachedItems != null
					&& manager.cachedItems.length == manager.pendingItems.length) {
				for (int i = 0; i < manager.cachedItems.length; i++) {
					if (manager.pendingItems[i].rowId != manager.cachedItems[i].rowId) {
						return true;
					}

					String title = manager.cachedItems[i].title;
					if (title != null && !title.equals(manager.pendingItems[i].title)) {
						return true;
					}

					String url = manager.cachedItems[i].url;
					if (url != null && !url.equals(manager.pendingItems[i].url)) {
						return true;
					}
				}
				return changed;
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * Returns the first row whose url matches exactly, or null when none does; toHistoryItem
	 * closes the cursor.
	 */
	final HistoryItem2 findByUrl(SQLiteDatabase db, String url) {
		// select * from history where url = ?
		String[] selectionArgs = new String[1];
		selectionArgs[0] = url;
		String selection = "url=?";
		Cursor cursor = null;
		try {
			cursor = db.query("history", null, selection, selectionArgs, null,
					null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HistoryItem2 item = this.toHistoryItem(cursor);
		return item;
	}

	static void verifyCursor(Cursor cursor) {
		checkCursor(cursor);
	}

	/**
	 * Looks up one row by _id through toHistoryItem, so the result is null when no row has that
	 * id.
	 */
	private HistoryItem2 findById(long rowId) {
		String selection = "_id=" + rowId;
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_NAME, null, selection, null, null,
					null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HistoryItem2 item = this.toHistoryItem(cursor);
		return item;
	}

	private static void checkCursor(Cursor cursor) {
		if (cursor == null) {
			Logger.error("must_care:{db_error} [null cursor]");
			new Exception("null cursor").printStackTrace();
			cursor.close();
		}
	}

	/**
	 * True when at least one row has exactly this url; a query that throws counts as no match.
	 */
	static boolean hasUrl(SQLiteDatabase db, String url) {
		// select * from history where url = ?
		String[] columns = null;
		String selection = null;
		String selectionArgs[] = new String[1];
		selectionArgs[0] = url;
		selection = "url=?";
		String orderBy = null;
		Cursor cursor = null;
		try {
			cursor = db.query("history", columns, selection, selectionArgs,
					null, null, orderBy, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean has = false;
		if (cursor != null) {
			int count = cursor.getCount();
			has = count > 0;
			cursor.close();
		}
		return has;
	}

	/**
	 * Shared writable connection from BrowserDbHelper, used by the synchronous queries here and by
	 * HistoryHandler's pruning.
	 */
	SQLiteDatabase database = null;

	/**
	 * Last top-visited result accepted by HistoryHandler, against which each new pendingItems is
	 * compared.
	 */
	HistoryItem[] cachedItems = null;

	HistoryItem[] pendingItems = null;
	/**
	 * Reads only the first row, returns null for an empty cursor, and closes the cursor in both
	 * cases.
	 */
	final HistoryItem2 toHistoryItem(Cursor cursor) {
		checkCursor(cursor);
		int idIndex = cursor.getColumnIndex("_id");
		int titleIndex = cursor.getColumnIndex("title");
		int urlIndex = cursor.getColumnIndex("url");
		int visitsIndex = cursor.getColumnIndex("visits");
		int dateIndex = cursor.getColumnIndex("date");
		HistoryItem2 item = null;
		if (cursor.getCount() != 0) {
			item = new HistoryItem2(this, (byte) 0);
			cursor.moveToFirst();
			item.id = cursor.getLong(idIndex);
			item.title = cursor.getString(titleIndex);
			item.url = cursor.getString(urlIndex);
			item.visits = cursor.getLong(visitsIndex);
			item.date = cursor.getLong(dateIndex);
		}
		cursor.close();
		return item;
	}

	/**
	 * pruneCounter cycles from 0 to 19 and is checked before it is incremented, so the count query
	 * runs on the 1st, 21st, 41st change and so on.
	 */
	static void refreshAfterChange(HistoryManager manager) {
		manager.reloadTopVisited();
		// the row count is checked once every 20 changes
		if (manager.pruneCounter == 0) {
			manager.reloadCount();
		}
		manager.pruneCounter++;
		if (manager.pruneCounter == 20) {
			manager.pruneCounter = 0;
		}
	}

	/**
	 * Returns null for a null cursor and an empty array for an empty one. Calling moveToNext
	 * before each read relies on the cursor starting before its first row, as a fresh query cursor
	 * does; the cursor is closed afterwards.
	 */
	static HistoryItem[] toHistoryItems(Cursor cursor) {
		HistoryItem[] items = null;
		if (cursor != null) {
			int count = cursor.getCount();
			items = new HistoryItem[count];
			int idIndex = cursor.getColumnIndex("_id");
			int titleIndex = cursor.getColumnIndex("title");
			int urlIndex = cursor.getColumnIndex("url");
			int visitsIndex = cursor.getColumnIndex("visits");
			int dateIndex = cursor.getColumnIndex("date");
			for (int i = 0; i < count; i++) {
				cursor.moveToNext();
				HistoryItem item = new HistoryItem();
				item.rowId = cursor.getLong(idIndex);
				item.title = cursor.getString(titleIndex);
				item.url = cursor.getString(urlIndex);
				item.visits = cursor.getLong(visitsIndex);
				item.date = cursor.getLong(dateIndex);
				items[i] = item;
			}
			cursor.close();
		}
		return items;
	}

	private HistoryHandler handler = null;

	private HistoryDbHandler listener = null;

	/**
	 * Position in the twenty-change cycle used by refreshAfterChange.
	 */
	int pruneCounter = 0;
	private final int HOME_ITEM_TYPE = 4;
	/**
	 * Posted rather than run here; the result arrives as token 1001 in HistoryHandler, which
	 * decides whether cachedItems changes.
	 */
	final void reloadTopVisited() {
		// select * from history where visits >= 3
		// order by visits desc, date desc limit 4
		String[] columns = null;
		String selection = "visits" + " >= "
				+ RECENT_LIMIT;
		String orderBy = "visits" + " DESC, "
				+ "date" + " DESC LIMIT " + (RECENT_LIMIT + 1);
		this.handler
				.postQuery(MSG_RECENT, TABLE_NAME, columns, selection, orderBy);
	}

	/**
	 * The result arrives as token 1002, where a count above 20000 starts pruning.
	 */
	final void reloadCount() {
		// select count(*) as count from history
		String[] columns = {
			"count(*) AS count"
		};
		this.handler.postQuery(MSG_COUNT, TABLE_NAME, columns, null, null);
	}

	/**
	 * Passing -1 for either bound drops that condition: start 100 with end -1 gives the selection
	 * date>=100, and both -1 counts every row. Returns 0 when the query fails.
	 */
	public final long countBetween(long start, long end) {
		// select count(*) as count from history where date >= start and
		// date <= end
		String[] columns = {
			"count(*) AS count"
		};
		String selection = null;
		if (start != NO_END_DATE) {
			selection = "date" + ">=" + start;
		}

		if (end != NO_LIMIT) {
			if (selection != null) {
				selection = selection + " AND " + "date" + "<="
						+ end;
			} else {
				selection = "date" + "<=" + end;
			}
		}

		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_NAME, columns, selection, null, null,
					null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		long count = 0;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				count = cursor.getLong(0);
			}
			cursor.close();
		}
		return count;
	}

	/**
	 * Posted with token 201, so the handler refreshes only when a row was actually deleted.
	 */
	public final void removeRow(int index) {
		String whereClause = "_id" + "="
				+ index;
		this.handler.postDelete(MSG_INSERT, TABLE_NAME, whereClause);
	}

	/**
	 * The request carries only the id; its completion under token 301 triggers an unconditional
	 * refresh.
	 */
	public final void removeItem(long pid) {
		
		HistoryItem2 item = new HistoryItem2(this, (byte) 0);
		item.id = pid;
		HistoryRequest request = new HistoryRequest(this, (byte) 0);
		request.item = item;
		request.what = MSG_QUERY_BY_URL;
		this.handler.postTask(MSG_QUERY_BY_URL, null, this.listener, request);
	}

	/**
	 * The row id travels in item.limit and the request doubles as the cookie, so on token 402 the
	 * handler writes the result into message.obj and calls callback.onStart with it.
	 */
	public final void loadItemAsync(long rowId, MessageCallback callback,
			Message message) {
		HistoryItem2 item = new HistoryItem2(this, (byte) 0);
		item.limit = rowId;
		HistoryRequest request = new HistoryRequest(this, (byte) 0);
		request.what = MSG_LOAD;
		request.item = item;
		request.callback = callback;
		request.message = message;
		this.handler.postTask(MSG_LOAD, request, this.listener, request);
	}

	/**
	 * Completion under token 501 refreshes the top-visited list and, on its turn in the cycle, the
	 * count.
	 */
	public final void insert(String title, String url) {
		HistoryItem2 item = new HistoryItem2(this, (byte) 0);
		item.title = title;
		item.url = url;
		HistoryRequest request = new HistoryRequest(this, (byte) 0);
		request.item = item;
		request.what = MSG_CLEAR;
		this.handler.postTask(MSG_CLEAR, null, this.listener, request);
	}

	/**
	 * Completion under token 502 reloads both the top-visited list and the row count and posts
	 * event 1902, outside the twenty-change cycle.
	 */
	public final void saveAll(HistoryItem[] items) {
		HistoryItem2 item = new HistoryItem2(this, (byte) 0);
		item.entries = items;
		HistoryRequest request = new HistoryRequest(this, (byte) 0);
		request.item = item;
		request.what = MSG_SAVE_ALL;
		this.handler.postTask(MSG_SAVE_ALL, null, this.listener, request);
	}

	/**
	 * Each url becomes a LIKE pattern with ' as its escape character, joined by OR, and the
	 * substring drops the trailing OR. For urls a% and b% the selection is 1=1 AND ((url LIKE ?
	 * ESCAPE ?) OR (url LIKE ? ESCAPE ?) ) with arguments a%, ', b%, '. A null or empty array
	 * matches every row, and a limit of zero or less means no limit.
	 */
	public final HistoryItem[] queryByUrls(String[] urls, long limit) {
		String selection = null;
		String[] columns = null;
		String selectionArgs[];
		String orderBy = null;
		int length = 0;
		if (urls != null) {
			length = urls.length;
		}

		selection = "1=1";
		columns = null;
		// Two arguments per url: the pattern and its escape character.
		selectionArgs = new String[(length + 0) << 1];
		if (length > 0) {
			selection += " AND (";
			int j = 0;
			for (int i = 0; i < length; i++) {
				selection += "(" + "url" + " LIKE ? ESCAPE ?) OR ";
				selectionArgs[j++] = urls[i];
				selectionArgs[j++] = "'";
			}

			selection = selection.substring(0, selection.length() - 3) + ")";
		}
		if (limit > 0) {
			orderBy = "date" + " DESC LIMIT " + limit;
		} else {
			orderBy = "date" + " DESC ";
		}
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_NAME, columns, selection,
					selectionArgs, null, null, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toHistoryItems(cursor);
	}

	/**
	 * Unlike queryByUrls, a limit of 0 yields LIMIT 0 and an empty cursor; only a negative limit
	 * returns all rows, newest first. Query errors propagate, and the caller must close the
	 * returned cursor.
	 */
	public final Cursor queryRecent(long limit) {
		String[] columns = null;
		String selection = null;
		String[] selectionArgs = null;
		String groupBy = null;
		String having = null;
		String orderBy = null;
		if (limit >= 0) {
			orderBy = "date" + " DESC  LIMIT " + limit;
		} else {
			orderBy = "date" + " DESC ";
		}
		try {
			Cursor ret = this.database.query(TABLE_NAME, columns, selection,
					selectionArgs, groupBy, having, orderBy);
			// makes the query run right away
			ret.getCount();
			return ret;
		} catch (Throwable t) {
			throw t;
		}
	}

	/**
	 * RECENT_LIMIT never equals -1, so this always asks for at most the three newest rows, and
	 * returns null if the query failed.
	 */
	public final HistoryItem[] getLatestThree() {
		String[] columns = null;
		String selection = null;
		String[] selectionArgs = null;
		String groupBy = null;
		String having = null;
		String orderBy = null;
		if (RECENT_LIMIT != NO_START_DATE) {
			orderBy = "date" + " DESC " + " LIMIT "
					+ RECENT_LIMIT;
		} else {
			orderBy = "date" + " DESC ";
		}
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_NAME, columns, selection,
					selectionArgs, groupBy, having, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toHistoryItems(cursor);
	}

	/**
	 * Synchronous total row count; 0 when the query fails.
	 */
	public final long getItemCount() {
		String[] columns = {
			"count(*) AS count"
		};
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_NAME, columns, null, null, null,
					null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		long count = 0;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				count = cursor.getLong(0);
			}
			cursor.close();
		}
		return count;
	}
	/**
	 * Completion under token 203 refreshes only if rows were deleted.
	 */
	public final void clearAsync() {
		this.handler.postDelete(MSG_DELETE, TABLE_NAME, null);
	}

	/**
	 * Runs immediately and, unlike clearAsync, neither refreshes cachedItems nor posts any event.
	 */
	public final void clear() {
		try {
			database.delete(TABLE_NAME, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

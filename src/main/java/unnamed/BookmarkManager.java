/*
 * Manages the bookmark table through a lazily created singleton that holds one writable
 * SQLiteDatabase. Reads such as getRecord, getChildren, the counts and the url or folder lookups
 * run at once on the caller's thread, as do addFolder, addBookmark and deleteByUrl. Other changes
 * are packed as a BookmarkRecord inside a BookmarkMessage, tagged with one of the numeric codes
 * and posted to taskQueue with handler as the target, so they take effect later. Children of a
 * folder are ordered by a position column: new items go in front by halving the smallest position,
 * and a reindex is queued once positions get too small.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

public final class BookmarkManager {

	/**
	 * 添加
	 */
	private final int codeAddFolder = 101;
	private final int codeAddBookmark = 102;

	/**
	 * 删除
	 */
	private final int codeInsertTypeSix = 201;
	private final int codeDeleteAtPosition = 202;
	private final int codeDeleteById = 203;
	private final int codeDeleteByIdAlt = 204;

	/**
	 * 插入or修改
	 */
	private final int codeMoveToParent = 301;
	private final int codeUpdatePosition = 302;
	private final int codeMarkVisited = 303;
	private final int codeUpdateTitle = 304;
	private final int codeUpdateTitleAndUrl = 305;

	private final int codeAddWithCallback = 401;

	private final int codeClearAll = 501;
	private final int codeUpdateRecord = 502;

	/**
	 * Request code for the reindex task that reindexChildren queues once front insertion has
	 * pushed a position below 16.
	 */
	private final int codeReindexParent = 1001;

	private final String nullCursorMessage = "null cursor";
	private final String mustCareErrorMessage = "must_care:{db_error} [null cursor]";

	private final String bookmarkTable = "bookmark";

	/**
	 * Queue that every asynchronous request goes through; it is built with this manager and the
	 * shared db, like handler.
	 */
	private BookmarkDbHandler taskQueue = null;
	private static BookmarkManager instance = null;
	SQLiteDatabase db = null;
	/**
	 * Passed as the target of every postTask call below.
	 */
	private BookmarkDbTask handler = null;

	/**
	 * Private, so instances come only from getInstance; the writable database is opened once here
	 * and shared with both helpers.
	 */
	private BookmarkManager() {
		db = BrowserDbHelper.getInstance().getWritableDatabase();
		taskQueue = new BookmarkDbHandler(this, db);
		handler = new BookmarkDbTask(this, db);
	}

	/**
	 * Creates the manager on the first call and returns that same instance on later calls.
	 */
	public static final BookmarkManager getInstance() {
		if (instance == null) {
			instance = new BookmarkManager();
		}
		return instance;
	}

	/**
	 * Returns whether any bookmark row has exactly this url, not counting a single match whose id
	 * equals except when except is positive. Example: except 7 with rows 7 and 9 sharing the url
	 * leaves count at 2, so the result is true. If the query throws, the cursor stays null and the
	 * url is reported as existing.
	 */
	static boolean urlExists(SQLiteDatabase db, String urlString,
			long except) {
		Cursor c = null;
		String[] columns = new String[] { "_id" };
		String selection = "url" + "=?";
		String[] args = new String[] { urlString };
		try {
			c = db.query("bookmark", columns, selection, args, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (c != null) {
			int count = c.getCount();
			// A single match equal to the excluded id is not counted: editing a bookmark without
			// changing its url does not find itself as a duplicate.
			if ((except > 0) && (count == 1)) {
				c.moveToFirst();
				if (except == c.getLong(0)) {
					count = 0;
				}
			}
			boolean result = count != 0;
			c.close();
			return result;
		}
		return true;
	}

	/**
	 * 查找标题为title的书签文件夹(type=6)的id，找不到时返回-1
	 */
	private static long findFolderIdByTitle(SQLiteDatabase db, String title) {
		Cursor c = null;
		String[] columns = new String[] { "_id" };
		String selection = "type=6" + " AND " + "title=?";
		String[] args = new String[] { title };
		try {
			c = db.query("bookmark", columns, selection, args, null, null,
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		long id = -1;
		if (c != null) {
			// When several folders share the title, the first row the query yields is returned; no
			// order is requested.
			if (c.getCount() > 0) {
				c.moveToFirst();
				id = c.getLong(0);
			}
			c.close();
		}
		return id;
	}

	/**
	 * 添加一个书签文件夹 文件夹的type=6,与父书签为类似“_id"--parent”这样关联
	 * 
	 * @param parent
	 *            父书签所代表的数据库id
	 */
	private long insertFolder(long parent, String title) {
		// Places the new item ahead of every existing child. With no children, getFirstPosition
		// gives 0 and the item starts at 1000000; otherwise it takes half the smallest position.
		// Example: a single child at 1000000 gets a new front item at 500000, then 250000 after
		// that.
		long firstPosition = getFirstPosition(db, parent);
		long position;
		if (firstPosition == 0) {
			position = firstPosition + 1000000;
		} else {
			position = firstPosition >> 1;
		}
		ContentValues value = new ContentValues();
		value.put("type", (int) 6);
		value.put("title", title);
		value.put("date", System.currentTimeMillis());
		value.put("parent", parent);
		value.put("position", position);
		BrowserDbHelper.removeNullValues(value);

		long id;
		try {
			// A thrown insert yields 0. SQLiteDatabase.insert itself returns -1 on failure without
			// throwing, so callers can see either value.
			id = db.insert(this.bookmarkTable, null, value);

		} catch (Exception insertException) {
			insertException.printStackTrace();
			id = 0;
		}
		// Halving runs out of room after repeated front insertions: starting from 1000000, the
		// sixteenth halving gives 15, so the seventeenth front item triggers a reindex. The
		// reindex is only queued, so the id is returned before positions are rewritten.
		if (position < 16) {
			reindexChildren(parent);
		}
		return id;
	}

	/**
	 * 添加一个子书签 子书签的type=1,与父书签为类似“_id"--parent”这样关联
	 * 
	 * @param parent
	 *            父书签所代表的数据库id
	 */
	private long insertBookmark(long parent, String title, String url) {
		// Same front-of-list position rule as insertFolder, but the row stores type 1 and the url.
		long firstPosition = getFirstPosition(db, parent);
		long position;
		if (firstPosition == 0) {
			position = firstPosition + 1000000;
		} else {
			position = firstPosition >> 1;
		}
		ContentValues value = new ContentValues();
		value.put("type", (int) 1);
		value.put("title", title);
		value.put("url", url);
		value.put("date", System.currentTimeMillis());
		value.put("parent", parent);
		value.put("position", position);
		BrowserDbHelper.removeNullValues(value);

		long id;
		try {
			id = db.insert(this.bookmarkTable, null, value);

		} catch (Exception insertException) {
			insertException.printStackTrace();
			id = 0;
		}
		// Same reindex threshold as insertFolder.
		if (position < 16) {
			reindexChildren(parent);
		}
		return id;
	}

	/**
	 * 获取对应书签下子书签最尾部id：position
	 * 
	 * @param db
	 * @param parent
	 * @return 对应书签下子书签最尾部id：position
	 */
	static long getLastPosition(SQLiteDatabase db, long parent) {
		// Returns the largest position among the parent's children, or 0 when it has none or the
		// query fails. The parent id is concatenated into the selection as a number.
		Cursor c = null;
		String[] columns = new String[] { "position" };
		String selection = "parent=" + parent;
		try {
			c = db.query("bookmark", columns, selection, null, null, null,
					"position DESC LIMIT 1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		long pos = 0;
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				pos = c.getLong(0);
			}
			c.close();
		}
		return pos;
	}

	/**
	 * Logs and prints a stack trace when the query produced no cursor; a non-null cursor passes
	 * untouched.
	 */
	static void assertCursorNotNull(Cursor c) {
		if (c == null) {
			Logger.error("must_care:{db_error} [null cursor]");
			new Exception("null cursor").printStackTrace();
			c.close();
		}
	}

	/**
	 * Returns the smallest position among the parent's children, or 0 when it has none or the
	 * query fails. The insert methods treat 0 as an empty folder.
	 */
	static long getFirstPosition(SQLiteDatabase db, long parent) {
		Cursor c = null;
		String[] columns = new String[] { "position" };
		String selection = "parent=" + parent;
		try {
			c = db.query("bookmark", columns, selection, null, null, null,
					"position ASC LIMIT 1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		long pos = 0;
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				pos = c.getLong(0);
			}
			c.close();
		}
		return pos;
	}

	/**
	 * Calling getCount makes the SQLite cursor run its query and fill its first window now, on
	 * this thread, instead of on the caller's first access.
	 */
	static void ensureCursorLoaded(Cursor c) {
		if (c != null) {
			c.getCount();
		}
	}

	/**
	 * Reads every column of the row with this id into a BookmarkRecord tied to this manager, or
	 * returns null when no row matches. Unlike getRecord, it passes the cursor through
	 * assertCursorNotNull first.
	 */
	final BookmarkRecord loadRecord(long id) {
		BookmarkRecord record = null;
		Cursor c = null;
		String selection = "_id=" + id;
		try {
			c = db.query(bookmarkTable, null, selection, null, null,
					null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		assertCursorNotNull(c);

		if (c.getCount() != 0) {
			record = new BookmarkRecord(this);
			c.moveToFirst();
			int idIndex = c.getColumnIndex("_id");
			int typeIndex = c.getColumnIndex("type");
			int titleIndex = c.getColumnIndex("title");
			int urlIndex = c.getColumnIndex("url");
			int visitsIndex = c.getColumnIndex("visits");
			int dateIndex = c.getColumnIndex("date");
			int parentIndex = c.getColumnIndex("parent");
			int positionIndex = c.getColumnIndex("position");

			record.id = c.getLong(idIndex);
			record.type = c.getLong(typeIndex);
			record.title = c.getString(titleIndex);
			record.url = c.getString(urlIndex);
			record.visits = c.getLong(visitsIndex);
			record.date = c.getLong(dateIndex);
			record.parent = c.getLong(parentIndex);
			record.position = c.getLong(positionIndex);
		}
		c.close();
		return record;
	}

	/**
	 * Queues a reindex request that carries only the parent id; the positions are rewritten by
	 * handler when the task runs, not here.
	 */
	final void reindexChildren(long parentId) {
		BookmarkRecord record = new BookmarkRecord(this);
		record.parent = parentId;

		BookmarkMessage msg = new BookmarkMessage(this);
		msg.record = record;
		msg.what = codeReindexParent;
		taskQueue.postTask(codeReindexParent, null,
				handler, msg);
	}

	/**
	 * 添加书签文件夹
	 */
	public final long addFolder(long parent, String title) {
		// Runs synchronously and returns the new row id, unlike most other changes here, which are
		// queued.
		return this.insertFolder(parent, title);
	}

	/**
	 * 添加书签
	 */
	public final long addBookmark(long parent, String title, String url) {
		return this.insertBookmark(parent, title, url);
	}

	/**
	 * An id of 0 clears the whole table. Any other id is queued under code 201 with only the
	 * record id set.
	 */
	public final void deleteBookmarkById(int id) {
		if (id == 0) {
			clearAll();
		} else {

			BookmarkRecord record = new BookmarkRecord(this);
			record.id = id;
			BookmarkMessage msg = new BookmarkMessage(this);
			msg.record = record;
			msg.what = this.codeInsertTypeSix;
			taskQueue.postTask(this.codeInsertTypeSix, null, handler, msg);
		}
	}

	/**
	 * Queues a delete of the single row with this id through postDelete, without going through
	 * handler.
	 */
	public final void deleteRecord(long _id) {
		String selection = "_id=" + _id;
		taskQueue.postDelete(this.codeDeleteById, bookmarkTable, selection);
	}

	/**
	 * Queues a move: the record carries the item id, and the target folder id in parent.
	 */
	public final void moveToParent(long id, long targetFolder) {
		BookmarkRecord record = new BookmarkRecord(this);
		record.id = id;
		record.parent = targetFolder;
		BookmarkMessage msg = new BookmarkMessage(this);
		msg.record = record;
		msg.what = this.codeMoveToParent;
		taskQueue.postTask(this.codeMoveToParent, null, handler,
				msg);
	}

	/**
	 * Deletes at once, on the calling thread, every row whose url matches. A null url does
	 * nothing, and a failed delete is only printed.
	 */
	public final void deleteByUrl(String url) {
		if (url != null) {
			String[] args = new String[] { url };
			try {
				db.delete(bookmarkTable, "url=?", args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Queued counterpart of addBookmark that always targets parent 0 with type 1; no id comes
	 * back.
	 */
	public final void addBookmarkAsync(String title, String url) {
		BookmarkRecord record = new BookmarkRecord(this);
		record.type = 1;
		record.parent = 0;
		record.title = title;
		record.url = url;
		BookmarkMessage msg = new BookmarkMessage(this);
		msg.record = record;
		msg.what = this.codeAddBookmark;
		taskQueue.postTask(this.codeAddBookmark, null, handler,
				msg);
	}

	/**
	 * Queues the whole entry, carried in record.entry, under code 502.
	 */
	public final void updateRecord(BookmarkEntry el) {
		BookmarkRecord record = new BookmarkRecord(this);
		record.entry = el;
		BookmarkMessage msg = new BookmarkMessage(this);
		msg.record = record;
		msg.what = this.codeUpdateRecord;
		taskQueue.postTask(this.codeUpdateRecord, null, handler,
				msg);
	}

	/**
	 * The message is passed both as payload and as the second argument, and it carries the
	 * caller's callback and Message so a result can be sent back. The record's limit is set to -1.
	 */
	public final void loadChildrenAsync(MessageCallback c, Message m) {
		BookmarkRecord record = new BookmarkRecord(this);
		record.limit = -1;
		BookmarkMessage msg = new BookmarkMessage(this);
		msg.what = this.codeAddWithCallback;
		msg.record = record;
		msg.callback = c;
		msg.message = m;
		taskQueue.postTask(this.codeAddWithCallback, msg, handler,
				msg);
	}

	/**
	 * 判断一个书签的url是否存在
	 */
	public final boolean hasUrlExcept(String url, long del) {
		// Passing the edited bookmark's id as del keeps that bookmark from counting as its own
		// duplicate.
		return urlExists(db, url, del);
	}

	/**
	 * Cap on the rows returned by getRecentBookmarks; a LIMIT clause is appended only while this
	 * value is positive.
	 */
	private static final long recentBookmarksLimit = 500;

	/**
	 * Returns bookmarks of type 1 only, with no folders, newest date first and at most 500 of
	 * them, as an open cursor the caller must close. The order string becomes "date DESC  LIMIT
	 * 500".
	 */
	public final Cursor getRecentBookmarks() {
		Cursor c = null;
		String orderBy = "date DESC ";
		if (recentBookmarksLimit > 0) {
			orderBy += " LIMIT " + recentBookmarksLimit;
		}
		String selection = "type=1";
		try {
			c = db.query(bookmarkTable, null, selection, null, null, null, orderBy);

		} catch (Exception e) {
			e.printStackTrace();
		}
		ensureCursorLoaded(c);
		return c;
	}

	/**
	 * As in deleteBookmarkById, 0 clears everything. Otherwise the value is stored in record.id
	 * and queued under code 202.
	 */
	public final void deleteBookmarkAt(int pos) {
		if (pos == 0) {
			clearAll();
		} else {
			BookmarkRecord record = new BookmarkRecord(this);
			record.id = pos;
			BookmarkMessage msg = new BookmarkMessage(this);
			msg.record = record;
			msg.what = this.codeDeleteAtPosition;
			taskQueue.postTask(this.codeDeleteAtPosition, null,
					handler, msg);
		}
	}

	/**
	 * Queues a visit mark for the row; only the id is sent.
	 */
	public final void markVisited(long id) {
		BookmarkRecord record = new BookmarkRecord(this);
		record.id = id;
		BookmarkMessage msg = new BookmarkMessage(this);
		msg.record = record;
		msg.what = this.codeMarkVisited;
		taskQueue.postTask(this.codeMarkVisited, null, handler,
				msg);
	}

	/**
	 * The new position travels in anchorId, not in position.
	 */
	public final void updatePosition(long id, long newPositon) {
		BookmarkRecord record = new BookmarkRecord(this);
		record.id = id;
		record.anchorId = newPositon;
		BookmarkMessage msg = new BookmarkMessage(this);
		msg.record = record;
		msg.what = this.codeUpdatePosition;
		taskQueue.postTask(this.codeUpdatePosition, null,
				handler, msg);
	}

	/**
	 * The title is put only when non-null.
	 */
	public final void updateTitle(long id, String title) {
		ContentValues values = new ContentValues();
		if (title != null) {
			values.put("title", title);
		}
		String selection = "_id=" + id;
		taskQueue.postUpdate(codeUpdateTitle, bookmarkTable, values, selection);
	}

	/**
	 * Only non-null arguments are put, so a null title or url leaves that column out of the queued
	 * update.
	 */
	public final void updateTitleAndUrl(long id, String title, String url) {
		ContentValues values = new ContentValues();
		if (title != null) {
			values.put("title", title);
		}
		if (url != null) {
			values.put("url", url);
		}
		String selection = "_id=" + id;
		taskQueue.postUpdate(codeUpdateTitleAndUrl, bookmarkTable, values, selection);
	}

	/**
	 * findFolderIdByTitle returns -1 when nothing matches, so only a positive id counts as found.
	 */
	public final boolean hasFolderTitled(String title) {
		return findFolderIdByTitle(db, title) > 0;
	}

	/**
	 * Counts type 1 rows only, so folders are excluded; the result is also 0 when the query fails.
	 */
	public final long countBookmarks() {
		long count = 0;
		Cursor c = null;
		String[] columns = new String[] { "count(*) AS count" };
		String selection = "type=1";
		try {
			c = db.query(bookmarkTable, columns, selection, null, null, null,
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				count = c.getLong(0);
			}
			c.close();
		}
		return count;
	}

	/**
	 * Synchronous read of one row into a BookmarkEntry. It returns null when no row has this id or
	 * the query fails, and closes the cursor whenever one exists.
	 */
	public final BookmarkEntry getRecord(long id) {
		BookmarkEntry res = null;
		Cursor c = null;
		String selection = "_id=" + id;
		try {
			c =  db.query(bookmarkTable, null, selection, null, null,
					null, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (c != null) {
			if (c.getCount() > 0) {
				int idIndex = c.getColumnIndex("_id");
				int typeIndex = c.getColumnIndex("type");
				int titleIndex = c.getColumnIndex("title");
				int urlIndex = c.getColumnIndex("url");
				int visitsIndex = c.getColumnIndex("visits");
				int dateIndex = c.getColumnIndex("date");
				int parentIndex = c.getColumnIndex("parent");
				int positionIndex = c.getColumnIndex("position");

				c.moveToFirst();

				res = new BookmarkEntry();
				res.id = c.getLong(idIndex);
				res.type = c.getLong(typeIndex);
				res.title = c.getString(titleIndex);
				res.url = c.getString(urlIndex);
				res.visits = c.getLong(visitsIndex);
				res.date = c.getLong(dateIndex);
				res.parent = c.getLong(parentIndex);
				res.position = c.getLong(positionIndex);

			}
			c.close();
		}
		return res;
	}

	/**
	 * 判断一个书签的url是否存在
	 */
	public final boolean hasUrl(String url) {
		// -1 turns off the id exclusion, so any row with this url counts.
		return urlExists(db, url, -1);
	}

	/**
	 * Counts every row, folders and bookmarks alike; the result is 0 when the query fails.
	 */
	public final long countAll() {
		long count = 0;
		Cursor c = null;
		String[] columns = new String[] { "count(*) AS count" };
		try {
			c = db.query(bookmarkTable, columns, null, null, null,
					null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				count = c.getLong(0);
			}
			c.close();
		}
		return count;
	}

	/**
	 * 根据parent id及position从小到大，数据库中取得parent id指代的文件夹 下的全部子项目
	 */
	public final Cursor getChildren(long parent) {
		// Children come back in ascending position, so the most recent front-inserted item comes
		// first. The cursor is left open for the caller.
		Cursor c = null;
		String selection = "parent=" + parent;
		try {
			c = db.query(bookmarkTable, null, selection, null, null,
					null, "position ASC ");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ensureCursorLoaded(c);
		return c;
	}

	/**
	 * Queues a delete with a null selection, which in a SQLite delete matches every row of the
	 * table.
	 */
	public final void clearAll() {
		taskQueue.postDelete(this.codeClearAll, bookmarkTable, null);
	}
}

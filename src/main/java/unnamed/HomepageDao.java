/*
 * Singleton access to the homepage table, which stores a tree of items linked by parent id and
 * ordered within each parent by position. Reads and the add methods run synchronously on the
 * writable database from BrowserDbHelper. Removals, moves, reorders and updates are posted to the
 * HomepageDbWorker as HomepageRequest tasks, with the static HomepageDatabase as the listener. New
 * items go after the last current sibling, with positions spaced 1000000 apart. readNode and
 * readEntries turn cursor rows into HomepageNode and HomepageEntry objects and close the cursor.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class HomepageDao {

	HomepageDbWorker handler;
	/**
	 * Assigned by the constructor, so it belongs to the single instance that getInstance creates.
	 */
	static HomepageDatabase listener = null;
	final private static int CODE_PAGE_101= 101;
	final private static int CODE_PAGE_102= 102;
	final private static int CODE_PAGE_103= 103;
	final private static int CODE_ITEM_201= 201;
	final private static int CODE_ITEM_202= 202;
	final private static int CODE_ITEM_203= 203;
	final private static int CODE_REMOVE_ITEM= 204;
	/**
	 * These codes go to postTask as the task code and are also copied into request.type.
	 */
	final private static int CODE_MOVE_ITEM= 301;
	final private static int CODE_SET_POSITION= 302;
	final private static int CODE_SET_SLOT= 303;
	final private static int CODE_304= 304;
	final private static int CODE_UPDATE_ITEM= 305;
	final private static int CODE_UPDATE_ITEM_2= 305;
	final private static int CODE_TOP_VISITED= 401;
	final private static int CODE_RECORD_VISIT= 501;
	final private static int CODE_RESET_HOMEPAGE= 1001;
	final private static String TABLE_NAME = "homepage";
	final private static String NULL_CURSOR_TEXT = "null cursor";
	final private static String LOG_TAG_DB_ERROR = "must_care:{db_error} [null cursor]";
	/**
	 * findExistingId never matches items by this shared default icon, since many unrelated items
	 * could carry it.
	 */
	final private static String DEFAULT_ICON_PATH = "@drawable/home_icon_default";
	/**
	 * Shared by the synchronous methods here and by the worker built in the constructor.
	 */
	SQLiteDatabase database;
	private static HomepageDao instance = null;

	private HomepageDao() {
		super();
		this.handler = null;
		database = null;
		// The database must be fetched before the worker is built, because the worker receives it.
		database = BrowserDbHelper.getInstance().getWritableDatabase();
		handler = new HomepageDbWorker(this, database);
		listener= new HomepageDatabase(this);
	}

	// reads the first row of the cursor into a node and closes the cursor
	static HomepageNode readNode(HomepageDao owner, Cursor cursor) {
		checkCursor(cursor);
		HomepageNode node = null;
		if (cursor.getCount() != 0) {
			node = new HomepageNode(owner, (byte) 0);
			cursor.moveToFirst();
			node.id = cursor.getLong(cursor.getColumnIndex("_id"));
			node.type = cursor.getLong(cursor.getColumnIndex("type"));
			node.title = cursor.getString(cursor.getColumnIndex("title"));
			node.url = cursor.getString(cursor.getColumnIndex("url"));
			node.src = cursor.getString(cursor.getColumnIndex("src"));
			node.metadata = cursor.getString(cursor.getColumnIndex("metadata"));
			node.date = cursor.getLong(cursor.getColumnIndex("date"));
			node.visits = cursor.getLong(cursor.getColumnIndex("visits"));
			node.parent = cursor.getLong(cursor.getColumnIndex("parent"));
			node.position = cursor.getLong(cursor.getColumnIndex("position"));
			node.bgColor = cursor.getString(cursor.getColumnIndex("bgcolor"));
		}
		cursor.close();
		return node;
	}

	/**
	 * Only the parent is set on the node; the worker receives code 1001 together with it.
	 */
	static void resetHomepage(HomepageDao owner, long parent) {
		HomepageNode param = new HomepageNode(owner, (byte) 0);
		param.parent = parent;
		HomepageRequest request = new HomepageRequest(owner, (byte) 0);
		request.item = param;
		request.type = CODE_RESET_HOMEPAGE;
		owner.handler.postTask(CODE_RESET_HOMEPAGE, null, listener, request);
	}

	static void checkCursor(Cursor cursor) {
		// A non-null cursor passes unchanged; a null one logs the error tag and prints a stack
		// trace.
		if (cursor != null) {
			return;
		}
		Logger.error(LOG_TAG_DB_ERROR);
		new Exception(NULL_CURSOR_TEXT).printStackTrace();
		cursor.close();
		return;
	}

	/**
	 * A null cursor gives null and an empty cursor gives a zero-length array; rows keep the
	 * cursor's order, and column indexes are looked up once before the loop.
	 */
	static HomepageEntry[] readEntries(Cursor cursor) {
		HomepageEntry[] entries = null;
		int count = 0;
		if (cursor == null)
			return entries;
		count = cursor.getCount();
		HomepageEntry[] result = new HomepageEntry[count];
		entries = result;
		cursor.moveToFirst();
		int columnIndex;
		int i;
		i = 0;
		columnIndex= cursor.getColumnIndex("_id");
		int type= cursor.getColumnIndex("type");
		int title= cursor.getColumnIndex("title");
		int url= cursor.getColumnIndex("url");
		int src= cursor.getColumnIndex("src");
		int metadata= cursor.getColumnIndex("metadata");
		int visits= cursor.getColumnIndex("visits");
		int date= cursor.getColumnIndex("date");
		int parent= cursor.getColumnIndex("parent");
		int position= cursor.getColumnIndex("position");
		int bgcolor= cursor.getColumnIndex("bgcolor");
		while(i<count){
			result[i] = new HomepageEntry();
			result[i].id= cursor.getLong(columnIndex);
			result[i].type= cursor.getLong(type);
			result[i].title= cursor.getString(title);
			result[i].url= cursor.getString(url);
			result[i].src= cursor.getString(src);
			result[i].metadata= cursor.getString(metadata);
			result[i].visits=cursor.getLong(visits);
			result[i].date= cursor.getLong(date);
			result[i].parent= cursor.getLong(parent);
			result[i].position=cursor.getLong(position);
			result[i].bgColor= cursor.getString(bgcolor);
			cursor.moveToNext();
			i++;
		}
		cursor.close();
		return entries;
	}

	/**
	 * Returns the largest child position under pid, or 0 when there are no children or the query
	 * fails; with children at 1000000 and 2000000 it returns 2000000.
	 */
	static long queryMaxPosition(SQLiteDatabase database, long pid) {
		long maxPosition;
		String columns = "position";
		String[] temp1 = { columns };
		Cursor cursor = null;
		String where = "parent" + '=' + pid;
		try {
			cursor = database.query(TABLE_NAME, temp1, where, null, null,
					null, "position DESC LIMIT 1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				maxPosition = cursor.getLong(0);
			} else {
				maxPosition = 0;
			}
			cursor.close();
		} else {
			maxPosition = 0;
		}
		return maxPosition;
	}

	/**
	 * Tries three matches in turn, stopping at the first hit: the icon src (unless it is empty or
	 * the default), then the url, then the title for type 4 items. It returns the first matching
	 * row's _id, or -1 when nothing matches.
	 */
	static long findExistingId(SQLiteDatabase database,
			HomepageEntry entry) {
		long lid;
		Cursor cursor = null;
		lid = -1;
		String src = entry.src;
		if (src != null && !src.equals("") && !src.equals(DEFAULT_ICON_PATH)) {
			String colmns = "_id";
			String selection[] = { colmns };
			String args[] = { src };
			String where = "src=?";
			try {
				cursor = database.query(TABLE_NAME, selection, where, args,
						null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
				cursor = null;
			}
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					lid = cursor.getLong(0);
				} else {
					lid = -1;
				}
				cursor.close();
			}
		}
		String url = entry.url;
		if (lid == -1 && url != null && !url.equals("")) {
			String columns = "_id";
			String temp[] = { columns };
			// matches the url with and without a trailing slash
			String[] args = { url, (url.endsWith("/") ? url.substring(0, url.length()-1): (new StringBuilder()).append(url).append("/").toString()) };
			String selection = "url=? OR url=?";
			try {
				cursor = database.query(TABLE_NAME, temp, selection, args, null, null,
						null);
			} catch (Exception e2) {
				e2.printStackTrace();
				cursor = null;
			}
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					lid = cursor.getLong(0);
				}
				cursor.close();
			}
		}
		// Type 4 is the type addShortcut stores; shortcuts have no url, so the title is used
		// instead.
		if (lid == -1 && entry.type == 4) {
			String colmns = "_id";
			String temp2[] = { colmns };
			String[] temp1 = { entry.title };
			String selection="title=?";
			try {
				cursor = database.query(TABLE_NAME, temp2, selection,
						temp1, null, null, null);
			} catch (Exception e3) {
				e3.printStackTrace();
				cursor = null;
			}
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					lid = cursor.getLong(0);
				}
				cursor.close();
			}
		}
		return lid;
	}

	public final static HomepageDao getInstance() {
		if (instance == null) {
			instance = new HomepageDao();
		}
		return instance;
	}

	/**
	 * Stores a type 4 item with no url after the parent's last child and returns the id that
	 * insert gives.
	 */
	public long addShortcut(long parent, String title, String src) {
		Long lid = null;
		long position;
		ContentValues values = new ContentValues();
		// Placing the item after the largest position keeps it last; with no children it gets
		// 1000000.
		position = queryMaxPosition(database, parent) + 1000000;
		values.put("type", Integer.valueOf(4));
		values.put("title", title);
		values.put("src", src);
		values.put("visits", Integer.valueOf(0));
		values.put("date", Long.valueOf(System.currentTimeMillis()));
		values.put("parent", Long.valueOf(parent));
		values.put("position", Long.valueOf(position));
		BrowserDbHelper.removeNullValues(values);
		try {
			lid = database.insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lid;
	}

	/**
	 * Stores a type 13 item and returns insert's id, or 0 if insert throws.
	 */
	public long addMetadataItem(long parent, String title, String url,
			String src, String metadata) {
		long position;
		ContentValues values;
		long lid;
		position = queryMaxPosition(database, parent) + 1000000;
		values = new ContentValues();
		values.put("type", Integer.valueOf(13));
		values.put("title", title);
		values.put("url", url);
		values.put("src", src);
		values.put("metadata", metadata);
		values.put("visits", Integer.valueOf(0));
		values.put("date", Long.valueOf(System.currentTimeMillis()));
		values.put("parent", Long.valueOf(parent));
		values.put("position", Long.valueOf(position));
		BrowserDbHelper.removeNullValues(values);
		try {
			lid = database.insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			e.printStackTrace();
			lid = 0;
		}
		return lid;
	}

	/**
	 * Stores a type 3 link. The later put of visits replaces the 0 set first, so the stored count
	 * is the visits argument.
	 */
	public long addLink(long parent, String title, String url, String src,
			String metadata, String bgColor, int visits) {
		long maxPosition = queryMaxPosition(database, parent) + 1000000L;
		ContentValues values = new ContentValues();
		values.put("type", Integer.valueOf(3));
		values.put("title", title);
		values.put("url", url);
		values.put("src", src);
		values.put("metadata", metadata);
		values.put("visits", Integer.valueOf(0));
		values.put("date", Long.valueOf(System.currentTimeMillis()));
		values.put("parent", Long.valueOf(parent));
		values.put("position", Long.valueOf(maxPosition));
		values.put("visits", Integer.valueOf(visits));
		values.put("bgcolor", bgColor);
		BrowserDbHelper.removeNullValues(values);
		Long result = null;
		try {
			result = database.insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Only queues the delete; the row may still exist when this returns.
	 */
	public void removeItem(long id) {
		HomepageNode param = new HomepageNode(this, (byte) 0);
		param.id = id;
		HomepageRequest request = new HomepageRequest(this, (byte) 0);
		request.item = param;
		request.type = CODE_REMOVE_ITEM;
		handler.postTask(CODE_REMOVE_ITEM, null, listener, request);
	}

	public void moveItem(long id, long parent) {
		HomepageNode param = new HomepageNode(this, (byte) 0);
		param.id = id;
		param.parent = parent;
		HomepageRequest request = new HomepageRequest(this, (byte) 0);
		request.item = param;
		request.type = CODE_MOVE_ITEM;
		handler.postTask(CODE_MOVE_ITEM, null, listener, request);
	}

	/**
	 * Sent with the update code, using a node that carries only the id and the new colour.
	 */
	public void setBgColor(long id, String bgColor) {
		HomepageNode param = new HomepageNode(this, (byte) 0);
		param.id = id;
		param.bgColor = bgColor;
		HomepageRequest request = new HomepageRequest(this, (byte) 0);
		request.item = param;
		request.type = CODE_UPDATE_ITEM;
		handler.postTask(CODE_UPDATE_ITEM, null, listener, request);
	}

	/**
	 * Only the non-null arguments are written; the update is queued rather than run here.
	 */
	public void updateItem(long id, String title, String url, String src) {
		ContentValues values = new ContentValues();
		if (title != null)
			values.put("title", title);
		if (url != null)
			values.put("url", url);
		if (src != null)
			values.put("src", src);
		String where = "_id=" + id;
		handler.postUpdate(CODE_UPDATE_ITEM, TABLE_NAME, values, where);
	}

	/**
	 * The node carries leftid as leftId; the worker computes the new position.
	 */
	public void setPosition(long id, long leftid) {
		HomepageNode param = new HomepageNode(this, (byte) 0);
		param.id = id;
		param.leftId = leftid;
		HomepageRequest request = new HomepageRequest(this, (byte) 0);
		request.item = param;
		request.type = CODE_SET_POSITION;
		handler.postTask(CODE_SET_POSITION, null, listener, request);
	}

	public void updateShortcut(long id, String title, String src) {
		ContentValues values = new ContentValues();
		if (title != null)
			values.put("title", title);
		if (src != null)
			values.put("src", src);
		// Always writes type 4, turning the item into a shortcut even if it was another type.
		values.put("type", Integer.valueOf(4));
		String where = "_id" + '=' + id;
		handler.postUpdate(CODE_UPDATE_ITEM, TABLE_NAME, values, where);
	}

	/**
	 * Runs synchronously and returns the children sorted by ascending position; a failed query
	 * gives null through readEntries.
	 */
	public HomepageEntry[] getChildren(long parent) {
		Cursor cursor = null;
		String selection = "parent" + '=' + parent;
		try {
			cursor = database.query(TABLE_NAME, null, selection, null, null,
					null, "position ASC ");
		} catch (Exception e) {
			e.printStackTrace();
			cursor = null;
		}
		return readEntries(cursor);
	}

	/**
	 * The node carries rightSiblingId as rightId; the worker computes the new position.
	 */
	public void setSlot(long id, long rightSiblingId) {
		HomepageNode param = new HomepageNode(this, (byte) 0);
		param.id = id;
		param.rightId = rightSiblingId;
		HomepageRequest request = new HomepageRequest(this, (byte) 0);
		request.item = param;
		request.type = CODE_SET_SLOT;
		handler.postTask(CODE_SET_SLOT, null, listener, request);
	}
}

/*
 * Runs bookmark tree edits on the database worker thread, picked by BookmarkMessage.what. Rows in
 * the bookmark table form a tree through the parent column. Type 6 rows are folders and type 1
 * rows are bookmarks. Siblings are ordered by position, spaced 1000000 apart, so an item can later
 * be placed between or before its neighbours by halving a gap. When a gap drops below 16,
 * manager.reindexChildren is called for that parent. execute catches any exception and returns a
 * cursor only for request 401. If a callback is set, the callback also gets that cursor.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class BookmarkDbTask implements DbAction {
	/**
	 * Reassigned to the database handed to each execute call. Some position lookups still go
	 * through manager.db instead.
	 */
	private SQLiteDatabase db = null;
	final BookmarkManager manager;
	public BookmarkDbTask(BookmarkManager manager, SQLiteDatabase database)	{
		this.manager = manager;
		db = database;
	}

	// Recursively removes everything below the given parent (folders have type 6).
	private void deleteDescendants(final long parentId) {
		// Folder children are found first and handled by recursion, so deeper levels are removed
		// before this level. A single delete then removes all direct children of any type. If the
		// query fails, the cursor stays null: recursion is skipped, but the direct children are
		// still deleted.
		Cursor cursor = null;
		final String[] columns = {
				"_id"
		};
		final String where = "parent=" + parentId + " AND type=6";
		try {
			cursor = db.query("bookmark", columns, where, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			final int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToNext();
				final long id = cursor.getLong(0);
				deleteDescendants(id);
			}
			cursor.close();
		}
		final String deleteWhere = "parent=" + parentId;
		try {
			db.delete("bookmark", deleteWhere, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Deletes the record's own row and then its whole subtree in one transaction. Only record.id
	 * is used.
	 */
	private void deleteNode(final Object object) {
		final BookmarkRecord record = (BookmarkRecord) object;
		db.beginTransaction();
		final String where = "_id=" + record.id;
		try {
			db.delete("bookmark", where, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		deleteDescendants(record.id);
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	
	
	
	// Folders with an existing title are merged; bookmarks whose url already exists are skipped.
	private void insertBookmarks(final List list, final long parentId) {
		// An empty or null list returns at once, which also ends the recursion at leaf folders.
		if (list == null || list.size() <= 0) {
			return;
		}
		final ContentValues values = new ContentValues();
		final int size = list.size();
		// New entries are appended after the current last child. For example, if the last position
		// is 3000000, the entries get 4000000, 5000000 and so on. A bookmark skipped as a
		// duplicate still uses up its slot.
		long position = BookmarkManager.getLastPosition(db, parentId);
		
		for (int i = 0; i < size; i++) {
			position += 1000000L;
			final BookmarkEntry entry = (BookmarkEntry) list.get(i);
			long id;
			// The folder match is by title among all folders in the table, not just those under
			// parentId. The imported children are merged into whichever folder matches.
			if (entry.type == 6L) {
				id = -1L;
				final String[] columns = {
						"_id"
				};
				final String[] selectionArgs = {
						entry.title
				};
				Cursor cursor = null;
				try {
					cursor = db.query("bookmark", columns, "type=6 AND title=?", selectionArgs, null, null, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						id = cursor.getLong(0);
					}
					cursor.close();
				}
				// If no folder matched, a new one is created. If the insert fails, id stays -1 and
				// that folder's children are skipped.
				if (id == -1L) {
					final ContentValues v = new ContentValues();
					v.put("type", 6);
					v.put("title", entry.title);
					v.put("date", entry.date);
					v.put("visits", entry.visits);
					v.put("parent", parentId);
					v.put("position", position);
					BrowserDbHelper.removeNullValues(v);
					try {
						id = db.insert("bookmark", null, v);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (id != -1L) {
					insertBookmarks(entry.children, id);
				}
			} else {
				boolean flag = BookmarkManager.urlExists(db, entry.url, -1);
				if (!flag) {
					// One ContentValues is reused for every bookmark, so it is cleared before each
					// fill.
					values.clear();
					values.put("type", 1);
					values.put("title", entry.title);
					values.put("url", entry.url);
					values.put("date", entry.date);
					values.put("visits", entry.visits);
					values.put("parent", parentId);
					values.put("position", position);
					BrowserDbHelper.removeNullValues(values);
					try {
						db.insert("bookmark", null, values);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	
	}

	
	
	/**
	 * Unlike deleteNode, this keeps the record's own row and removes only what lies below it.
	 */
	private void deleteChildren(final Object record) {
		final BookmarkRecord r = (BookmarkRecord) record;
		db.beginTransaction();
		deleteDescendants(r.id);
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	
	/**
	 * The entry's children go under the entry's own id. This happens in one transaction, so a
	 * large import commits once.
	 */
	private void importBookmarks(final Object record) {
		final BookmarkRecord br = (BookmarkRecord) record;
		db.beginTransaction();
		insertBookmarks(br.entry.children, br.entry.id);
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	
	
    // Spreads the children of a parent evenly again, 1000000 apart.
    private void renumberPositions(final Object record) {
        // Children are read in position order from manager.db and rewritten through db as 1000000,
        // 2000000, 3000000 and so on, keeping their order.
        final BookmarkRecord br = (BookmarkRecord) record;
        final String[] columns = {"_id"};
        final String whereClause = "parent=" + br.parent;
        final Cursor cursor = manager.db.query("bookmark", columns, whereClause, null, null, null, "position ASC ");
        BookmarkManager.assertCursorNotNull(cursor);
        final int count = cursor.getCount();
        final ContentValues values = new ContentValues();
        long globalPos = 1000000L;
        for (int i = 0; i < count; i++) {
            cursor.moveToNext();
            values.clear();
            values.put("position", globalPos);
            final long id = cursor.getLong(0);
            final String where = "_id=" + id;
            db.update("bookmark", values, where, null);
            globalPos += 1000000L;
        }
    }
	
	
	
	
	
	
	@Override
	public final Object execute(final SQLiteDatabase database, final Object taskArg) {
		db = database;
		Cursor cursor = null;
		final BookmarkMessage message = (BookmarkMessage) taskArg;
		try {
			switch (message.what) {
			// record.type here only chooses where the new folder goes; the stored type is always
			// 6. Type 2 appends after the last child. Type 1 goes before the first child at half
			// its position, or at 1000000 if the first position is 0. Any other type leaves
			// position 0. For example, inserting at the front sixteen times in a row, starting
			// from 1000000, yields 15, which triggers renumbering.
			case 101: {
				final BookmarkRecord record = (BookmarkRecord) message.record;
				long position = 0L;
				if (record.type == 2L) {
					final long lastPosition = BookmarkManager.getLastPosition(manager.db, record.parent);
					position = 1000000L + lastPosition;
				} else if (record.type == 1L) {
					position = BookmarkManager.getFirstPosition(manager.db, record.parent);
					if (position == 0L) {
						position += 1000000L;
					} else {
						position >>= 1;
					}
				}
				final ContentValues values = new ContentValues();
				values.put("type", 6);
				values.put("title", record.title);
				values.put("date", java.lang.Long.valueOf(System.currentTimeMillis()));
				values.put("parent", Long.valueOf(record.parent));
				values.put("position", position);
				BrowserDbHelper.removeNullValues(values);
				db.insert("bookmark", null, values);
				// Not enough room left before the first child: renumber the siblings.
				if (position < 16L) {
					manager.reindexChildren(record.parent);
				}
				break;
			}
			// Same placement rules as 101, but stores a type 1 bookmark with its url.
			case 102: {
				final BookmarkRecord record = (BookmarkRecord) message.record;
				long position = 0L;
				if (record.type == 2L) {
					final long lastPosition = BookmarkManager.getLastPosition(manager.db, record.parent);
					position = 1000000L + lastPosition;
				} else if (record.type == 1L) {
					position = BookmarkManager.getFirstPosition(manager.db, record.parent);
					if (position == 0L) {
						position += 1000000L;
					} else {
						position >>= 1;
					}
				}
				final ContentValues values = new ContentValues();
				values.put("type", 1);
				values.put("title", record.title);
				values.put("url", record.url);
				values.put("date", java.lang.Long.valueOf(System.currentTimeMillis()));
				values.put("parent", Long.valueOf(record.parent));
				values.put("position", position);
				BrowserDbHelper.removeNullValues(values);
				db.insert("bookmark", null, values);
				if (position < 16L) {
					manager.reindexChildren(record.parent);
				}
				break;
			}
			// 201 removes the node and its subtree; 202 removes only the subtree.
			case 201:
				deleteNode(message.record);
				break;
			case 202:
				deleteChildren(message.record);
				break;
			// The stored type decides the delete: a folder takes its subtree with it, and a
			// bookmark removes only its own row. Other types delete nothing.
			case 204: {
				final BookmarkRecord record = (BookmarkRecord) message.record;
				final BookmarkRecord r2 = manager.loadRecord(record.id);
				switch ((int) r2.type) {
				case 6:
					deleteNode(record);
					break;
				case 1:
					final String where = "_id=" + record.id;
					db.delete("bookmark", where, null);
					break;
				}
				break;
			}
			// Moves the record under record.parent at the end, one step past that parent's current
			// last position.
			case 301: {
				final BookmarkRecord record = (BookmarkRecord) message.record;
				final long position = BookmarkManager.getLastPosition(db, record.parent) + 1000000L;
				final ContentValues values = new ContentValues();
				values.put("parent", Long.valueOf(record.parent));
				values.put("position", position);
				final String where = "_id=" + record.id;
				db.update("bookmark", values, where, null);
				break;
			}
			// Moves the record just before the anchor, which is record.anchorId. For example, with
			// the anchor at 3000000 and the nearest smaller position at 2000000, the record goes
			// to 2500000. With no smaller position, prevPosition stays 0, so the record takes half
			// the anchor's position. Only position is changed; the record's parent is left as is.
			case 302: {
				final BookmarkRecord record = (BookmarkRecord) message.record;
				final String[] columns1 = {
						"position",
						"parent"
				};
				final String where = "_id=" + record.anchorId;
				final Cursor anchorCursor = db.query("bookmark", columns1, where, null, null, null, null);
				BookmarkManager.assertCursorNotNull(anchorCursor);
				if (anchorCursor.getCount() > 0) {
					anchorCursor.moveToFirst();
					final long anchorPosition = anchorCursor.getLong(0);
					final long parent = anchorCursor.getLong(1);
					anchorCursor.close();
					long prevPosition = 0L;
					final String where2 = "position<" + anchorPosition;
					final Cursor prevCursor = db.query("bookmark", columns1, where2, null, null, null, "position DESC LIMIT 1");
					BookmarkManager.assertCursorNotNull(prevCursor);
					if (prevCursor.getCount() > 0) {
						prevCursor.moveToFirst();
						prevPosition = prevCursor.getLong(0);
					}
					prevCursor.close();
					final ContentValues values = new ContentValues();
					// Place the record halfway between the anchor and the position before it.
					final long pos_half = (prevPosition + anchorPosition) >> 1;
					values.put("position", pos_half);
					final String whereClause = "_id=" + record.id;
					db.update("bookmark", values, whereClause, null);
					if (anchorPosition - prevPosition < 16L) {
						manager.reindexChildren(parent);
					}
				}
				break;
			}
			// Counts a visit by adding one to the stored visits and setting date to now. A missing
			// record is only logged.
			case 303: {
				final BookmarkRecord record = (BookmarkRecord) message.record;
				final BookmarkRecord fr = manager.loadRecord(record.id);
				if (fr == null) {
					Logger.error("must_care:{call_error} [no update node]");
					new Exception("call_error").printStackTrace();
				} else {
					final ContentValues values = new ContentValues();
					final long v = fr.visits + 1L;
					values.put("visits", java.lang.Long.valueOf(v));
					values.put("date", java.lang.Long.valueOf(System.currentTimeMillis()));
					final String where = "_id=" + record.id;
					db.update("bookmark", values, where, null);
				}
				break;
			}
			// Newest rows first. A negative r.limit means no limit, and the LIMIT clause is
			// appended to the order string. This is the only case whose cursor is returned.
			case 401: {
				cursor = null;
				final BookmarkRecord r = (BookmarkRecord) message.record;
				String limit = "date DESC";
				if (r.limit >= 0L) {
					limit = "date DESC LIMIT " + r.limit;
				}
				cursor = db.query("bookmark", null, null, null, null, null, limit);
				BookmarkManager.ensureCursorLoaded(cursor);
				break;
			}
			case 502:
				importBookmarks(message.record);
				break;
			case 1001:
				renumberPositions(message.record);
				break;
			}
		} catch (Exception e) {
			// Any exception ends the current case and makes the result null.
			e.printStackTrace();
			cursor = null;
		}
		// The callback gets its reply message with obj set to the cursor, which is null for every
		// request except 401.
		if (message.callback != null) {
			message.message.obj = cursor;
			message.callback.onComplete(message.message);
		}
		return cursor;
	}
}

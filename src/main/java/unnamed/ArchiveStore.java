/*
 * Stores and reads saved-page records in the "read_later" table through one writable database
 * handle, opened when the single instance is first built. COLUMNS fixes the column order:
 * cursorToItem turns the current cursor row into an ArchiveEntry, and insert and update write
 * entries back. Lookups, updates and deletes select rows by exact url, or by local_file_path in
 * existsByLocalPath. Query, insert and delete failures are printed and returned as null, an empty
 * list, false or -1, while update and markReaded let database exceptions propagate.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class ArchiveStore
{
    private static ArchiveStore instance;
    /**
     * cursorToItem and insert both rely on this index order. Index 3, "readed", fills the entry's
     * pinned flag and index 7, "favourite", fills offline, so reordering the array changes which
     * field each column lands in.
     */
    private static final String[] COLUMNS = {
        "_id", "url", "title", "readed", "add_time", "local_file_path", "pic_path", "favourite"
    };
    private BrowserDbHelper dbHelper;
    private SQLiteDatabase database;

    /**
     * Reads whichever row the cursor is on, so the caller must have moved it first. The two
     * integer flags become true only when the stored value is exactly 1.
     */
    private static ArchiveEntry cursorToItem(Cursor cursor)
    {
        ArchiveEntry entry = new ArchiveEntry();
        entry.id = cursor.getLong(cursor.getColumnIndex(COLUMNS[0]));
        entry.url = cursor.getString(cursor.getColumnIndex(COLUMNS[1]));
        entry.title = cursor.getString(cursor.getColumnIndex(COLUMNS[2]));
        entry.pinned = cursor.getInt(cursor.getColumnIndex(COLUMNS[3])) == 1;
        entry.savedTime = cursor.getLong(cursor.getColumnIndex(COLUMNS[4]));
        entry.filePath = cursor.getString(cursor.getColumnIndex(COLUMNS[5]));
        entry.thumbnailPath = cursor.getString(cursor.getColumnIndex(COLUMNS[6]));
        entry.offline = cursor.getInt(cursor.getColumnIndex(COLUMNS[7])) == 1;
        return entry;
    }

    /**
     * Builds the instance lazily on the first call; every later call returns the same object and
     * so shares the database opened in the constructor.
     */
    public static ArchiveStore getInstance()
    {
        if (instance == null)
        {
            instance = new ArchiveStore();
        }
        return instance;
    }

    private ArchiveStore()
    {
        dbHelper = BrowserDbHelper.getInstance();
        // This handle is kept for the object's lifetime and reused by every method; none of them
        // closes it.
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Writes every column except _id, which SQLite assigns, and stores null paths as empty
     * strings. Returns the new row id, or -1 when SQLiteDatabase.insert reports failure or throws.
     */
    public final long insert(ArchiveEntry entry)
    {
        ContentValues values = new ContentValues(7);
        values.put(COLUMNS[1], entry.url);
        values.put(COLUMNS[2], entry.title);
        // SQLite stores Boolean values as 1 or 0, which is exactly what cursorToItem compares
        // against when reading the flags back.
        values.put(COLUMNS[3], Boolean.valueOf(entry.pinned));
        values.put(COLUMNS[4], Long.valueOf(entry.savedTime));
        String temp;
        if (entry.filePath == null)
        {
            temp = "";
        } else
        {
            temp = entry.filePath;
        }
        values.put(COLUMNS[5], temp);
        if (entry.thumbnailPath == null)
        {
            temp = "";
        } else
        {
            temp = entry.thumbnailPath;
        }
        values.put(COLUMNS[6], temp);
        values.put(COLUMNS[7], Boolean.valueOf(entry.offline));
        long l = -1L;
        try
        {
            l = database.insert("read_later", null, values);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * Returns the first row whose url matches exactly. When no row matches, reading the
     * unpositioned cursor throws; that exception is caught and yields null. The finally block
     * closes the cursor even after the early return.
     */
    public final ArchiveEntry getByUrl(String url)
    {
        Cursor cursor = null;
        try
        {
            cursor = database.query("read_later", COLUMNS, "url = ?", new String[] { url }, null, null, null);
            if (cursor != null)
            {
                cursor.moveToNext();
                return cursorToItem(cursor);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            if (cursor != null) {
            	cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns every row, newest add_time first. If a read fails partway, the rows collected before
     * the error are still returned, so the list may be partial or empty.
     */
    public final ArrayList getAll()
    {
    	Cursor cursor;
        ArrayList arraylist;
        cursor = null;
        arraylist = new ArrayList();
        try {
            cursor = this.database.query("read_later", ArchiveStore.COLUMNS, null, null, null, null, "add_time DESC");
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    arraylist.add(ArchiveStore.cursorToItem(cursor));
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
        	if (cursor != null)
            {
        		cursor.close();
        	}
        }
        return arraylist;
    }

    /**
     * Returns true when at least one row has this exact url, because moveToFirst is false on an
     * empty cursor. Any exception yields false.
     */
    public final boolean containsUrl(String url)
    {
    	Cursor cursor;
    	cursor = null;
        try {
	        cursor = database.query("read_later", COLUMNS, "url = ?", new String[] { url }, null, null, null);
	        if(cursor.moveToFirst()) {
	        	return true;
	        }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
        	if (cursor != null)
            {
        		cursor.close();
        	}
        }
        return false;
    }

    /**
     * Rewrites add_time, both paths, title and favourite for every row with entry.url, and always
     * resets readed to 0 whatever entry.pinned holds. It returns true when at least one row
     * changed.
     */
    public final boolean update(ArchiveEntry entry)
    {
        int rows = 0;
        ContentValues values = new ContentValues(6);
        values.put("add_time", entry.savedTime);
        String temp;
        if (entry.filePath == null)
        {
            temp = "";
        } else
        {
            temp = entry.filePath;
        }
        values.put("local_file_path", temp);
        if (entry.thumbnailPath == null)
        {
            temp = "";
        } else
        {
            temp = entry.thumbnailPath;
        }
        values.put("pic_path", temp);
        values.put("readed", 0);
        values.put("title", entry.title);
        values.put("favourite", entry.offline);
        rows = database.update("read_later", values, "url = ?", new String[] { entry.url });
        return rows > 0;
    }

    /**
     * Works like containsUrl, but matches on local_file_path instead of url.
     */
    public final boolean existsByLocalPath(String filePath)
    {
    	Cursor cursor;
    	cursor = null;
        try {
	        cursor = database.query("read_later", COLUMNS, "local_file_path = ?", new String[] { filePath }, null, null, null);
	        if(cursor.moveToFirst()) {
	        	return true;
	        }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
        	if (cursor != null)
            {
        		cursor.close();
        	}
        }
        return false;
    }

    /**
     * Sets readed to 1 on every row with this url, which cursorToItem then reads back as pinned
     * true; returns whether any row changed.
     */
    public final boolean markReaded(String url)
    {
        boolean flag = false;
        ContentValues values = new ContentValues(1);
        values.put("readed", 1);
        int rows = database.update("read_later", values, "url = ?", new String[] { url });
        if (rows > 0)
        {
        	flag = true;
        }
        return flag;
    }

    /**
     * Deletes every row with this url. If the delete throws, rows stays 0 and the method returns
     * false.
     */
    public final boolean deleteByUrl(String url)
    {
        boolean flag = false;

        int rows = 0;
        try
        {
            rows = database.delete("read_later", "url = ?", new String[] { url });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (rows > 0) {
        	flag = true;
        }
        return flag;
    }
}

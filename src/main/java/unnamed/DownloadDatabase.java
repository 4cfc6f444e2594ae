/*
 * Wraps the downloads table of the database opened through DownloadDatabaseHelper as a
 * process-wide singleton. init must store a context before the first getInstance call, because the
 * instance is built from that context once and then reused. The insert, query and delete calls
 * catch and print exceptions and return 0 or a null cursor on failure, while the two update
 * methods let exceptions reach the caller. loadAllTasks reads the rows matched by the pending
 * clause and hands each one to DownloadDaemon.restoreTask.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DownloadDatabase {
    /**
     * Set only by the first init call; later calls do not replace it.
     */
    private static Context appContext = null;
    private static DownloadDatabase instance = null;
    private SQLiteDatabase db;
    private String tableName;

    private DownloadDatabase(Context context) {
        super();
        this.db = new DownloadDatabaseHelper(context).getWritableDatabase();
        this.tableName = "downloads";
    }

    /**
     * Returns the new row id cast to int, or 0 if insert throws; SQLiteDatabase.insert itself
     * returns -1 for a failed insert without throwing.
     */
    public final int insertTask(ContentValues values) {
        int rowId = 0;
        try {
            rowId = (int)this.db.insert(this.tableName, null, values);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * Returns rows matching getFinishedWhereClause with the newest lastmod first, or null if the
     * query throws.
     */
    public final Cursor queryOrdered() {
        Cursor cursor = null;
        String selection = DownloadDatabaseHelper.getFinishedWhereClause();
        try {
            cursor = this.db.query(this.tableName, DownloadDatabaseHelper.getColumnNames(), selection, null, null, null, "lastmod DESC");
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns only rows matching getPendingWhereClause, in no set order, or null if the query
     * throws.
     */
    public final Cursor queryAll() {
        Cursor cursor = null;
        String selection = DownloadDatabaseHelper.getPendingWhereClause();
        try {
            cursor = this.db.query(this.tableName, DownloadDatabaseHelper.getColumnNames(), selection, null, null, null, null);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public final Cursor queryTask(int id) {
        Cursor cursor = null;
        // For id 42 the clause reads _id == '42'.
        String selection = "_id == \'" + id + "\'";
        try {
            cursor = this.db.query(this.tableName, DownloadDatabaseHelper.getColumnNames(), selection, null, null, null, null);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns every row regardless of state, with the newest lastmod first.
     */
    public final Cursor queryAllByTime() {
        Cursor cursor = null;
        try {
            cursor = this.db.query(this.tableName, DownloadDatabaseHelper.getColumnNames(), null, null, null, null, "lastmod DESC");
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Without a prior init, the exception is only printed, and construction still goes ahead with
     * the null context.
     */
    public static synchronized DownloadDatabase getInstance() {
        if(DownloadDatabase.instance == null) {
            if(DownloadDatabase.appContext == null) {
                try {
                    throw new IllegalArgumentException("use app-ctx init first");
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            DownloadDatabase.instance = new DownloadDatabase(DownloadDatabase.appContext);
        }
        return DownloadDatabase.instance;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no column with that
     * name.
     */
    static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    static synchronized void init(Context context) {
        if(DownloadDatabase.appContext == null) {
            DownloadDatabase.appContext = context;
        }
    }

    static int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    static long getLong(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    public final void deleteTask(int id) {
        String selection = "_id == \'" + id + "\'";
        try {
            this.db.delete(this.tableName, selection, null);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike insert, query and delete, an exception here reaches the caller.
     */
    public final void updateTask(int id, ContentValues values) {
        String selection = "_id == \'" + id + "\'";
        this.db.update(this.tableName, values, selection, null);
    }

    /**
     * Needs the DownloadDaemon singleton; rows are passed in cursor order and the cursor is closed
     * afterwards, while a null cursor skips the restore.
     */
    final void loadAllTasks() {
        DownloadDaemon daemon = DownloadDaemon.getInstance();
        Cursor cursor = this.queryAll();
        if(cursor != null) {
            cursor.moveToFirst();
            while(!cursor.isAfterLast()) {
                daemon.restoreTask(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
    }

    /**
     * Same as updateTask, keyed by info.getDownloadId().
     */
    public final void updateTaskByInfo(DownloadThread info, ContentValues values) {
        String selection = "_id == \'" + info.getDownloadId() + "\'";
        this.db.update(this.tableName, values, selection, null);
    }

    /**
     * Same as insertTask but keeps the full long row id.
     */
    public final long insertTaskLong(ContentValues values) {
        long rowId = 0L;
        try {
            rowId = this.db.insert(this.tableName, null, values);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }
}

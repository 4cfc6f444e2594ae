/*
 * Wraps one writable SQLite database opened through DownloadDbHelper and runs inserts, queries,
 * updates and deletes on the downloads table, keyed by _id. setAppContext must run before the
 * first getInstance, which opens the database with that context. The static getters read typed
 * columns from a cursor by name. Query methods return null when the query throws, and otherwise
 * hand the cursor to the caller to close. loadAllIntoDaemon passes each row of queryAll to
 * DownloadDaemon.restoreTask.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 下载信息数据库操作封装。
 */
public final class DownloadDao {
    private SQLiteDatabase database;
    private String tableName;
    private static Context appContext;
    private static DownloadDao instance;

    private DownloadDao(Context context) {
        database = (new DownloadDbHelper(context)).getWritableDatabase();
        tableName = "downloads";
    }

    /**
     * The missing-context exception is thrown and caught on the spot, so it only prints a stack
     * trace; construction then goes on with whatever appContext holds.
     */
    public static synchronized DownloadDao getInstance() {
        if (instance == null) {
            if (appContext == null)
                try {
                    throw new IllegalArgumentException("use app-ctx init first");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            instance = new DownloadDao(appContext);
        }
        return instance;
    }

    /**
     * 根据字段名从数据库游标中查询出对应的字符串。
     *
     * @param columnName 字段名称。
     */
    public static String getStringColumn(Cursor cursor, String columnName) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no such
        // column.
        return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
    }

    /**
     * The first context wins; later calls are ignored.
     */
    public static synchronized void setAppContext(Context context) {
        if (appContext == null) // 赋值
            appContext = context;
    }

    /**
     * 根据字段名称从数据库中取出对应属性。
     *
     * @param columnName 字段名称。
     */
    public static int getIntColumn(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
    }

    /**
     * 根据字段名取出long类型的属性。
     *
     * @param columnName 字段名称。
     */
    public static long getLongColumn(Cursor cursor, String columnName) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
    }

    /**
     * 数据参数插入到库。
     *
     * @param contentvalues 数据参数集合。
     */
    public final int insertRecord(ContentValues contentvalues) {
        // SQLite returns the new row id, or -1 when the insert fails; the value is narrowed to
        // int, and 0 is returned when insert throws.
        int success = 0;
        try {
            long jValue = database.insert(tableName, null, contentvalues);
            success = (int) jValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public final Cursor queryById(int id) {
        String columns[] = DownloadDbHelper.getColumns();
        // The id is written into the selection as a quoted literal without bind arguments, so id 7
        // gives "_id == '7'".
        String selection = "_id == '" + id + "'"; // 按id拼接查询条件。
        Cursor cursor = null;
        try {
            cursor = database.query(tableName, columns, selection, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * 根据id更新数据库的数据属性。
     */
    public final void updateById(int id, ContentValues contentvalues) {
        String selection = "_id == '" + id + "'";
        database.update(tableName, contentvalues, selection, null);
    }


    /**
     * 根据下载项的id更新属性。
     */
    public final void updateByItem(DownloadItem taskitem, ContentValues contentvalues) {
        String selection = "_id == '" + taskitem.getId() + "'";
        database.update(tableName, contentvalues, selection, null);
    }

    /**
     * 将数据插入到库中并返回行号。
     */
    public final long insertRecordForId(ContentValues contentvalues) {
        // Same as insertRecord but keeps the full long row id: -1 when the insert fails, 0 when it
        // throws.
        long result = 0L;
        try {
            result = database.insert(tableName, null, contentvalues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * 按默认条件查询下载记录。
     */
    public final Cursor queryAll() {
        String selection = DownloadDbHelper.getAllSelection();
        String columns[] = DownloadDbHelper.getColumns();
        Cursor cursor = null;
        try {
            cursor = database.query(tableName, columns, selection, null, null, null, null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return cursor;
    }

    /**
     * 根据id删除数据库中下载数据。
     */
    public final void deleteById(int id) {
        String selection = "_id == '" + id + "'";
        try {
            database.delete(tableName, selection, null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 获取过滤后的下载内容。
     */
    public final Cursor queryFiltered() {
        String selection = DownloadDbHelper.getFilteredSelection();
        String columns[] = DownloadDbHelper.getColumns();
        Cursor cursor = null;
        try {
            // Newest lastmod first.
            cursor = database.query(tableName, columns, selection, null, null, null, "lastmod DESC");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * 查询所有下载，根据最后修改时间排序。
     */
    public final Cursor queryAllSorted() {
        String columns[] = DownloadDbHelper.getColumns();
        Cursor cursor = null;
        try {
            // No selection, so every row is returned, newest lastmod first.
            cursor = database.query(tableName, columns, null, null, null, null, "lastmod DESC");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * 将查询到的下载记录加载到下载线程中。
     */
    public final void loadAllIntoDaemon() {
        // Creates the daemon thread if it does not exist yet, restores one task per row without
        // starting workers, then closes the cursor. A null cursor is skipped.
        DownloadDaemon daemon = DownloadDaemon.getInstance();
        Cursor dbcursor = queryAll();
        if (dbcursor != null) {
            for (dbcursor.moveToFirst(); !dbcursor.isAfterLast(); dbcursor.moveToNext())
                daemon.restoreTask(dbcursor);

            dbcursor.close();
        }
    }
}

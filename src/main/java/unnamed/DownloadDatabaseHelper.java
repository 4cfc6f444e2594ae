/*
 * SQLite helper for the single downloads table in downloads.db at schema version 5. onCreate
 * builds the whole current table in one statement, and onUpgrade carries an older file forward one
 * version at a time by falling through its switch cases. The static helpers give the column
 * projection and the status filters that split pending rows from finished ones.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Database alter process
//          1   2   3   4   5
// 1        -   c   c   c   c
// 2            -   c   c   c
// 3                -   c   c
// 4                    -   c

final class DownloadDatabaseHelper extends SQLiteOpenHelper {
    DownloadDatabaseHelper(Context context) {
        super(context, "downloads.db", null, 5);
    }

    /**
     * Pending means status below 200 or in 300–399; since status has INTEGER affinity, SQLite
     * compares the quoted literals as numbers, so 190 and 302 are pending.
     */
    static String getPendingWhereClause() {
        return "status < '200' OR (status >= '300' AND status < '400')";
    }

    /**
     * The column is added with no declared type.
     */
    private static String addColumnSql(String columnName) {
        return "ALTER TABLE " + "downloads" + " ADD COLUMN " + columnName;
    }

    /**
     * Finished means status in 200–299 or 400–599, so 404 counts as finished; together with the
     * pending filter this covers every status below 600.
     */
    static String getFinishedWhereClause() {
        return "((status >= '200' AND status < '300') OR (status >= '400' AND status < '600'))";
    }

    static String[] getColumnNames() {
        return new String[]{
                "_id",
                "uri",
                "method",
                "entity",
                "no_integrity",
                "hint",
                "otaupdate",
                "_data",
                "mimetype",
                "destination",
                "no_system",
                "visibility",
                "control",
                "status",
                "numfailed",
                "lastmod",
                "notificationpackage",
                "notificationclass",
                "notificationextras",
                "cookiedata",
                "useragent",
                "referer",
                "total_bytes",
                "current_bytes",
                "etag",
                "uid",
                "otheruid",
                "title",
                "description",
                "scanned",
                "is_pictrue",
                "log",
                "isQuiet",
        };
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        try {
            // IF NOT EXISTS leaves an existing table untouched.
            database.execSQL("CREATE TABLE IF NOT EXISTS " + "downloads" + " ( "
                    + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", "
                    + "uri" + " TEXT" + ", "
                    + "method" + " INTEGER" + ", "
                    + "entity" + " TEXT" + ", "
                    + "no_integrity" + " BOOLEAN" + ", "
                    + "hint" + " TEXT" + ", "
                    + "otaupdate" + " BOOLEAN" + ", "
                    + "_data" + " TEXT" + ", "
                    + "mimetype" + " TEXT" + ", "
                    + "destination" + " INTEGER" + ", "
                    + "no_system" + " BOOLEAN" + ", "
                    + "visibility" + " INTEGER" + ", "
                    + "control" + " INTEGER" + ", "
                    + "status" + " INTEGER" + ", "
                    + "numfailed" + " INTEGER" + ", "
                    + "lastmod" + " BIGINT" + ", "
                    + "notificationpackage" + " TEXT" + ", "
                    + "notificationclass" + " TEXT" + ", "
                    + "notificationextras" + " TEXT" + ", "
                    + "cookiedata" + " TEXT" + ", "
                    + "useragent" + " TEXT" + ", "
                    + "referer" + " TEXT" + ", "
                    + "total_bytes" + " INTEGER" + ", "
                    + "current_bytes" + " INTEGER" + ", "
                    + "etag" + " TEXT" + ", "
                    + "uid" + " INTEGER" + ", "
                    + "otheruid" + " INTEGER" + ", "
                    + "title" + " TEXT" + ", "
                    + "description" + " TEXT" + ", "
                    + "scanned" + " BOOLEAN" + ", "
                    + "is_pictrue" + " INTEGER" + ", "
                    + "speed" + " INTEGER" + ", "
                    + "log" + " TEXT" + ", "
                    + "isQuiet" + " BOOLEAN"
                    + " " + " );");
        } catch (SQLException e) {
            e.printStackTrace();
            // Dividing by zero throws ArithmeticException, so a failed create ends onCreate with
            // that exception.
            Math.abs(1 / 0);
            Logger.error("create error");
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Logger.error(oldVersion + " " + newVersion);

        // Cases fall through on purpose: opening version 2 as version 5 adds speed, then log, then
        // isQuiet, and each step stops early if newVersion has been reached.
        switch (oldVersion) {
            case 1:
                // from 1 to Latest version
                // check if upgrade completed
                if (newVersion <= 1) {
                    break;
                }
                // The 1→2 step sets control to 1 on finished rows whose control is 0.
                ContentValues contentValues = new ContentValues();
                contentValues.put("control", 1);
                database.update("downloads", contentValues,
                        "((status >= '200' AND status < '300' ) OR (status >= '400' AND status < '600')) AND control == '0'",
                        null);
                oldVersion = 2;
            case 2:
                // from 2 to Latest version
                // check if upgrade completed
                if (newVersion <= 2) {
                    break;
                }

                // add column SPEED
                String query = addColumnSql("speed");
                // Errors are ignored so an already present column does not stop the later steps.
                try {
                    database.execSQL(query);
                } catch (Exception ignore) {
                }
                oldVersion = 3;
            case 3:
                // from 3 to Latest version
                // check if upgrade completed
                if (newVersion <= 3) {
                    break;
                }

                // add column LOG
                query = addColumnSql("log");
                try {
                    database.execSQL(query);
                } catch (Exception ignore) {
                }
                oldVersion = 4;
            case 4:
                // from 4 to Latest version
                // check if upgrade completed
                if (newVersion <= 4) {
                    break;
                }

                // add column isQuiet
                query = addColumnSql("isQuiet");
                try {
                    database.execSQL(query);
                } catch (Exception ignore) {
                }
        }

    }
}

/*
 * Makes sure regular_visit exists whenever the database is created, opened or upgraded. IF NOT
 * EXISTS turns each repeat into a no-op once the table is there.
 */
package unnamed;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Helper for the regular_visit table of the browser database: one row per site the user visits
 * often, with its visit count and last visit date.
 */
public final class VisitDatabaseHelper extends DbHelperBase {

    public VisitDatabaseHelper(Context context) {
        super(context);
    }

    @Override
    protected final void onCreate2(SQLiteDatabase database) {
        try {
            // Every column is NOT NULL with a default, so an insert may supply only some of them:
            // a row given just a url gets title '', visits 0 and date 0.
            database.execSQL("CREATE TABLE IF NOT EXISTS regular_visit (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,title TEXT NOT NULL DEFAULT '',url TEXT NOT NULL DEFAULT '',visits INTEGER NOT NULL DEFAULT 0,date INTEGER NOT NULL DEFAULT 0);");
        } catch (SQLException e) {
            // A failed create is only logged, and the helper carries on.
            e.printStackTrace();
        }
    }

    /**
     * Databases from before this table existed get it on upgrade.
     */
    @Override
    protected final void onOpen(SQLiteDatabase database, int version) {
        onCreate2(database);
    }

    @Override
    protected final void onUpgrade2(SQLiteDatabase database, int oldVersion, int newVersion) {
        // An upgrade only adds the table if it is missing. Existing rows are kept and no columns
        // change.
        onCreate2(database);
    }
}

/*
 * A unit of custom work that the worker thread runs with the open database; its return value
 * becomes the request's result.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public interface DbAction {
    public Object execute(SQLiteDatabase db, Object taskArg);
}

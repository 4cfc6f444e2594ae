/*
 * Base for database helpers that supply their own create, open and upgrade hooks;
 * ReadLaterDbHelper and SearchRecordDbHelper fill them in.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class DbHelperBase {
   protected Context mContext;

   /**
    * Leaves mContext null; SearchRecordDbHelper uses this form and keeps the context in its own
    * field.
    */
   public DbHelperBase() {
   }

   public DbHelperBase(Context context) {
      this.mContext = context;
   }

   protected abstract void onCreate2(SQLiteDatabase database);

   protected abstract void onOpen(SQLiteDatabase database, int version);

   protected abstract void onUpgrade2(SQLiteDatabase database, int oldVersion, int newVersion);
}

/*
 * Creates the search_record table and its visits-and-date index; the open and upgrade hooks do
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public final class SearchRecordDbHelper extends DbHelperBase {
   private Context context;

   /**
    * Uses the no-argument base constructor, so the base mContext stays null and only this class's
    * own field holds the context.
    */
   public SearchRecordDbHelper(Context context) {
      this.context = context;
   }

   @Override
   public final void onCreate2(SQLiteDatabase database) {
      try {
         database.execSQL("CREATE TABLE IF NOT EXISTS search_record (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,title TEXT NOT NULL DEFAULT \'\',url TEXT NOT NULL DEFAULT \'\',visits INTEGER NOT NULL DEFAULT 0,date INTEGER NOT NULL DEFAULT 0);");
      } catch (SQLException e) {
         e.printStackTrace();
      }

      // Runs in its own try block, so the index is still attempted when the table statement
      // throws.
      try {
         database.execSQL("CREATE INDEX IF NOT EXISTS sr_idx_visits_date ON search_record (visits,date);");
      } catch (SQLException e) {
         e.printStackTrace();
      }

   }

   @Override
   public final void onOpen(SQLiteDatabase database, int version) {
   }

   @Override
   protected final void onUpgrade2(SQLiteDatabase database, int oldVersion, int newVersion) {
   }
}

/*
 * Creates the read_later table when the database is first built; the open and upgrade hooks leave
 * it as it is.
 */
package unnamed;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public final class ReadLaterDbHelper extends DbHelperBase {
   private Context mContext2;

   public ReadLaterDbHelper(Context context) {
      super(context);
      this.mContext2 = context;
   }

   @Override
   protected final void onCreate2(SQLiteDatabase database) {
      try {
         // IF NOT EXISTS lets this run against a database that already has the table. An
         // SQLException is printed and not passed on, but other exception types still propagate.
         database.execSQL("CREATE TABLE IF NOT EXISTS read_later (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,url TEXT NOT NULL,title TEXT NOT NULL DEFAULT \'\',local_file_path TEXT, pic_path TEXT, readed INTEGER NOT NULL DEFAULT 0, add_time INTEGER NOT NULL DEFAULT 0, favourite INTEGER);");
      } catch (SQLException e) {
         e.printStackTrace();
      }
   }

   @Override
   protected final void onOpen(SQLiteDatabase database, int version) {
   }

   @Override
   protected final void onUpgrade2(SQLiteDatabase database, int oldVersion, int newVersion) {
   }
}

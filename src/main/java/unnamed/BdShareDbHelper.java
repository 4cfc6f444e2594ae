/*
 * Opens the "bdshare.db" database through DatabaseOpenHelper and creates the video table when the
 * database is first built. Upgrades leave the schema as it is.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.browser.framework.database.BdShareProvider;

public final class BdShareDbHelper extends DatabaseOpenHelper {
   private Context context;
   final BdShareProvider provider2;

   public BdShareDbHelper(BdShareProvider provider, Context context) {
      super(provider, context, "bdshare.db");
      this.provider2 = provider;
      this.context = context;
   }

   @Override
   public final void onCreate(SQLiteDatabase database) {
      try {
         // IF NOT EXISTS makes this a no-op when the video table already exists. Any failure is
         // printed and swallowed, so the caller never learns that creation failed.
         database.execSQL("CREATE TABLE IF NOT EXISTS video (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,type INTEGER NOT NULL DEFAULT 0,state INTEGER NOT NULL DEFAULT 1,play_record TEXT NOT NULL DEFAULT \'\',create_time INTEGER NOT NULL DEFAULT 0,access_time INTEGER NOT NULL DEFAULT 0,reserve TEXT NOT NULL DEFAULT \'\');");
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Does nothing, so a version change keeps existing tables and rows unchanged.
    */
   @Override
   public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
   }
}

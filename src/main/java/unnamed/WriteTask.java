/*
 * Runs search-record writes on the database it is handed, branching on the request's what code.
 * For 301 it raises visits and refreshes the date of the row with the item's id. For 501 it merges
 * by title, either inserting a new row or updating the existing one. It then calls the request's
 * completion callback and always returns null.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

final class WriteTask implements DbAction {
   private SQLiteDatabase database;
   final SearchRecordStore store;

   private WriteTask(SearchRecordStore store) {
      this.store = store;
      this.database = null;
   }

   WriteTask(SearchRecordStore store, byte unused) {
      this(store);
   }

   @Override
   public final Object execute(SQLiteDatabase db, Object arg) {
      this.database = db;

      try {
         DbRequest2 request = (DbRequest2)arg;
         switch(request.what) {
         case 301:
            SearchRecordItem target = (SearchRecordItem)request.item;
            // When no row has that id, nothing is updated.
            SearchRecordItem existing = this.store.findById(this.database, target.id);
            if(existing != null) {
               long now = System.currentTimeMillis();
               ContentValues values = new ContentValues();
               values.put("visits", Long.valueOf(1L + existing.visits));
               values.put("date", Long.valueOf(now));
               String where = "_id=" + target.id;
               this.database.update("search_record", values, where, (String[])null);
            }
            break;
         case 501:
            SearchRecordItem newItem = (SearchRecordItem)request.item;
            SearchRecordItem sameTitle = this.store.findByTitle(this.database, newItem.title);
            ContentValues values = new ContentValues();
            // Titles match exactly, so the same title with a different url updates the first row
            // returned and leaves that row's url unchanged.
            if(sameTitle == null) {
               values.put("title", newItem.title);
               values.put("url", newItem.url);
               // A new record starts at one visit, stamped with the current time in milliseconds.
               values.put("visits", Integer.valueOf(1));
               values.put("date", Long.valueOf(System.currentTimeMillis()));
               BrowserDbHelper.removeNullValues(values);
               this.database.insert("search_record", (String)null, values);
            } else {
               long now = System.currentTimeMillis();
               values.put("visits", Long.valueOf(sameTitle.visits + 1L));
               values.put("date", Long.valueOf(now));
               String where = "_id=" + sameTitle.id;
               this.database.update("search_record", values, where, (String[])null);
            }
            break;
         default:
            break;
         }

         // An exception thrown during the write is caught below, which skips this callback; the
         // method still returns null.
         if(request.callback != null) {
            if(request.message != null) {
               request.message.obj = null;
            }

            request.callback.onComplete(request.message);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return null;
   }
}

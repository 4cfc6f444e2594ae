/*
 * Receives results of SearchRecordStore's background database work and keeps search_record from
 * growing without limit. Each add advances the store's trimCounter, which requests a row count at
 * most once every 20 adds. When that count, delivered under token 1002, exceeds 20000, rows older
 * than the 10001st newest date are deleted.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class SearchQueryHandler extends AsyncDbHandler {
   final SearchRecordStore store;

   public SearchQueryHandler(SearchRecordStore store, SQLiteDatabase database) {
      super(database);
      this.store = store;
   }

   @Override
   protected final void onInsertResult(int token, long rowId) {
      switch(token) {
      case 101:
         // The count query runs on the first successful insert and then once every 20 of them.
         if(rowId > 0L) {
            if(this.store.trimCounter == 0) {
               this.store.queryCount();
            }
            ++this.store.trimCounter;
            if(this.store.trimCounter == 20) {
               this.store.trimCounter = 0;
            }
         }

         return;
      default:
      }
   }

   @Override
   protected final void onQueryResult(int token, Cursor cursor) {
      switch(token) {
      case 1002:
         if(cursor != null) {
            if(cursor.getCount() > 0) {
               cursor.moveToFirst();
               // above 20000 rows, drop everything older than the 10000th newest record
               if(cursor.getLong(0) > 20000L) {
                  String[] columns = new String[]{"date"};
                  Cursor dateCursor = null;

                  try {
                     // Offset 10000 with limit 1 returns the 10001st newest date, so the delete
                     // keeps that row, the 10000 newer ones and any rows that share its date.
                     dateCursor = this.store.database.query("search_record", columns, (String)null, (String[])null, (String)null, (String)null, "date DESC " + " LIMIT 10000,1");
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  // If that query threw, dateCursor stays null and nothing is deleted this round;
                  // a later count above 20000 triggers the same trim again.
                  if(dateCursor != null) {
                     if(dateCursor.getCount() > 0) {
                        dateCursor.moveToFirst();
                        long cutoffDate = dateCursor.getLong(0);
                        String where = "date < " + cutoffDate;

                        try {
                           this.store.database.delete("search_record", where, (String[])null);
                        } catch (Exception e) {
                           e.printStackTrace();
                        }
                     }

                     dateCursor.close();
                  }
               }
            }

            cursor.close();
         }
      default:
      }
   }

   @Override
   protected final void onAsyncEvent(int token, Object cookie, Object result) {
      switch(token) {
      case 501:
         // The same counter as in onInsertResult; a count query is made once every 20 adds.
         if(this.store.trimCounter == 0) {
            this.store.queryCount();
         }
         ++this.store.trimCounter;
         if(this.store.trimCounter == 20) {
            this.store.trimCounter = 0;
         }

         return;
      case 502:
         // Token 502 requests a count on every event, without using the counter.
         this.store.queryCount();
         return;
      default:
      }
   }
}

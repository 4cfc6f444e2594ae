/*
 * Stores search queries in the search_record table and reads them back newest first. Adds and
 * async clears are posted to SearchQueryHandler, with WriteTask doing the add. getRecent, search
 * and clear run directly on the calling thread. The handler shares this class's database and
 * trimCounter to count adds and trim old rows.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class SearchRecordStore {
   public static long NO_ID = -1L;
   /**
    * The trim logic in SearchQueryHandler uses the literal values 20000 and 10000, not these
    * fields.
    */
   private final int MAX_RECORDS = 20000;
   private final int TRIM_TO = 10000;
   private final int MSG_TRIM_CHECK = 101;
   private final int MSG_EXTRA_201 = 201;
   private final int MSG_CLEAR = 203;
   private final int MSG_UPDATE = 301;
   private final int MSG_ADD = 501;
   private final int MSG_REFRESH = 502;
   private final int MSG_COUNT = 1002;
   private final String TABLE_NAME = "search_record";
   private static SearchRecordStore sInstance = null;
   private SearchQueryHandler queryHandler = null;
   /**
    * Package-visible so SearchQueryHandler can run its trim queries on the same connection.
    */
   SQLiteDatabase database = null;
   private WriteTask writeTask = null;
   /**
    * Cycles from 0 to 19 as adds complete; a count query is posted each time it is 0.
    */
   int trimCounter = 0;

   private SearchRecordStore() {
      // The singleton path uses the shared BrowserDbHelper; the public constructor below builds
      // its own helper from the context.
      this.database = BrowserDbHelper.getInstance().getWritableDatabase();
      this.queryHandler = new SearchQueryHandler(this, database);
      this.writeTask = new WriteTask(this, (byte)0);
   }

   public SearchRecordStore(Context context) {
      this.database = (new BrowserDbHelper(context)).getWritableDatabase();
      this.queryHandler = new SearchQueryHandler(this, database);
      this.writeTask = new WriteTask(this, (byte)0);
   }

   SearchRecordItem findById(SQLiteDatabase db, long id) {
      // The id is concatenated into the selection. A query that throws leaves cursor null, so the
      // method returns null.
      String selection = "_id=" + id;
      Cursor cursor = null;

      try {
         cursor = db.query("search_record", (String[])null, selection, (String[])null, (String)null, (String)null, (String)null);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return this.cursorToItem(cursor);
   }

   SearchRecordItem findByTitle(SQLiteDatabase db, String title) {
      String[] selectionArgs = new String[]{title};
      Cursor cursor = null;

      try {
         // The title is bound as an argument, so quotes in it need no escaping; only the first
         // matching row is read.
         cursor = db.query("search_record", (String[])null, "title=?", selectionArgs, (String)null, (String)null, (String)null, (String)null);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return this.cursorToItem(cursor);
   }

   /**
    * Returns null for a null cursor and an empty array for no rows, and closes the cursor after
    * reading every row in order.
    */
   private static SearchRecord[] cursorToRecords(Cursor cursor) {
      SearchRecord[] records = null;
      if(cursor != null) {
         int count = cursor.getCount();
         records = new SearchRecord[count];
         int idIndex = cursor.getColumnIndex("_id");
         int titleIndex = cursor.getColumnIndex("title");
         int urlIndex = cursor.getColumnIndex("url");
         int visitsIndex = cursor.getColumnIndex("visits");
         int dateIndex = cursor.getColumnIndex("date");

         for(int i = 0; i < count; ++i) {
            cursor.moveToNext();
            SearchRecord record = new SearchRecord();
            record.id = cursor.getLong(idIndex);
            record.title = cursor.getString(titleIndex);
            record.url = cursor.getString(urlIndex);
            record.visits = cursor.getLong(visitsIndex);
            record.date = cursor.getLong(dateIndex);
            records[i] = record;
         }

         cursor.close();
      }

      return records;
   }

   public static final SearchRecordStore getInstance() {
      // Created lazily on the first call; later calls return the same store.
      if(sInstance == null) {
         sInstance = new SearchRecordStore();
      }

      return sInstance;
   }

   private SearchRecordItem cursorToItem(Cursor cursor) {
      SearchRecordItem item = null;
      if(cursor != null) {
         int idIndex = cursor.getColumnIndex("_id");
         int titleIndex = cursor.getColumnIndex("title");
         int urlIndex = cursor.getColumnIndex("url");
         int visitsIndex = cursor.getColumnIndex("visits");
         int dateIndex = cursor.getColumnIndex("date");
         // An empty result gives null; the cursor is closed either way.
         if(cursor.getCount() != 0) {
            item = new SearchRecordItem(this, (byte)0);
            cursor.moveToFirst();
            item.id = cursor.getLong(idIndex);
            item.title = cursor.getString(titleIndex);
            item.url = cursor.getString(urlIndex);
            item.visits = cursor.getLong(visitsIndex);
            item.date = cursor.getLong(dateIndex);
         }

         cursor.close();
      }

      return item;
   }

   final void queryCount() {
      String[] columns = new String[]{"count(*) AS count"};
      // Posts token 1002, whose single-column result SearchQueryHandler.onQueryResult reads to
      // decide whether to trim.
      this.queryHandler.postQuery(1002, "search_record", columns, (String)null, (String)null);
   }

   public final void close() {
      if(this.database.isOpen()) {
         this.database.close();
         this.database = null;
         this.queryHandler = null;
      }

   }

   public final void addRecord(String title, String url) {
      SearchRecordItem item = new SearchRecordItem(this, (byte)0);
      item.title = title;
      item.url = url;
      DbRequest2 request = new DbRequest2(this, (byte)0);
      request.item = item;
      request.what = 501;
      // Token 501 is the one SearchQueryHandler.onAsyncEvent counts toward a trim check; WriteTask
      // performs the title merge.
      this.queryHandler.postTask(501, null, this.writeTask, request);
   }

   public final SearchRecord[] getRecent(long limit) {
      String orderBy = "date DESC ";
      // A limit of 0 or less returns every row; for example, limit 5 appends LIMIT 5 to the ORDER
      // BY text.
      if(limit > 0L) {
         orderBy = "date DESC " + " LIMIT " + limit;
      }

      Cursor cursor = this.database.query("search_record", (String[])null, (String)null, (String[])null, (String)null, (String)null, orderBy);
      return cursorToRecords(cursor);
   }

   public final SearchRecord[] search(String[] keywords) {
      int keywordCount = 0;
      if(keywords != null) {
         keywordCount = keywords.length;
      }

      // With no keywords the selection stays 1=1 and every row matches.
      String selection = "1=1";
      // each keyword takes a LIKE pattern and an escape character
      String[] selectionArgs = new String[keywordCount + 0 << 1];
      if(keywordCount > 0) {
         // Two keywords give the selection 1=1 AND ((title LIKE ? ESCAPE ?) OR (title LIKE ?
         // ESCAPE ?) ) with four arguments; the substring drops the trailing OR.
         selection = "1=1" + " AND (";
         int argIndex = 0;

         for(int i = 0; i < keywordCount; ++i) {
            selection = selection + "(title LIKE ? ESCAPE ?) OR ";
            int escapeIndex = argIndex + 1;
            // Keywords are used as patterns exactly as given; no % wildcards are added here, so a
            // caller must supply them for partial matches.
            selectionArgs[argIndex] = keywords[i];
            argIndex = escapeIndex + 1;
            selectionArgs[escapeIndex] = "\'";
         }

         selection = selection.substring(0, selection.length() - 3) + ")";
      }

      String orderBy = "date DESC ";
      if(0L > 0L) {
         orderBy = "date DESC " + "LIMIT 0";
      }

      SQLiteDatabase db = this.database;
      Cursor cursor = null;

      try {
         cursor = db.query("search_record", (String[])null, selection, selectionArgs, (String)null, (String)null, orderBy);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return cursorToRecords(cursor);
   }

   public final void clearAsync() {
      // Deletes every row in the background under token 203; clear below does the same on the
      // calling thread.
      this.queryHandler.postDelete(203, "search_record", null);
   }

   public final void clear() {
      try {
         this.database.delete("search_record", (String)null, (String[])null);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}

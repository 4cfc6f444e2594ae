/*
 * Creates the bookmark table and its three indexes on first creation, then seeds default bookmarks
 * from two parallel resource text arrays. Each DDL statement has its own try, so one failure does
 * not stop the rest. The seeded rows sit at parent 0, with positions starting at 1000000 and
 * stepping by 1000000. Each row's date is one millisecond earlier than the one before, so the
 * first resource entry is the newest. Upgrade and open do nothing.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public final class BookmarkTableCreator extends DbHelperBase {
	
    private Context context;

    public BookmarkTableCreator(final Context context) {
        this.context = context;
    }
    
    @Override
    protected final void onUpgrade2(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }
    
    @Override
    public final void onCreate2(final SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS bookmark (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,type INTEGER NOT NULL,title TEXT NOT NULL DEFAULT '',url TEXT NOT NULL DEFAULT '',visits INTEGER NOT NULL DEFAULT 0,date INTEGER NOT NULL DEFAULT 0,parent INTEGER NOT NULL DEFAULT 0,position INTEGER NOT NULL DEFAULT 0);");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            // Matches the parent-and-position queries used to list and order children.
            db.execSQL("CREATE INDEX IF NOT EXISTS bk_idx_parent_position ON bookmark (parent,position);");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            db.execSQL("CREATE INDEX IF NOT EXISTS bk_idx_visits_date ON bookmark (visits,date);");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            db.execSQL("CREATE INDEX IF NOT EXISTS bk_idx_date ON bookmark (date);");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Default bookmarks from resources: titles and matching urls.
        final CharSequence[] titles = this.context.getResources().getTextArray(2131165211);
        final CharSequence[] urls = this.context.getResources().getTextArray(2131165212);
        BrowserDbHelper.getInstance();
        BrowserDbHelper.stripServerPrefixes(urls);
        long pos = 1000000L;
        final long curr_time = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        // All seed inserts share one transaction. A failed insert is logged and skipped, and the
        // rest still commit.
        db.beginTransaction();
        for (int length = titles.length, i = 0; i < length; ++i) {
            values.clear();
            values.put("type", 1);
            values.put("title", titles[i].toString());
            values.put("url", urls[i].toString());
            values.put("position", pos);
            // For example, with time T the first row gets date T and the third gets T-2.
            values.put("date", (curr_time - i));
            try {
                db.insert("bookmark", null, values);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            pos += 1000000L;
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }
    
    @Override
    public final void onOpen(final SQLiteDatabase db, final int version) {
    }
}

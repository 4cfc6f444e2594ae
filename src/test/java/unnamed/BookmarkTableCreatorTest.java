/*
 * Creates the bookmark table in an in-memory SQLite database through
 * BookmarkTableCreator.onCreate2, then checks the seeded rows against the resource arrays and the
 * column defaults of a bare insert.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.browserhd.inter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bookmark table's given SQL and the default bookmarks a new install starts with. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTableCreatorTest {

    @Test
    public void aNewTableHoldsTheDefaultBookmarksInResourceOrderAndFillsColumnDefaults() {
        // create(null) gives an in-memory database, so nothing carries over between tests.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        new BookmarkTableCreator(RuntimeEnvironment.getApplication()).onCreate2(db);

        Resources res = RuntimeEnvironment.getApplication().getResources();
        CharSequence[] titles = res.getTextArray(R.array.default_bookmark_titles);
        CharSequence[] urls = res.getTextArray(R.array.default_bookmark_urls);
        // Sorting by date descending yields the rows in resource order, which the loop relies on
        // when it indexes titles and urls by i.
        Cursor c = db.rawQuery("SELECT title, url, type, parent, position FROM bookmark ORDER BY date DESC", null);
        assertEquals(titles.length, c.getCount());
        for (int i = 0; c.moveToNext(); i++) {
            assertEquals(titles[i].toString(), c.getString(0));
            assertEquals(urls[i].toString(), c.getString(1));
            assertEquals(1, c.getInt(2));
            assertEquals(0, c.getLong(3));
            // Positions step by a million: row 0 sits at 1000000, row 1 at 2000000.
            assertEquals(1000000L * (i + 1), c.getLong(4));
        }
        c.close();

        ContentValues folder = new ContentValues();
        folder.put("type", 6);
        // Only type is given, so every other column shows its table default: empty strings for
        // title and url, and zero for visits, date, parent and position.
        long id = db.insert("bookmark", null, folder);
        c = db.rawQuery("SELECT title, url, visits, date, parent, position FROM bookmark WHERE _id = " + id, null);
        c.moveToFirst();
        assertEquals("", c.getString(0));
        assertEquals("", c.getString(1));
        for (int column = 2; column < 6; column++) {
            assertEquals(0, c.getLong(column));
        }
        c.close();
        db.close();
    }
}

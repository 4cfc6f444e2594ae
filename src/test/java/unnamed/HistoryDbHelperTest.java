/*
 * Creates the history table in an in-memory SQLite database through HistoryDbHelper.onCreate2 and
 * checks the defaults a row gets when only its url is inserted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryDbHelperTest {

    @Test
    public void historyTableFillsDefaultsForAVisitedUrl() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        new HistoryDbHelper(RuntimeEnvironment.getApplication()).onCreate2(db);

        ContentValues values = new ContentValues();
        values.put("url", "http://example.com/");
        // title, visits and date are left out, so they take the table's defaults: an empty title
        // and zero for the other two.
        db.insert("history", null, values);

        Cursor c = db.rawQuery("SELECT title, visits, date FROM history WHERE url = ?",
                new String[] {"http://example.com/"});
        c.moveToFirst();
        assertEquals("", c.getString(0));
        assertEquals(0, c.getInt(1));
        assertEquals(0, c.getLong(2));
        c.close();
        db.close();
    }
}

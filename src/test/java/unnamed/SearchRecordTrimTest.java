/*
 * Checks SearchRecordStore on its search_record table: a repeated title merges into one row, and
 * an insert that takes the table above 20000 rows trims it to the newest 10000 old rows plus the
 * new one. The tests write rows straight into store.database to build large tables quickly, then
 * call addRecord. Because addRecord completes later, waitForWrites polls the row count and idles
 * the main looper before anything is read back through getRecent or search.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SearchRecordStore's rules: a repeated search counts a visit; above 20000 rows the oldest go. */
@RunWith(RobolectricTestRunner.class)
public class SearchRecordTrimTest {

    @Test
    public void aRepeatedSearchIsOneRowWithMoreVisits() throws Exception {
        SearchRecordStore store = new SearchRecordStore(RuntimeEnvironment.getApplication());
        // clear empties the table so that rows left from earlier tests do not count.
        store.clear();
        store.addRecord("kiwi", "http://www.google.com/m/search?q=kiwi");
        store.addRecord("pear", "http://www.google.com/m/search?q=pear");
        store.addRecord("kiwi", "http://m.bing.com/search?q=kiwi");
        // Waits for two rows, then one extra round so that the third addRecord, which adds no row,
        // has also been applied.
        waitForWrites(store, 2, 1);

        SearchRecord[] recent = store.getRecent(0);
        assertEquals(2, recent.length);
        // the repeat is the newest, keeps its first URL and has two visits
        assertEquals("kiwi", recent[0].title);
        assertEquals("http://www.google.com/m/search?q=kiwi", recent[0].url);
        assertEquals(2, recent[0].visits);
        // A trailing % matches any ending, so pe% finds pear.
        assertEquals("pear", store.search(new String[] {"pe%"})[0].title);
    }

    @Test
    public void aboveTwentyThousandRecordsOnlyTheNewestTenThousandAndOneStay() throws Exception {
        SearchRecordStore atLimit = new SearchRecordStore(RuntimeEnvironment.getApplication());
        atLimit.clear();
        // 19999 old rows plus one new row make exactly 20000, which is not above the limit, so
        // nothing is trimmed.
        fill(atLimit.database, 19999);
        atLimit.addRecord("new", "http://www.google.com/m/search?q=new");
        waitForWrites(atLimit, 20000, 0);
        assertEquals(20000, count(atLimit.database));

        SearchRecordStore overLimit = new SearchRecordStore(RuntimeEnvironment.getApplication());
        overLimit.clear();
        // 20001 old rows plus the new one make 20002; the old rows dated 1 to 10001 are removed,
        // leaving 10000 old rows and the new one, 10001 in all.
        fill(overLimit.database, 20001);
        overLimit.addRecord("new", "http://www.google.com/m/search?q=new");
        waitForWrites(overLimit, 10001, 0);
        // the new record and the 10000 newest of the old ones (dates 10002..20001)
        assertEquals(10001, count(overLimit.database));
        assertEquals("new", overLimit.getRecent(1)[0].title);
        // In getRecent(0) the last entry, index 10000 of 10001, is the oldest row kept, dated
        // 10002.
        assertEquals(10002, overLimit.getRecent(0)[10000].date);
    }

    /** Old records dated 1..n. */
    private static void fill(SQLiteDatabase db, int n) {
        // One transaction turns the thousands of inserts into a single commit; the ContentValues
        // object is reused, and each put replaces the previous row's value.
        db.beginTransaction();
        ContentValues values = new ContentValues();
        for (int i = 1; i <= n; i++) {
            values.put("title", "old " + i);
            values.put("url", "http://www.google.com/m/search?q=old+" + i);
            values.put("visits", 1);
            // Dates run from 1 to n, so a higher date is a newer row.
            values.put("date", (long) i);
            db.insert("search_record", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    private static long count(SQLiteDatabase db) {
        // Counts straight from the table, so the wait does not depend on the store's own queries.
        Cursor c = db.rawQuery("SELECT count(*) FROM search_record", null);
        c.moveToFirst();
        long n = c.getLong(0);
        c.close();
        return n;
    }

    /** The store writes on its worker thread and answers on the main looper; waits for rows. */
    private static void waitForWrites(SearchRecordStore store, long rows, int extraRounds)
            throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about five seconds), idling the main looper so
        // replies posted there run, until the table holds the expected number of rows.
        for (int i = 0; i < 100 && count(store.database) != rows; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Ten more rounds, plus extraRounds, let writes that leave the count unchanged, such as a
        // visit update, finish as well.
        for (int i = 0; i < 10 + extraRounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}

/*
 * Uses the content provider behind the share authority through the application's ContentResolver,
 * as another app would. The first test checks the defaults the table gives to columns that an
 * insert leaves out. The second checks that a row URI adds that row's id to any given selection,
 * that update and delete obey this, and that each insert tells observers the new row's URI. Both
 * tests count rows, so they rely on the table being empty when the test starts.
 */
package com.baidu.browser.framework.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The video play records that BdShareProvider serves under the manifest's authority. */
@RunWith(RobolectricTestRunner.class)
public class ShareProviderTest {
    /**
     * The whole video table; the URIs that insert returns add a row id after this path.
     */
    private static final Uri VIDEO = Uri.parse("content://com.baidu.browserhd.inter.share/video");

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Only play_record and create_time are set; every other column is left to the table's
     * defaults.
     */
    private static ContentValues record(String playRecord, long created) {
        ContentValues values = new ContentValues();
        values.put("play_record", playRecord);
        values.put("create_time", created);
        return values;
    }

    @Test
    public void aPlayRecordStoredThroughTheResolverIsReadBackWithTheTablesDefaults() {
        Uri row = resolver.insert(VIDEO, record("{\"url\":\"http://v.example/1\",\"pos\":42}", 1000L));

        // The projection fixes the column indexes that the asserts read: 0 is _id, and 5 is
        // reserve.
        Cursor c = resolver.query(VIDEO, new String[] {"_id", "play_record", "type", "state",
                "access_time", "reserve"}, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(ContentUris.parseId(row), c.getLong(0));
        assertEquals("{\"url\":\"http://v.example/1\",\"pos\":42}", c.getString(1));
        // Defaults of the columns the insert left out: type 0, state 1, access_time 0 and reserve
        // an empty string.
        assertEquals(0, c.getInt(2));
        assertEquals(1, c.getInt(3));
        assertEquals(0, c.getLong(4));
        assertEquals("", c.getString(5));
        c.close();
    }

    @Test
    public void aRowUriNarrowsTheSelectionAndChangesAreAnnounced() {
        final List<Uri> changes = new ArrayList<Uri>();
        // notifyForDescendants is true, so notifications on a row URI such as .../video/3 reach an
        // observer registered on the table URI.
        resolver.registerContentObserver(VIDEO, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changes.add(uri);
            }
        });
        Uri first = resolver.insert(VIDEO, record("a", 1L));
        Uri second = resolver.insert(VIDEO, record("b", 2L));

        // the row's id and the given selection both apply
        Cursor c = resolver.query(second, new String[] {"play_record"}, "create_time > ?",
                new String[] {"1"}, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("b", c.getString(0));
        c.close();
        c = resolver.query(first, null, "create_time > ?", new String[] {"1"}, null);
        assertEquals(0, c.getCount());
        c.close();

        ContentValues played = new ContentValues();
        played.put("access_time", 99L);
        // The update sets access_time to 99, so the delete on first with "access_time = 0" matches
        // nothing. Deleting second then leaves only first, holding 99.
        assertEquals(1, resolver.update(first, played, null, null));
        assertEquals(0, resolver.delete(first, "access_time = 0", null));
        assertEquals(1, resolver.delete(second, null, null));
        c = resolver.query(VIDEO, new String[] {"play_record", "access_time"}, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(99L, c.getLong(1));
        c.close();

        // each insert announces its row; a failed insert answers null and announces nothing
        assertTrue(changes.contains(first));
        assertTrue(changes.contains(second));
        // The count is taken so that the failed insert below can be shown to add no notification.
        int announced = changes.size();
        // An insert with no values at all returns null.
        assertNull(resolver.insert(VIDEO, new ContentValues()));
        assertEquals(announced, changes.size());
    }
}

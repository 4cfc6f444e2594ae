/*
 * Queries video_category through the shared BrowserDbHelper, using the code from
 * UrlUtil.getLanguage as the lang filter, and turns each row into a VideoRecord. One lazily
 * created instance is shared by all callers.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the video channels of the current country from the video_category table.
 */
public final class VideoRecordStore {

    private static VideoRecordStore instance;

    private VideoRecordStore() {
    }

    public static VideoRecordStore getInstance() {
        if (instance == null) {
            instance = new VideoRecordStore();
        }
        return instance;
    }

    /**
     * The channels stored for the current country, unsorted; empty when there are none or the
     * table cannot be read.
     */
    public List getRecords(Context context) {
        List records = new ArrayList();
        Cursor cursor = null;
        try {
            // The code is bound as a selection argument, so it is never pasted into the SQL text.
            cursor = BrowserDbHelper.getInstance().getReadableDatabase().query("video_category",
                    new String[] {"category_id", "name", "position"}, "lang=?",
                    new String[] {UrlUtil.getLanguage()}, null, null, null);
            // Columns are read by position in the projection's order: category_id, name, position.
            while (cursor.moveToNext()) {
                VideoRecord record = new VideoRecord();
                record.id = cursor.getString(0);
                record.name = cursor.getString(1);
                record.rank = cursor.getInt(2);
                records.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so a failed read does not leave the cursor open.
            if (cursor != null) {
                cursor.close();
            }
        }
        return records;
    }
}

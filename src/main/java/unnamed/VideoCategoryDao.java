/*
 * Reads rows of the video_category table for one language from the browser's writable database,
 * held by a lazily created single instance, and turns each into a VideoItem. Rows come ordered by
 * their position column ascending; column values are placed into VideoItem fields whose names
 * differ from the columns, so the mapping below is the one callers depend on. A failed query or an
 * empty result yields null rather than an empty list.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoCategoryDao {

    /**
     * 标志主数据库是否可以使用
     */
    private AtomicBoolean ready = new AtomicBoolean();

    /**
     * 主数据库
     */
    private SQLiteDatabase database;

    /**
     * Opens the database once when the instance is built and marks it ready.
     */
    private VideoCategoryDao() {
        this.database = BrowserDbHelper.getInstance().getWritableDatabase();
        ready.set(true);
    }

    private static VideoCategoryDao instance;

    public static final VideoCategoryDao getInstance() {

        if (instance != null) {
            return instance;
        }

        synchronized (VideoCategoryDao.class) {
            if (instance == null) {
                instance = new VideoCategoryDao();
            }
        }

        return instance;
    }

    public final List getCategories(String varLang) {
        Cursor cursor = null;
        String[] args = new String[1];
        String[] selectionArgs = args;
        selectionArgs[0] = varLang;
        // The exception is only printed; cursor then stays null and the method returns null.
        try {
            cursor = database.query("video_category",
 null,
                    "lang" + "=?",
                    selectionArgs, null, null,
                    "position" + " ASC");
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<VideoItem> resultList = null;

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                resultList = new ArrayList<VideoItem>();;
                int count = cursor.getCount();
                // Column indexes are looked up once, outside the row loop.
                int idIndex = cursor.getColumnIndex("_id");

                int langIndex = cursor.getColumnIndex("lang");
                int iconIndex = cursor.getColumnIndex("icon");

                int categoryIdIndex = cursor.getColumnIndex("category_id");

                cursor.getColumnIndex("add_date");

                cursor.getColumnIndex("update_date");

                int nameIndex = cursor.getColumnIndex("name");

                int typeIndex = cursor.getColumnIndex("type");

                int positionIndex = cursor
                        .getColumnIndex("position");

                int positionInScreenIndex = cursor
                        .getColumnIndex("position_in_screen");

                int inScreenIndex = cursor.getColumnIndex("in_screen");

                int inSubscriptionIndex = cursor
                        .getColumnIndex("in_subscription");
                int modifyByUserIndex = cursor
                        .getColumnIndex("modify_by_user");
                int iconInScreenIndex = cursor
                        .getColumnIndex("icon_in_screen");

                // The loop runs exactly getCount() times, moving from before the first row onto
                // each row in turn.
                for (int m = 0; m < count; m++) {
                    cursor.moveToNext();
                    VideoItem cardItem = new VideoItem();

                    // Row id goes into resumePosition, lang into mimeType, icon into fileName and
                    // category_id into url.
                    cardItem.resumePosition = cursor.getLong(idIndex);

                    cardItem.mimeType = (cursor.getString(langIndex));
                    cardItem.fileName = (cursor.getString(iconIndex));

                    cardItem.url = (cursor.getString(categoryIdIndex));

                    // name becomes title, type becomes thumbnailUrl, position becomes width and
                    // position_in_screen becomes priority.
                    cardItem.title = (cursor.getString(nameIndex));
                    cardItem.thumbnailUrl = (cursor.getString(typeIndex));
                    cardItem.width = (cursor.getInt(positionIndex));
                    cardItem.priority = (cursor.getInt(positionInScreenIndex));
                    // Text flags match y in any case: Y gives true, n or any other text gives
                    // false.
                    if (cursor.getString(modifyByUserIndex).equalsIgnoreCase("y")) {
                        cardItem.modifiedByUser = true;
                    } else {
                        cardItem.modifiedByUser = false;
                    }
                    if (cursor.getString(inScreenIndex).equalsIgnoreCase("y")) {
                        cardItem.inScreen = true;
                    } else {
                        cardItem.inScreen = false;
                    }
                    // in_subscription is stored as an integer instead: only 1 gives true, 0 or any
                    // other value false.
                    if (cursor.getInt(inSubscriptionIndex) == 1) {
                        cardItem.inSubscription = true;
                    } else {
                        cardItem.inSubscription = false;
                    }
                    cardItem.extraInfo = (cursor.getString(iconInScreenIndex));

                    resultList.add(cardItem);

                }
                // The cursor is closed on both the filled and the empty paths before returning.
                cursor.close();
            } else {
                cursor.close();
            }
        }

        return resultList;
    }
}

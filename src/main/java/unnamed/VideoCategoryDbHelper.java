/*
 * Creates and seeds the video_category table. createTable runs CREATE TABLE IF NOT EXISTS, then
 * reads item elements from a bundled raw XML resource and inserts one row per item. It is called
 * from onCreate2 for a new database and from onOpen when the version is 12 or lower, while
 * onUpgrade2 does nothing. Errors are printed, not rethrown, so opening the database continues
 * even if seeding stops part way.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.browser.inter.BdApplication;

import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class VideoCategoryDbHelper extends DbHelperBase {
    private Context context;

    public VideoCategoryDbHelper(final Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Static so a caller holding any SQLiteDatabase can use it. The import runs on every call,
     * whether or not the table already existed, and does not clear existing rows first.
     */
    public static void createTable(final SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS video_category (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,lang TEXT  DEFAULT '',icon TEXT NOT NULL DEFAULT '',name TEXT NOT NULL DEFAULT '',category_id TEXT NOT NULL DEFAULT '',type TEXT NOT NULL DEFAULT '',position INTEGER NOT NULL DEFAULT -1,position_in_screen INTEGER NOT NULL DEFAULT -1,in_screen TEXT NOT NULL DEFAULT '',in_subscription INTEGER NOT NULL DEFAULT 1,modify_by_user TEXT NOT NULL DEFAULT '',icon_in_screen TEXT NOT NULL DEFAULT '',reserve TEXT  DEFAULT '',add_date INTEGER NOT NULL DEFAULT 0,update_date INTEGER NOT NULL DEFAULT 0);";
        try {
            db.execSQL(sql);
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        // 插入数据
        importCategories(db);
    }

    /**
     * Walks the XML with a pull parser until END_DOCUMENT, acting only on item start tags.
     * Attributes are matched by exact name, and unknown ones are skipped.
     */
    private static void importCategories(final SQLiteDatabase db) {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(BdApplication.getContext().getResources().openRawResource(R.raw.video_category_localxml));
            XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
            pullParser.setInput(reader);

            // 逐个读取
            int eventType = pullParser.getEventType();
            VideoCategoryItem videoCategoryItem = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = pullParser.getName();
                        if (tag.equals("item")) {
                            // A fresh object for each item, so attribute values never carry over
                            // between items.
                            videoCategoryItem = new VideoCategoryItem();
                            // 获取元素内部的属性
                            int count = pullParser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                String attributeName = pullParser.getAttributeName(i);
                                String attributeValue = pullParser.getAttributeValue(i);
                                // An attribute missing from an item leaves its field as
                                // VideoCategoryItem initialises it, and that value is inserted.
                                if (attributeName.equals("icon")) {
                                    videoCategoryItem.icon = attributeValue;
                                } else if (attributeName.equals("text")) {
                                    videoCategoryItem.name = attributeValue;
                                } else if (attributeName.equals("lang")) {
                                    videoCategoryItem.lang = attributeValue;
                                } else if (attributeName.equals("id")) {
                                    videoCategoryItem.categoryId = attributeValue;
                                } else if (attributeName.equals("type")) {
                                    videoCategoryItem.type = attributeValue;
                                } else if (attributeName.equals("position")) {
                                    // One value fills both position columns, so position="3" gives
                                    // 3 in each. A non-numeric value throws NumberFormatException,
                                    // which ends the whole import but keeps the rows already
                                    // inserted.
                                    videoCategoryItem.position = Integer.parseInt(attributeValue);
                                    videoCategoryItem.positionInScreen = Integer.parseInt(attributeValue);
                                }
                            }
                            ContentValues videoCategoryValues = new ContentValues();
                            videoCategoryValues.put("icon", videoCategoryItem.icon);
                            videoCategoryValues.put("name", videoCategoryItem.name);
                            videoCategoryValues.put("category_id", videoCategoryItem.categoryId);
                            videoCategoryValues.put("lang", videoCategoryItem.lang);
                            videoCategoryValues.put("type", videoCategoryItem.type);
                            videoCategoryValues.put("position", videoCategoryItem.position);
                            videoCategoryValues.put("position_in_screen", videoCategoryItem.positionInScreen);
                            // Each imported category starts on screen and marked as not modified
                            // by the user.
                            videoCategoryValues.put("in_screen", "Y");
                            videoCategoryValues.put("in_subscription", 1);// 默认本地加载的都在首页显示
                            videoCategoryValues.put("modify_by_user", "N");
                            videoCategoryValues.put("icon_in_screen", "");
                            videoCategoryValues.put("reserve", "");
                            // Both dates are milliseconds since the epoch, read separately.
                            videoCategoryValues.put("add_date", System.currentTimeMillis());
                            videoCategoryValues.put("update_date", System.currentTimeMillis());
                            // The insert result is ignored, so a rejected row does not stop the
                            // loop.
                            db.insert("video_category", null, videoCategoryValues);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                // Text and other events are also stepped over here, and the switch ignores them.
                eventType = pullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the raw resource stream, whether parsing finished or
            // failed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate2(final SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    protected void onUpgrade2(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    @Override
    protected void onOpen(final SQLiteDatabase db, final int curVersion) {
        // An open that passes this check also imports the bundled categories again, because
        // createTable always imports.
        if (curVersion <= 12) {
            createTable(db);
        }
    }
}

/*
 * Creates the pic_category table and seeds it from the raw categories XML resource. onCreate2
 * always calls createTable, and onOpen calls it when the version is 12 or lower. createTable
 * issues CREATE TABLE IF NOT EXISTS and then inserts one row for each item element in the XML.
 * Seeded rows start with in_screen "Y", in_subscription 1 and modify_by_user "N". onUpgrade2 has
 * no steps.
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

/**
 * 专辑分类数据定义表
 *
 */
public final class PicCategoryDbHelper extends DbHelperBase {
    private Context context = null;

    public PicCategoryDbHelper(final Context context) {
        super(context);
        this.context = context;
    }

    private static void createTable(final SQLiteDatabase db) {
        // Every column except _id, lang and reserve is NOT NULL with a default, so an omitted
        // value becomes '', -1, 1 or 0. An explicit null put in ContentValues for a NOT NULL
        // column makes that insert fail instead.
        final String CREATE_PIC_CATEGORY = "CREATE TABLE IF NOT EXISTS pic_category (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,lang TEXT  DEFAULT '',icon TEXT NOT NULL DEFAULT '',name TEXT NOT NULL DEFAULT '',category_id TEXT NOT NULL DEFAULT '',type TEXT NOT NULL DEFAULT '',position INTEGER NOT NULL DEFAULT -1,position_in_screen INTEGER NOT NULL DEFAULT -1,in_screen TEXT NOT NULL DEFAULT '',in_subscription INTEGER NOT NULL DEFAULT 1,modify_by_user TEXT NOT NULL DEFAULT '',icon_in_screen TEXT NOT NULL DEFAULT '',reserve TEXT  DEFAULT '',add_date INTEGER NOT NULL DEFAULT 0,update_date INTEGER NOT NULL DEFAULT 0);";
        new StringBuilder("sql = ").append(CREATE_PIC_CATEGORY).toString();
        // A failed CREATE is only printed; the XML load still runs afterwards.
        try {
            db.execSQL(CREATE_PIC_CATEGORY);
        } catch (SQLException exp) {
            exp.printStackTrace();
        }
        loadCategoriesFromXml(db);
    }

    /**
     * 初始读取xml数据,插入到数据库中
     *
     * @param db
     * 数据库
     */
    private static void loadCategoriesFromXml(final SQLiteDatabase db) {

        InputStreamReader reader = null;
        XmlPullParser parser;
        try {
            // Reads the resource through BdApplication's context. Any exception, including a parse
            // error or a bad number, stops the rest of the load, but rows inserted before it
            // remain.
            reader = new InputStreamReader(BdApplication.getContext().getResources().openRawResource(R.raw.categories));
            parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(reader);
            // Walks parser events until END_DOCUMENT and acts only on start tags named item; other
            // elements and text are skipped.
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                if (eventType == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                    CardItem cardItem = new CardItem();
                    int attrCount = parser.getAttributeCount();
                    // Attributes are matched by name: icon to subIcon, text to name, lang to
                    // language, id to key, type to type, position to both list fields. Unknown
                    // attributes are ignored.
                    for (int i = 0; i < attrCount; i++) {
                        final String nodeName = parser.getAttributeName(i);
                        final String nodeValue = parser.getAttributeValue(i);
                        if (nodeName.equals("icon")) {
                            cardItem.subIcon = nodeValue;
                        } else if (nodeName.equals("text")) {
                            cardItem.name = nodeValue;
                        } else if (nodeName.equals("lang")) {
                            cardItem.language = nodeValue;
                        } else if (nodeName.equals("id")) {
                            cardItem.key = nodeValue;
                        } else if (nodeName.equals("type")) {
                            cardItem.type = nodeValue;
                        } else if (nodeName.equals("position")) {
                            // position must parse as an int. For position="3", listIndex and
                            // sortOrder both become 3; a non-numeric value throws and ends the
                            // whole load.
                            cardItem.listIndex = Integer.parseInt(nodeValue);
                            cardItem.sortOrder = Integer.parseInt(nodeValue);
                        }
                    }
                    ContentValues values = new ContentValues();
                    values.put("icon", cardItem.subIcon);
                    values.put("name", cardItem.name);
                    values.put("category_id", cardItem.key);
                    values.put("lang", cardItem.language);
                    values.put("type", cardItem.type);
                    values.put("position", cardItem.listIndex);
                    values.put("position_in_screen", cardItem.sortOrder);
                    // These seeded flags read back through getCategoriesByLang as forceAdd true,
                    // visible true and forceDelete false.
                    values.put("in_screen", "Y");
                    values.put("in_subscription", 1);
                    values.put("modify_by_user", "N");
                    values.put("icon_in_screen", "");
                    values.put("reserve", "");
                    values.put("add_date", System.currentTimeMillis());
                    values.put("update_date", System.currentTimeMillis());
                    // SQLiteDatabase.insert reports failure by returning -1 rather than throwing,
                    // so a rejected row is skipped and the loop goes on.
                    db.insert("pic_category", null, values);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reader is closed in finally, so it is released whether parsing finishes or
            // throws.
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
    public final void onCreate2(final SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    protected final void onOpen(final SQLiteDatabase db, final int version) {

        // At version 12 or below, createTable runs on every open: the CREATE IF NOT EXISTS
        // followed by the XML load.
        if (version <= 12) {
            createTable(db);
        }
    }

    @Override
    protected final void onUpgrade2(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }
}

/*
 * Reads and writes rows of the pic_category table through one writable database handle, taken from
 * BrowserDbHelper when the singleton is first built. Inserts, updates and deletes run on the
 * calling thread. saveCategoriesAsync and deleteCategoryAsync instead hand work to
 * DatabaseThreadPool as CategoryInsertJob and CategoryDeleteJob, which call back into
 * updateCategory and deleteByCategory. The constructor and the write methods set the shared
 * dataChanged flag to true. getCategoriesByLang turns matching rows back into CardItem objects,
 * reading the same columns that insertCategory fills.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.baidu.global.threadpool.DatabaseThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 专辑数据DBHelper类
 */
public class CategoryDao {

    /**
     * Created lazily by getInstance and shared by every caller and by the background jobs.
     */
    private static CategoryDao instance = null;

    /**
     * Obtained once in the constructor; every query and write in this class goes through this
     * handle.
     */
    private SQLiteDatabase database = null;

    /**
     * Marks that table contents may have changed; the constructor and the write methods set it to
     * true.
     */
    private AtomicBoolean dataChanged = new AtomicBoolean();

    private int pendingCount = 0;

    /**
     * 返回数据处理类单例
     */
    public static final CategoryDao getInstance() {
        // Fast path without locking once the instance exists; the synchronized block checks again,
        // so two racing first callers cannot each build an instance.
        if (instance != null) {
            return instance;
        } else {
            synchronized (CategoryDao.class) {
                if (instance == null) {
                    instance = new CategoryDao();
                }
                return instance;
            }
        }
    }

    /**
     * 初始化，获取数据库实例
     */
    private CategoryDao() {
        database = BrowserDbHelper.getInstance().getWritableDatabase();
        // A new instance counts as changed, so the flag starts true.
        dataChanged.set(true);
    }

    /**
     * 删除category表中数据
     *
     * @param categoryId
     * category_id
     */
    public final void deleteByCategory(String categoryId) {
        // Deletes every row whose category_id equals the argument, bound as a parameter; matching
        // nothing is not an error. Failures are printed and ignored, and the flag is still set.
        String where = "category_id=?";
        String[] args = {
            categoryId
        };
        try {
            database.delete("pic_category", where, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dataChanged.set(true);
    }

    /**
     * 更新分类
     *
     * @param categoryKey
     * category_id
     * @param icon
     * 图标
     * @param isEditMode
     * modify_by_user 列的值
     * @param typeInScreen
     * in_screen 列的值
     * @param visibility
     * in_subscription 列的值，-1 表示不更新
     * @param iconInScreen
     * icon_in_screen 列的值
     * @param position
     * position_in_screen 列的值，-1 表示不更新
     */
    public final void updateCategory(String categoryKey, String icon, String isEditMode, String typeInScreen, int visibility,
            String iconInScreen, int position) {
        // Only non-empty strings and values other than -1 go into the update, so null or "" leaves
        // a column untouched. For example, updateCategory("k", null, "Y", "", -1, null, 3) writes
        // modify_by_user="Y", position_in_screen=3 and update_date.
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(icon)) {
            values.put("icon", icon);
        }

        if (!TextUtils.isEmpty(isEditMode)) {
            values.put("modify_by_user", isEditMode);
        }
        if (!TextUtils.isEmpty(typeInScreen)) {
            values.put("in_screen", typeInScreen);
        }
        if (visibility != -1) {
            values.put("in_subscription", visibility);
        }
        if (!TextUtils.isEmpty(iconInScreen)) {
            values.put("icon_in_screen", iconInScreen);
        }
        if (position != -1) {
            values.put("position_in_screen", position);
        }
        // update_date is always written, so the ContentValues is never empty even when every other
        // argument is skipped.
        values.put("update_date", System.currentTimeMillis());

        String where = "category_id=?";
        String[] args = {
            categoryKey
        };
        // Unlike insert and delete, exceptions from this update are not caught. They reach the
        // caller, and the flag is then not set.
        database.update("pic_category", values, where, args);
        dataChanged.set(true);
    }

    /**
     * 异步更新专辑分类数据
     *
     * @param list
     * 分类信息
     */

    public final void saveCategoriesAsync(List list) {
        // Runs later on DatabaseThreadPool. The job calls updateCategory for each CardItem in the
        // list, so it changes existing rows rather than inserting new ones.
        DatabaseThreadPool.submit(new CategoryInsertJob(this, list));
    }

    /**
     * 插入专辑分类数据
     *
     * @param cardItem
     * 分类信息
     */
    public final void insertCategory(final CardItem cardItem) {
        // Field-to-column mapping: subIcon to icon, key to category_id, listIndex to position,
        // sortOrder to position_in_screen, extra to icon_in_screen. getCategoriesByLang reads them
        // back the same way.
        ContentValues values = new ContentValues();
        values.put("icon", cardItem.subIcon);
        values.put("name", cardItem.name);
        values.put("category_id", cardItem.key);
        values.put("lang", cardItem.language);
        values.put("type", cardItem.type);
        values.put("position", cardItem.listIndex);
        values.put("position_in_screen", cardItem.sortOrder);
        values.put("in_screen", cardItem.getForceAddValue());
        values.put("in_subscription", cardItem.getVisibleValue());
        values.put("modify_by_user", cardItem.getForceDeleteValue());
        values.put("icon_in_screen", cardItem.extra);
        values.put("reserve", "");
        values.put("add_date", System.currentTimeMillis());
        values.put("update_date", System.currentTimeMillis());

        try {
            // Insert failures are printed and ignored. Nothing here checks for an existing
            // category_id, and the schema has no unique constraint on it, so the same key can be
            // stored in more than one row.
            database.insert("pic_category", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dataChanged.set(true);
    }

    /**
     * 删除专辑分类数据
     *
     * @param category
     * 主题类别
     */
    public final void deleteCategoryAsync(String category) {
        // The delete runs later through CategoryDeleteJob, so the rows may still be present when
        // this method returns.
        DatabaseThreadPool.submit(new CategoryDeleteJob(this, category));
    }

    /**
     * 查找指定语言专辑分类数据
     *
     * @param lang
     * 语言
     * @return 列表
     */
    public final List getCategoriesByLang(String lang) {

        int size = 0;
        String selection = "lang=?";
        String[] selectionArgs = {
            lang
        };
        Cursor cursor = null;
        try {
            // Rows come back ordered by position, ascending; if the query throws, cursor stays
            // null.
            cursor = database.query("pic_category", null, selection, selectionArgs, null, null,
                    "position ASC");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null when the query fails or matches no rows, so callers receive null rather than
        // an empty list.
        List lst = null;

        if (cursor != null && cursor.getCount() > 0) {
            lst = new ArrayList();
            size = cursor.getCount();

            // Column indexes are looked up once, before the loop, rather than for every row.
            int ind_id = cursor.getColumnIndex(BaseColumns._ID);
            int ind_lang = cursor.getColumnIndex("lang");
            int ind_icon = cursor.getColumnIndex("icon");
            int ind_tag = cursor.getColumnIndex("category_id");
            int ind_add_date = cursor.getColumnIndex("add_date");
            int ind_update_date = cursor.getColumnIndex("update_date");
            int ind_name = cursor.getColumnIndex("name");
            int ind_type = cursor.getColumnIndex("type");
            int ind_position = cursor.getColumnIndex("position");
            int ind_position_in_screen = cursor.getColumnIndex("position_in_screen");
            int ind_in_screen = cursor.getColumnIndex("in_screen");
            int ind_in_subscription = cursor.getColumnIndex("in_subscription");
            int ind_modify_by_user = cursor.getColumnIndex("modify_by_user");
            int ind_icon_in_screen = cursor.getColumnIndex("icon_in_screen");

            for (int i = 0; i < size; i++) {
                // The cursor starts before the first row, so calling moveToNext at the top of each
                // pass visits rows 0 through size-1.
                cursor.moveToNext();
                CardItem item = new CardItem();
                item.remoteId = cursor.getLong(ind_id);
                item.language = cursor.getString(ind_lang);
                item.subIcon = cursor.getString(ind_icon);
                item.key = cursor.getString(ind_tag);
                item.name = cursor.getString(ind_name);
                item.type = cursor.getString(ind_type);
                item.listIndex = cursor.getInt(ind_position);
                item.sortOrder = cursor.getInt(ind_position_in_screen);
                // A text flag counts as true only when it equals "y" ignoring case; any other
                // value, including the '' default, gives false.
                if (cursor.getString(ind_modify_by_user).equalsIgnoreCase("y")) {
                    item.forceDelete = true;
                } else {
                    item.forceDelete = false;
                }
                if (cursor.getString(ind_in_screen).equalsIgnoreCase("y")) {
                    item.forceAdd = true;
                } else {
                    item.forceAdd = false;
                }
                // visible is true only for exactly 1; the column defaults to 1.
                if (cursor.getInt(ind_in_subscription) == 1) {
                    item.visible = true;
                } else {
                    item.visible = false;
                }
                item.extra = cursor.getString(ind_icon_in_screen);
                lst.add(item);
            }
            // The cursor is closed on both branches, so it is released whether or not rows were
            // found.
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return lst;
    }
}

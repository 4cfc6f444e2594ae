/*
 * Builds and maintains the "homepage" table of home-screen items as a tree: each row's parent
 * column holds its folder's _id, or 0 at the top level, and position orders siblings. When the
 * table is created, onCreate2 makes the table and index, readLocalItems parses a raw XML resource
 * chosen by region into nested HomeItem objects, and insertItems writes them depth-first, skipping
 * items findId already matches and spacing positions 1000000 apart. onOpen, for oldVersion 10 or
 * 11, adds a type-6 "Favorite" row and fills empty urls from a title map; onUpgrade2 deletes
 * type-6 rows when moving from 11 to 10. Most database errors are printed and skipped.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HomepageTable extends DbHelperBase {
    private static final String TAG = HomepageTable.class.getSimpleName();
    /**
     * Used only to reach resources in readLocalItems.
     */
    private Context context;

    public HomepageTable(Context context) {
        this.context = context;
    }

    /**
     * Returns the largest position among the children of parent plus 1000000, or 1000000 when
     * there are none or the query fails. For example, with a largest sibling position of 3000000
     * it returns 4000000. parent is a long concatenated straight into the selection.
     */
    private static long getNextPosition(SQLiteDatabase db, long parent) {
        Cursor c;
        String[] columns = {"position"};
        String selection = "parent=" + parent;
        try {
            c = db.query("homepage", columns, selection, null, null, null, "position DESC LIMIT 0,1");
        } catch (Exception e) {
            e.printStackTrace();
            c = null;
        }
        long pos = 1000000;
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                pos = 1000000 + c.getLong(0);
            }
            c.close();
        }
        return pos;
    }

    /**
     * Tries three matches in order, and the first that finds a row wins: src, then url with or
     * without a trailing slash, then title for type-4 items. Returns the _id of the first row
     * returned, or -1 when nothing matches. With no ordering, the row picked among several matches
     * is up to SQLite.
     */
    private static long findId(SQLiteDatabase db, HomeItem item) {
        Cursor c;
        long id = -1;
        // Empty src and the default icon are excluded, since any two items using that icon would
        // otherwise match each other.
        if (item.src != null && !item.src.equals("") && !item.src.equals("@drawable/home_icon_default")) {
            String[] columns = {"_id"};
            String selection = "src=?";
            String[] selections = {item.src};
            try {
                c = db.query("homepage", columns, selection, selections, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
                c = null;
            }
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    id = c.getLong(0);
                }
                c.close();
            }
        }
        if (id == -1 && item.url != null && !item.url.equals("")) {
            String url = item.url;
            String altUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url + "/";
            String[] columns2 = {"_id"};
            String selection2 = "url=? OR url=?";
            String[] selections2 = {url, altUrl};
            try {
                c = db.query("homepage", columns2, selection2, selections2, null, null, null);
            } catch (Exception e2) {
                e2.printStackTrace();
                c = null;
            }
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    id = c.getLong(0);
                }
                c.close();
            }
        }
        // Type-4 items are the ones whose children insertItems writes, so an existing row with the
        // same title is reused as their parent rather than duplicated.
        if (id == -1 && item.type == 4) {
            String[] columns3 = {"_id"};
            String selection3 = "title=?";
            String[] selections3 = {item.title};
            try {
                c = db.query("homepage", columns3, selection3, selections3, null, null, null);
            } catch (Exception e3) {
                e3.printStackTrace();
                c = null;
            }
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    id = c.getLong(0);
                }
                c.close();
            }
        }
        return id;
    }

    private static String normalizeUrl(String url) {
        // The getInstance result is discarded; the result comes from the static stripServerPrefix
        // call.
        BrowserDbHelper.getInstance();
        return BrowserDbHelper.stripServerPrefix(url);
    }

    /**
     * Streams the XML. Each <item> start tag creates a HomeItem and pushes it on the stack; its
     * end tag pops it and attaches it either to the returned top-level list or to the enclosing
     * item's children. Items whose url contains "type=0" are kept only when UrlUtil.isEnabled()
     * returns true. Any parse error stops the loop, and the method returns the top-level items
     * completed so far.
     */
    private List readLocalItems() {
        List list = new ArrayList<>();
        // items whose <item> element is still open, innermost last
        List stack = new ArrayList<>(4);
        InputStreamReader reader = null;
        try {
            Resources resources = context.getResources();
            // This default raw resource is replaced by another when RegionConfig reports one of
            // the listed region codes; other regions keep the default.
            int resId = 2131099651;
            String region = RegionConfig.getRegion();
            if (region.equals("in")) {
                resId = 2131099654;
            } else if (region.equals("id")) {
                resId = 2131099653;
            } else if (region.equals("mx")) {
                resId = 2131099655;
            } else if (region.equals("pt")) {
                resId = 2131099656;
            } else if (region.equals("eg")) {
                resId = 2131099652;
            } else if (region.equals("th")) {
                resId = 2131099657;
            }
            InputStream stream = resources.openRawResource(resId);
            reader = new InputStreamReader(stream);
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(reader);
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("item")) {
                        HomeItem item = new HomeItem(this);
                        int attributeCount = parser.getAttributeCount();
                        for (int i = 0; i < attributeCount; i++) {
                            String name = parser.getAttributeName(i);
                            String value = parser.getAttributeValue(i);
                            if (name.equals("type")) {
                                // Maps the XML type codes to stored type values: 1 becomes 3, 2
                                // becomes 4, 4 becomes 13 and 6 stays 6. Any other code leaves
                                // item.type unchanged; a non-numeric value throws and ends
                                // parsing.
                                switch (Integer.parseInt(value)) {
                                    case 1:
                                        item.type = 3L;
                                        break;
                                    case 2:
                                        item.type = 4L;
                                        break;
                                    case 4:
                                        item.type = 13L;
                                        break;
                                    case 6:
                                        item.type = 6L;
                                        break;
                                    default:
                                        break;
                                }
                            } else if (name.equals("text")) {
                                item.title = value;
                            } else if (name.equals("url")) {
                                // The url is normalized once here, and insertItems normalizes it
                                // again before storing.
                                item.url = normalizeUrl(value);
                            } else if (name.equals("src")) {
                                item.src = value;
                            } else if (name.equals("bgcolor")) {
                                item.bgcolor = value;
                            }
                        }
                        // Items get the time they were parsed, not a time from the XML.
                        item.date = System.currentTimeMillis();
                        stack.add(item);
                    }
                } else if (eventType == XmlPullParser.END_TAG && parser.getName().equals("item")) {
                    int size = stack.size();
                    // A stack size of 1 means the closing item is top-level. A filtered item is
                    // dropped together with any children already attached to it.
                    if (size == 1) {
                        HomeItem item = (HomeItem) stack.remove(size - 1);
                        if (item.url == null || !item.url.contains("type=0") || UrlUtil.isEnabled()) {
                            list.add(item);
                        }
                    } else if (size > 1) {
                        HomeItem item = (HomeItem) stack.remove(size - 1);
                        if (item.url == null || !item.url.contains("type=0") || UrlUtil.isEnabled()) {
                            // After the removal, the enclosing item is the new last element, at
                            // size - 2 of the original size.
                            HomeItem parentItem = (HomeItem) stack.get(size - 2);
                            if (parentItem.children == null) {
                                parentItem.children = new ArrayList<>();
                            }
                            parentItem.children.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * For each row with an empty url whose title is a key in map, sets url on every row with that
     * title. Any error stops the scan silently; the cursor is closed on every path, and other
     * Throwables are rethrown after closing.
     */
    private static void fillMissingUrls(SQLiteDatabase db, HashMap map) {
        Cursor c = null;
        try {
            c = db.query("homepage", new String[]{"title", "url"}, null, null, null, null, null);
            if (c != null) {
                int count = c.getCount();
                // Advancing once per counted row keeps the loop to exactly getCount iterations
                // starting from the first row.
                c.moveToFirst();
                int idxTitle = c.getColumnIndex("title");
                int idxUrl = c.getColumnIndex("url");
                ContentValues values = new ContentValues();
                for (int i = 0; i < count; i++) {
                    String title = c.getString(idxTitle);
                    String url = c.getString(idxUrl);
                    String fillUrl = (String) map.get(title);
                    if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(fillUrl)) {
                        values.put("url", fillUrl);
                        db.update("homepage", values, "title=?", new String[]{title});
                    }
                    c.moveToNext();
                }
            }
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception e) {
            }
        } catch (Exception e2) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e3) {
                }
            }
        } catch (Throwable th) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e4) {
                }
            }
            throw th;
        }
    }

    /**
     * Recursively writes items under parent. Positions start at getNextPosition and grow by
     * 1000000 for each item not skipped by the icon check, including items findId already matched,
     * which use up a position without being moved. For example, with siblings up to 2000000, the
     * first item gets 3000000 and the next 4000000. A type-4 item's children are written with its
     * new or found id as their parent.
     */
    private void insertItems(SQLiteDatabase db, List items, long parent) {
        long nextPos;
        if (items != null) {
            ContentValues values = new ContentValues();
            // The running position is read once per call and then advanced locally, so the
            // database is not queried again for each sibling.
            long nextPos2 = getNextPosition(db, parent);
            int size = items.size();
            for (int i = 0; i < size; i++) {
                HomeItem item = (HomeItem) items.get(i);
                MainPageStore.getInstance();
                String src = item.src;
                // items with one of these built-in icons are skipped
                boolean isVespaMainPageItem = src != null && !"".equals(src)
                        && ("@drawable/home_icon_bd_news".equals(src) || "@drawable/home_icon_bdnews".equals(src)
                        || "@drawable/home_icon_tieba".equals(src) || "@drawable/home_icon_zhidao".equals(src)
                        || "@drawable/home_icon_baiduapp".equals(src) || "@drawable/home_icon_bd_wenku".equals(src)
                        || "@drawable/home_icon_bd_pic".equals(src) || "@drawable/home_icon_bd_map".equals(src)
                        || "@drawable/home_icon_bd_space".equals(src) || "@drawable/home_icon_bd_baike".equals(src)
                        || "@drawable/home_icon_bdmusic".equals(src) || "@drawable/home_icon_music".equals(src)
                        || "@drawable/home_icon_bd_lvyou".equals(src) || "@drawable/home_icon_bd_shenbian".equals(src)
                        || "@drawable/home_icon_bd_shipin".equals(src));
                if (!isVespaMainPageItem) {
                    long newId = -1;
                    // An item that already has a row is not inserted again, but its id is still
                    // used as the parent for its children.
                    long id = findId(db, item);
                    if (id == -1) {
                        values.put("type", Long.valueOf(item.type));
                        values.put("title", item.title);
                        values.put("url", normalizeUrl(item.url));
                        values.put("src", item.src);
                        values.put("metadata", item.metadata);
                        values.put("visits", Long.valueOf(item.visits));
                        values.put("date", Long.valueOf(item.date));
                        values.put("parent", Long.valueOf(parent));
                        values.put("position", Long.valueOf(nextPos2));
                        values.put("bgcolor", item.bgcolor);
                        BrowserDbHelper.removeNullValues(values);
                        try {
                            newId = db.insert("homepage", null, values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        id = newId;
                        nextPos = nextPos2;
                    } else {
                        nextPos = nextPos2;
                    }
                    if (item.type == 4) {
                        insertItems(db, item.children, id);
                    }
                    // The step is added after each kept item, whether it was inserted or matched.
                    nextPos2 = nextPos + 1000000;
                }
            }
        }
    }

    /**
     * When exists is true, returns without inserting if any type-6 row is found; if that query
     * fails, it falls through and inserts. When exists is false, it always inserts. The Favorite
     * row goes at the top level with position 1000, which is smaller than the first position
     * insertItems gives in an empty folder (1000000).
     */
    private void insertFavoriteIfMissing(SQLiteDatabase db, boolean exists) {
        Cursor c = null;
        if (exists) {
            try {
                String[] selections = {"6"};
                c = db.query("homepage", null, "type=?", selections, null, null, null);
                if (c != null && c.getCount() > 0) {
                    if (c != null) {
                        try {
                            c.close();
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    return;
                }
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception e2) {
                    }
                }
            } catch (Exception e3) {
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception e4) {
                    }
                }
            } catch (Throwable th) {
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception e5) {
                    }
                }
                throw th;
            }
        }
        HomeItem homeItem = new HomeItem(this);
        homeItem.type = 6L;
        homeItem.title = "Favorite";
        homeItem.src = "@drawable/home_icon_favorites";
        homeItem.bgcolor = "#0075bf";
        homeItem.date = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("type", Long.valueOf(homeItem.type));
        values.put("title", homeItem.title);
        values.put("src", homeItem.src);
        values.put("metadata", homeItem.metadata);
        values.put("visits", Long.valueOf(homeItem.visits));
        values.put("date", Long.valueOf(homeItem.date));
        values.put("position", 1000);
        values.put("bgcolor", homeItem.bgcolor);
        BrowserDbHelper.removeNullValues(values);
        try {
            db.insert("homepage", null, values);
        } catch (Exception e6) {
            e6.printStackTrace();
        }
    }

    @Override
    public final void onCreate2(SQLiteDatabase db) {
        try {
            // Table creation errors are printed, not thrown, so the index creation and seeding
            // below are still attempted.
            db.execSQL("CREATE TABLE IF NOT EXISTS homepage(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,type INTEGER NOT NULL,title TEXT NOT NULL DEFAULT '',url TEXT NOT NULL DEFAULT '',src TEXT NOT NULL DEFAULT '',metadata TEXT NOT NULL DEFAULT '',visits INTEGER NOT NULL DEFAULT 0,date INTEGER NOT NULL DEFAULT 0,parent INTEGER NOT NULL DEFAULT 0,position INTEGER NOT NULL DEFAULT 0,bgcolor TEXT NOT NULL DEFAULT '');");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            db.execSQL("CREATE INDEX IF NOT EXISTS hp_idx_parent_position ON homepage (parent,position);");
        } catch (SQLException e2) {
            e2.printStackTrace();
        }
        // Seeds the top level, parent 0, from the XML resource parsed for the current region.
        insertItems(db, readLocalItems(), 0);
    }

    @Override
    public final void onOpen(SQLiteDatabase db, int oldVersion) {
        // From 10 the Favorite row is inserted unconditionally; from 11 it is inserted only if no
        // type-6 row exists. Either way the url fill below runs.
        if (oldVersion == 10) {
            insertFavoriteIfMissing(db, false);
        }
        if (oldVersion == 11) {
            insertFavoriteIfMissing(db, true);
        }
        if (oldVersion == 10 || oldVersion == 11) {
            HashMap map = new HashMap();
            map.put("Detik", "http://www.detik.com");
            map.put("Kompas", "http://www.kompas.com");
            map.put("Tokobagus", "http://www.tokobagus.com");
            map.put("Goal", "http://www.goal.com");
            map.put("Kaskus", "http://www.kaskus.co.id");
            map.put("R7", "http://www.r7.com");
            map.put("G1", "http://m.g1.com.br");
            map.put("truelife", "http://home.truelife.com");
            map.put("\u0e2a\u0e22\u0e32\u0e21\u0e01\u0e35\u0e2c\u0e32", "http://www.siamsport.co.th");
            map.put("\u0e44\u0e17\u0e22\u0e23\u0e31\u0e10", "http://www.thairath.co.th");
            map.put("OLX", "http://www.olx.in");
            map.put("ESPN Cricinfo", "http://www.espncricinfo.com");
            map.put("oneindia", "http://www.oneindia.in");
            map.put("rediff", "http://www.rediff.com");
            // Only rows whose url is still empty are changed, so running this again leaves filled
            // rows as they are.
            fillMissingUrls(db, map);
        }
    }

    @Override
    protected final void onUpgrade2(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only this exact pair of versions changes anything here: every type-6 row, including the
        // Favorite row added in onOpen, is removed.
        if (oldVersion == 11 && newVersion == 10) {
            String[] selections = {String.valueOf(6)};
            try {
                db.delete("homepage", "type=?", selections);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

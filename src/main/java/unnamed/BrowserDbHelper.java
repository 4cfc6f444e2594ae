/*
 * Opens the browser's shared SQLite database, dbbrowser.db at schema version 14, and hands its
 * create, upgrade and downgrade callbacks to a list of per-table helpers built by createHelpers.
 * Each callback walks that list in order and prints any exception from one helper instead of
 * propagating it, so the remaining helpers still run. A lazily built singleton on the application
 * object supplies the connection that HistoryManager and other callers open. Static helpers also
 * drop null entries from ContentValues and substitute GlobalConfig.serverUrl for the
 * URL_FROM_SERVER: marker.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.browser.inter.BdApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public final class BrowserDbHelper extends SQLiteOpenHelper {

	/**
	 * Created by the first getInstance call and returned by every later one.
	 */
	private static BrowserDbHelper instance = null;

	private Context context;
	private static final String DATABASE_NAME = "dbbrowser.db";
	private static final int DATABASE_VERSION = 14;

	public BrowserDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Replaces the first "URL_FROM_SERVER:" marker with GlobalConfig.serverUrl. Null and unmarked URLs
	 * come back unchanged.
	 */
	public static String stripServerPrefix(String url) {
		if (url != null && url.startsWith("URL_FROM_SERVER:")) {
			return url.replaceFirst("URL_FROM_SERVER:", GlobalConfig.serverUrl);
		}

		return url;
	}

	/**
	 * Uses the application object as context, so the helper does not depend on any single screen.
	 */
	public static BrowserDbHelper getInstance() {
		if (instance == null) {
			instance = new BrowserDbHelper(BdApplication.getInstance());
		}

		return instance;
	}

	/**
	 * Keys with null values are gathered first and removed after the loop, so no entry is removed
	 * while the iteration over valueSet is still running.
	 */
	public static void removeNullValues(ContentValues o) {
		Set<Entry<String, Object>> s = o.valueSet();
		Iterator<Entry<String, Object>> i = s.iterator();
		List links = new ArrayList();
		while (i.hasNext()) {
			Map.Entry<String, Object> e = i.next();
			if (e.getValue() == null) {
				links.add(e.getKey());
			}
		}

		int size = links.size();
		for (int no = 0; no < size; no++) {
			String key = (String) links.get(no);
			o.remove(key);
		}
	}

	/**
	 * Rewrites the given array in place and returns the same array. Each element is converted to a
	 * String, and the marker is replaced wherever it first occurs, not only at the start as in
	 * stripServerPrefix.
	 */
	public static CharSequence[] stripServerPrefixes(CharSequence[] array) {
		for (int i = 0; i < array.length; i++) {
			array[i] = array[i].toString().replaceFirst("URL_FROM_SERVER:",
					GlobalConfig.serverUrl);
		}

		return array;
	}

	/**
	 * Builds a fresh list of eight table helpers on each call; their order is the order in which
	 * tables are created or migrated.
	 */
	private List createHelpers() {
		List helpers = new ArrayList();
		helpers.add(new BookmarkTableCreator(this.context));
		helpers.add(new HistoryDbHelper(this.context));
		helpers.add(new HomepageTable(this.context));
		helpers.add(new SearchRecordDbHelper(this.context));
		helpers.add(new ReadLaterDbHelper(this.context));
		helpers.add(new VisitDatabaseHelper(this.context));
		helpers.add(new PicCategoryDbHelper(this.context));
		helpers.add(new VideoCategoryDbHelper(this.context));
		return helpers;
	}

	/**
	 * Each helper creates its own table in list order.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		List helpers = createHelpers();
		int size = helpers.size();
		DbHelperBase helper;
		for (int i = 0; i < size; i++) {
			helper = (DbHelperBase) helpers.get(i);
			try {
				helper.onCreate2(db);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Passes both versions unchanged to each helper's onUpgrade2, in list order.
	 */
	@Override
	public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		List helpers = createHelpers();
		int size = helpers.size();
		DbHelperBase helper;
		for (int i = 0; i < size; i++) {
			helper = (DbHelperBase) helpers.get(i);
			try {
				helper.onUpgrade2(db, oldVersion, newVersion);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates the video category table before the loop, then appends a second
	 * VideoCategoryDbHelper so the list holds nine entries, and calls onOpen with the old version
	 * on each.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		List helpers = createHelpers();
		VideoCategoryDbHelper videoDbHelper = new VideoCategoryDbHelper(
				this.context);
		VideoCategoryDbHelper.createTable(db);
		helpers.add(videoDbHelper);
		int size = helpers.size();
		DbHelperBase helper;
		for (int i = 0; i < size; i++) {
			helper = (DbHelperBase) helpers.get(i);
			try {
				helper.onOpen(db, oldVersion);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Builds the history schema on first creation: an auto-increment id with title, url, visits and
 * date columns, all non-null with defaults. It also adds indexes on (visits, date) and on date,
 * which match the two orderings HistoryDbHandler sorts by. Each statement has its own try, so a
 * failure is printed and the remaining statements still run; onOpen and onUpgrade2 do nothing.
 */
package unnamed;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public final class HistoryDbHelper extends DbHelperBase {

	private Context context;

	public HistoryDbHelper(Context context) {
		super();
		this.context = context;
	}
	// history数据库只有一个表格
	@Override
	public final void onCreate2(SQLiteDatabase db) {
		try {
			String sql = "CREATE TABLE IF NOT EXISTS history ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "title TEXT NOT NULL DEFAULT '',"
					+ "url TEXT NOT NULL DEFAULT '',"
					+ "visits INTEGER NOT NULL DEFAULT 0,"
					+ "date INTEGER NOT NULL DEFAULT 0" + ");";
			db.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			db.execSQL("CREATE INDEX IF NOT EXISTS ht_idx_visits_date ON history (visits,date);");
		} catch (SQLException exception) {
			exception.printStackTrace();
		}
		try {
			db.execSQL("CREATE INDEX IF NOT EXISTS ht_idx_date ON history (date);");
		} catch (SQLException exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public final void onOpen(SQLiteDatabase database, int mode) {

	}

	@Override
	protected final void onUpgrade2(SQLiteDatabase db, int oldVersion,
			int newVersion) {

	}
}

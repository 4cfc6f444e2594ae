package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*MainPage维护类*/
public final class MainPageStore {

	private static MainPageStore instance;

	public static MainPageStore getInstance() {
		if (instance == null) {
			instance = new MainPageStore();
		}

		return instance;
	}

	private MainPageStore() {

	}

	private final String TABLE_NAME = "mainpage";

	private SQLiteDatabase database = null;

	/**
	 * Relinks the items as a top-level chain; the -1 parent leaves each row's parent column as it
	 * is.
	 */
	private void linkChain(List idList) {
		linkChainUnder(idList, -1L);
	}

	/**
	 * Rewrites prev/next so the rows form a doubly linked chain in list order, with 0 marking both
	 * ends. For ids [5, 8, 9]: 5 gets prev 0 and next 8, 8 gets prev 5 and next 9, and 9 gets prev
	 * 8 and next 0. Elements must be Long, because of the casts below.
	 */
	private void linkChainUnder(List idList, long pid) {
		// prev, next, parent
		int size = idList.size();
		ContentValues o = new ContentValues();
		for (int i = 0; i < size; i++) {
			o.clear();
			// Only a non-negative pid moves the rows under a new parent.
			if (pid >= 0l) {
				o.put("parent", pid);
			}

			String whereClause = "_id=" + idList.get(i);
			if (i == 0) {
				o.put("prev", 0);
				if (size == 1) {
					o.put("next", 0);
				} else {
					o.put("next", (Long) idList.get(1));
				}
			} else if (i == size - 1) {
				o.put("prev", (Long) idList.get(i - 1));
				o.put("next", 0);
			} else {
				o.put("prev", (Long) idList.get(i - 1));
				o.put("next", (Long) idList.get(i + 1));
			}

			// There is one UPDATE per id, so a caller needing all-or-nothing must wrap this in a
			// transaction.
			database.update(TABLE_NAME, o, whereClause, null);
		}
	}

	/**
	 * Deletes every listed id in one statement, e.g. [3, 7] gives "_id in (3,7)". An empty list
	 * issues no delete.
	 */
	private void deleteIds(List idList) {
		String whereClause = "";
		int size = idList.size();
		if (size != 0) {
			whereClause += "_id in (";
			for (int i = 0; i < size - 1; i++) {
				whereClause += idList.get(i) + ",";
			}
			whereClause += idList.get(size - 1) + ")";
		}

		if (!whereClause.equals("")) {
			try {
				database.delete(TABLE_NAME, whereClause, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the id of the row whose src is the history icon, inserting one at the top level if
	 * none exists. Returns 0 if the first query yields no cursor, and whatever insert returns if
	 * the insert is attempted.
	 */
	private long ensureHistoryIcon() {
		String[] columns = new String[] {
			"_id"
		};
		String historyIcon = "@drawable/home_icon_history_icon";
		String selection = "src='" + historyIcon + "'";
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_NAME, columns, selection,
					null, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		long pid = 0L;
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				String title = "历史图标";
				selection = "title='" + title + "'";
				Cursor titleCursor = null;
				try {
					titleCursor = database.query(TABLE_NAME, columns, selection,
							null, null, null, null, null);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// look for a title that is not taken yet: 历史图标, 历史图标2, 历史图标3, ...
				int i = 2;
				while (true) {
					if (titleCursor != null) {
						int size = titleCursor.getCount();
						titleCursor.close();

						if (size == 0) {
							break;
						}

						title = "历史图标" + i;
						selection = "title='" + title + "'";
						titleCursor = database.query(TABLE_NAME, columns, selection,
								null, null, null, null, null);
					}
					i++;
				}

				ContentValues icon = new ContentValues();
				icon.put("type", 4);
				icon.put("title", title);
				icon.put("src", historyIcon);
				icon.put("visits", 0);
				icon.put("date", System.currentTimeMillis());
				// Parent 0 places the icon among the top-level entries.
				icon.put("parent", 0);
				icon.put("prev", -1);
				icon.put("next", 0);
				try {
					pid = database.insert(TABLE_NAME, null, icon);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				cursor.moveToFirst();
				pid = cursor.getLong(0);
			}
			cursor.close();
		}
		return pid;
	}

	/**
	 * Sorts the top-level entries and the children of the voice folder into four groups: kept at
	 * top level, kept in the folder, moved under the history icon, and deleted. Then it rewrites
	 * the chains and deletes inside one transaction. The first call opens the browser database,
	 * the one MainPageDao reads the table from.
	 */
	public final void refreshState() {
		if (database == null) {
			database = BrowserDbHelper.getInstance().getWritableDatabase();
		}

		List siteList = new CopyOnWriteArrayList();
		List novelList = new CopyOnWriteArrayList();
		List videoList = new CopyOnWriteArrayList();
		List junkList = new CopyOnWriteArrayList();

		MainPageEntry[] list = MainPageDao.getInstance().getChildren(0);
		int oldSize = list.length;
		for (int i = 0; i < list.length; i++) {
			String src = list[i].src;
			long id = list[i].id;

			// Entries of type 4 are folders and are not sorted by src here.
			if (list[i].type != 4l) {
				// -1: delete, 1: move into the history folder, 0: keep
				int t = 0;
				if ("@drawable/home_icon_novel".equals(src)
						|| "@drawable/home_icon_feedback".equals(src)
						|| "@drawable/home_icon_london".equals(src)
						|| "@drawable/home_icon_hot".equals(src)) {
					t = -1;
				} else if ("@drawable/home_icon_taobao".equals(src)
						|| "@drawable/home_icon_douban".equals(src)
						|| "@drawable/home_icon_sina".equals(src)
						|| "@drawable/home_icon_qunar".equals(src)
						|| "@drawable/home_icon_shidishui".equals(src)) {
					t = 1;
				}

				switch (t) {
				case -1:
					junkList.add(id);
					break;

				case 1:
					novelList.add(id);
					break;

				default:
					siteList.add(id);
					break;
				}
			} else if ("@drawable/home_icon_voice_of_china".equals(src)) {
				MainPageEntry[] subList = MainPageDao.getInstance()
						.getChildren(id);
				for (int j = 0; j < subList.length; j++) {
					String msrc = subList[j].src;
					long mid = subList[j].id;

					// -1: delete, 1: move into the history folder, 0: keep in this folder
					int t = 0;
					if ("@drawable/home_icon_voice_student_jiekexieyi".equals(msrc)
							|| "@drawable/home_icon_voice_teacher_liuhuan".equals(msrc)
							|| "@drawable/home_icon_voice_teacher_naying".equals(msrc)
							|| "@drawable/home_icon_voice_teacher_yuchengqing".equals(msrc)
							|| "@drawable/home_icon_voice_teacher_yangkun".equals(msrc)
							|| "@drawable/home_icon_voice_student_lidaimo".equals(msrc)
							|| "@drawable/home_icon_voice_student_zhangwei".equals(msrc)
							|| "@drawable/home_icon_voice_student_wangyunyi".equals(msrc)
							|| "@drawable/home_icon_voice_student_guanzhe".equals(msrc)) {
						t = -1;
					} else if ("@drawable/home_icon_voice_video".equals(msrc)
							|| "@drawable/home_icon_voice_music".equals(msrc)
							|| "@drawable/home_icon_voice_tieba".equals(msrc)) {
						t = 1;
					}

					switch (t) {
					case -1:
						junkList.add(mid);
						break;

					case 0:
						videoList.add(mid);
						break;

					case 1:
						novelList.add(mid);
						break;

					default:
						break;
					}
				}

				// an emptied folder is removed
				if (videoList.size() == 0) {
					junkList.add(id);
				} else {
					siteList.add(id);
				}
			} else {
				siteList.add(id);
			}
		}

		// The history icon is created only when something has to move under it, and is then
		// added to the top-level entries unless it is already one of them.
		long pid;
		boolean iconAdded = false;
		if (novelList.size() != 0) {
			pid = ensureHistoryIcon();
			if (!siteList.contains(pid)) {
				siteList.add(pid);
				iconAdded = true;
			}
		} else {
			pid = -1L;
		}

		this.database.beginTransaction();
		// The top-level chain is relinked when the history icon was added to it or its size
		// differs from the count before sorting.
		if (iconAdded || siteList.size() != oldSize) {
			// need update
			this.linkChain(siteList);
		}

		if (videoList.size() != 0) {
			this.linkChain(videoList);
		}

		if (novelList.size() != 0) {
			this.linkChainUnder(novelList, pid);
		}

		if (junkList.size() != 0) {
			this.deleteIds(junkList);
		}

		this.database.setTransactionSuccessful();
		this.database.endTransaction();

	}
}

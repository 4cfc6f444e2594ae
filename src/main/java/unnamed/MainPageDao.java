/*
 * Loads one level of the start-page item tree from SQLite and orders it by its linked-list
 * columns. getChildren reads every row of the parent in id order, walks each chain from its head
 * through next, and then appends the rows no chain reached. A failed query is only printed, and
 * the rows read before it are still ordered and returned.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the legacy "mainpage" table, whose siblings form a chain through their prev and next
 * columns (0 marks each end).
 */
public final class MainPageDao {

    private static MainPageDao instance;

    private MainPageDao() {
    }

    public static MainPageDao getInstance() {
        if (instance == null) {
            instance = new MainPageDao();
        }
        return instance;
    }

    /**
     * The children of parent in chain order, starting at the row whose prev is 0 or matches no
     * sibling; rows the chain does not reach follow in id order. Empty when the table is missing.
     */
    public MainPageEntry[] getChildren(long parent) {
        List<MainPageEntry> rows = new ArrayList<MainPageEntry>();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = BrowserDbHelper.getInstance().getReadableDatabase();
            cursor = database.query("mainpage",
                    new String[] {"_id", "type", "title", "url", "src", "parent", "prev", "next"},
                    "parent=?", new String[] {String.valueOf(parent)}, null, null, "_id ASC");
            while (cursor.moveToNext()) {
                MainPageEntry entry = new MainPageEntry();
                entry.id = cursor.getLong(0);
                entry.type = cursor.getLong(1);
                entry.title = cursor.getString(2);
                entry.url = cursor.getString(3);
                entry.src = cursor.getString(4);
                entry.parent = cursor.getLong(5);
                entry.prev = cursor.getLong(6);
                entry.next = cursor.getLong(7);
                rows.add(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Indexing by id lets prev and next be resolved; a value of 0, or the id of another
        // parent's row, finds nothing, and that is what marks a head or an end.
        HashMap<Long, MainPageEntry> byId = new HashMap<Long, MainPageEntry>();
        for (MainPageEntry entry : rows) {
            byId.put(entry.id, entry);
        }
        List<MainPageEntry> ordered = new ArrayList<MainPageEntry>(rows.size());
        for (MainPageEntry head : rows) {
            // A row is a head only when its prev points at no sibling; a row already placed by an
            // earlier chain is skipped.
            if (ordered.contains(head) || byId.containsKey(head.prev)) {
                continue;
            }
            MainPageEntry entry = head;
            // The contains check stops a chain that loops back: with A.prev=0, A.next=B and
            // B.next=A, A and B are each added once and the walk ends.
            while (entry != null && !ordered.contains(entry)) {
                ordered.add(entry);
                entry = byId.get(entry.next);
            }
        }
        // Rows in a cycle with no head, for example B.prev=C and C.prev=B, are reached by no chain
        // and are added here in id order.
        for (MainPageEntry entry : rows) {
            if (!ordered.contains(entry)) {
                ordered.add(entry);
            }
        }
        return ordered.toArray(new MainPageEntry[ordered.size()]);
    }
}

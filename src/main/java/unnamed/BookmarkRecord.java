/*
 * Plain mutable holder with package access. The manager is fixed at construction, and every other
 * field is set by the code that queues a command or reads a row.
 */
package unnamed;

/**
 * Arguments of one queued bookmark command, and a bookmark row read back from the table: the
 * row's columns, the entry tree to import, the row to move before, and the row limit of a query
 * (negative for none).
 */
final class BookmarkRecord {
    final BookmarkManager manager;
    long id;
    long type;
    String title;
    String url;
    long visits;
    long date;
    long parent;
    long position;
    BookmarkEntry entry;
    long anchorId;
    long limit;

    BookmarkRecord(BookmarkManager manager) {
        this.manager = manager;
    }
}

/*
 * Holds the inputs and row values for history operations: limit for queries and trimming, id or
 * url for visits, and entries for bulk insert.
 */
package unnamed;

final class HistoryItem2 {

    private HistoryItem2(HistoryManager manager) {
        super();
        this.manager = manager;
    }

    HistoryItem2(HistoryManager manager, byte ignored) {
        this(manager);
    }

    final HistoryManager manager;

    HistoryItem[] entries;

    public long id;
    public long limit;
    public String title;
    public String url;
    long visits;
    long date;
}

/*
 * Plain holder for one history row, filled column by column.
 */
package unnamed;

public final class HistoryItem {

	public long rowId;

	public String title;
	public String url;
	public long visits;
	public long date;
}

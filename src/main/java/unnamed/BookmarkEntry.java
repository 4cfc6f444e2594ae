/*
 * Plain holder for one bookmark table row, filled by BookmarkManager.getRecord.
 */
package unnamed;

import java.util.List;

public final class BookmarkEntry {

	public long id;
	public long type;
	public String title;

	public String url;

	public long visits;
	public long date;
	public long parent;   
	public List children;

	long position;

}

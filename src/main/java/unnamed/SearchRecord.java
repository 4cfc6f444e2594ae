/*
 * Plain row of the search_record table, as returned by getRecent and search.
 */
package unnamed;

public final class SearchRecord {
   public long id;
   public String title;
   public String url;
   long visits;
   long date;
}

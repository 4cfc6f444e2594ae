/*
 * Package-internal row of search_record used by SearchRecordStore lookups and by WriteTask, tied
 * to the store that created it.
 */
package unnamed;

final class SearchRecordItem {
   public long id;
   public String title;
   public String url;
   long visits;
   long date;
   final SearchRecordStore owner;

   private SearchRecordItem(SearchRecordStore owner) {
      this.owner = owner;
   }

   SearchRecordItem(SearchRecordStore owner, byte unused) {
      this(owner);
   }
}

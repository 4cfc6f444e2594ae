/*
 * Carries one search-record write. SearchRecordStore.addRecord fills item and what, and
 * WriteTask.execute reads them and calls callback with message when one is set.
 */
package unnamed;

import android.os.Message;

final class DbRequest2 {
   SearchRecordItem item;
   public MessageCallback callback;
   public int what;
   public Message message;
   final SearchRecordStore owner;

   private DbRequest2(SearchRecordStore owner) {
      this.owner = owner;
   }

   DbRequest2(SearchRecordStore owner, byte unused) {
      this(owner);
   }
}

/*
 * Carries a request code, a record and an optional reply callback into BookmarkManager's task
 * queue.
 */
package unnamed;

import android.os.Message;

final class BookmarkMessage {

	public MessageCallback callback;
	public Message message;
	public int what;
	BookmarkRecord record;
	final BookmarkManager manager;

	BookmarkMessage(BookmarkManager atthis) {
		super();
		manager = atthis;
	}

}

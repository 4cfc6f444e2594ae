/*
 * Bundles one posted history task: its token and item, plus the callback and message that loads
 * reply through.
 */
package unnamed;

import android.os.Message;

final class HistoryRequest {

	public int what;
	HistoryItem2 item;
	public MessageCallback callback;
	public Message message;
	final HistoryManager manager;

	private HistoryRequest(HistoryManager manager) {
		this.manager = manager;
	}

	HistoryRequest(HistoryManager manager, byte flag) {
		this(manager);
	}
}

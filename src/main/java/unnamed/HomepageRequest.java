/*
 * Bundles a homepage task: the node to act on, an operation code, and an optional callback and
 * message that receive the result.
 */
package unnamed;

import android.os.Message;

final class HomepageRequest {

	private HomepageRequest(HomepageDao homepageDao) {
		super();
		this.owner = homepageDao;
	}

	HomepageRequest(HomepageDao homepageDao, byte ignored) {
		this(homepageDao);
	}
	
	HomepageNode item;
	public MessageCallback callback;
	public Message message;
	public int type;
	final HomepageDao owner;
}

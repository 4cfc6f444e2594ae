/*
 * A Runnable that sets initialLoad to true on the given PullToRefreshStageredView each time it
 * runs.
 */
package unnamed;

import com.baidu.browser.pic.list.PullToRefreshStageredView;

public final class EnableRefreshRunnable implements Runnable {
	final PullToRefreshStageredView view;

	public EnableRefreshRunnable(PullToRefreshStageredView view) {
		this.view = view;
	}

	public final void run() {
		view.initialLoad = true;
	}
}

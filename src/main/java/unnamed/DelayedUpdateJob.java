/*
 * A Job that waits about 100 ms in run and then, in onPostRun, hands the list to
 * PullToRefreshStageredView.showLocalData, so the local data is shown after a short delay.
 */
package unnamed;

import com.baidu.browser.pic.list.PullToRefreshStageredView;
import com.baidu.global.threadpool.Job;

import java.util.List;

public final class DelayedUpdateJob extends Job {
	final PullToRefreshStageredView view;
	final List items;

	public DelayedUpdateJob(PullToRefreshStageredView view, List items) {
		this.view = view;
		this.items = items;
	}

	protected final void onPostRun() {
		PullToRefreshStageredView.showLocalData(view, items);
	}

	protected final void run() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			// An interrupt only ends the wait early; run still returns normally.
			e.printStackTrace();
		}
	}
}

/*
 * When run, removes one download toast-like view from the frame through removePopView. The frame
 * and view are fixed at construction, so each instance dismisses only that view.
 */
package unnamed;

import com.baidu.browser.downloads.BdDownloadToastLikeView;

final class DownloadToastRunnable implements Runnable {
	final BrowserFrame frame;
	final BdDownloadToastLikeView view;

	DownloadToastRunnable(BrowserFrame browserframe, BdDownloadToastLikeView downloadtoastlikeview) {
		super();
		frame = browserframe;
		view = downloadtoastlikeview;
	}

	@Override
	public final void run() {
		frame.removePopView(view);
	}
}

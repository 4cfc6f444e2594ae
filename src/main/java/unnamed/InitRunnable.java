/*
 * Runnable that calls showDownloadView on the frame given at construction.
 */
package unnamed;

final class InitRunnable implements Runnable {
	final BrowserFrame frame;

	InitRunnable(BrowserFrame browserframe) {
		super();
		frame = browserframe;
	}

	@Override
	public final void run() {
		frame.showDownloadView();
	}
}

/*
 * Runnable that notifyAdapterChanged posts to the fragment's handler, so that refreshAdapter runs
 * on that handler's thread.
 */
package unnamed;

final class RefreshListRunnable implements Runnable {
    final VideoDetailFragment fragment;

    RefreshListRunnable(VideoDetailFragment videoDetailFragment) {
        fragment = videoDetailFragment;
    }

    public final void run() {
        fragment.refreshAdapter();
    }
}

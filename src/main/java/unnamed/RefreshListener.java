/*
 * Two-callback contract a pull-to-refresh list uses to ask its owner for newer or further items.
 */
package unnamed;

/**
 * Told by a pull-to-refresh list when it is pulled down past the threshold (load newer items) or
 * pulled up at its end (load more).
 */
public interface RefreshListener {
    void onPullDownToRefresh();

    void onPullUpToRefresh();
}

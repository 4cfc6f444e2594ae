/*
 * Paging contract between a staggered grid and its data source: at its end the grid calls
 * onLoadMore unless isLoadingMore reports a request still running.
 */
package unnamed;

/**
 * Told by a staggered grid when it has been scrolled to its end, so that the next page of items
 * is requested.
 */
public interface LoadMoreListener {
    void onLoadMore();

    /**
     * True while a load-more request is running; the grid then does not ask again.
     */
    boolean isLoadingMore();
}

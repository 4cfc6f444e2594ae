/*
 * One callback with no arguments; the empty view expects nothing back.
 */
package unnamed;

/**
 * Told when the retry button of a video list's empty view is clicked.
 */
public interface RetryCallback {
    void onRetry();
}

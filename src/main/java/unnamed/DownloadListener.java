package unnamed;

/**
 * Receives the callbacks of the requests a ConnectionPool runs (its listener field). onRequestStart,
 * onHeaders and onData arrive on the request's connection thread; onRequestEnd and onError on the
 * main thread. A cancelled request gets no further callbacks.
 */
public interface DownloadListener {
    /** Whether the responses may come from, and go into, the HTTP cache. */
    boolean isCacheable();

    /** The request is about to be sent. */
    void onRequestStart(HttpRequest3 task);

    /** The response status and headers arrived (task.getConnection()); its body follows. */
    void onHeaders(HttpRequest3 task);

    /** The next length bytes of the body. */
    void onData(HttpRequest3 task, byte[] data, int length);

    /** The whole body was delivered. */
    void onRequestEnd(HttpRequest3 task);

    /** The request failed: no connection, an error status, a timeout or a broken transfer. */
    void onError();
}

/*
 * Callback contract that HttpRequest4.run drives on its own thread. Each run ends in exactly one
 * terminal call. onStatus can come before onError, either with the real code or with -1.
 */
package unnamed;

/**
 * Receives the callbacks of an HttpRequest4, on the thread that runs it: onStart, onStatus, onData
 * for each chunk of the body, then one of onComplete, onError or onCancel.
 */
public interface HttpListener {
    /**
     * Skipped when the request was already cancelled before run began; in that case only onCancel
     * arrives.
     */
    void onStart(HttpRequest4 request);

    /** The response status code, or -1 when no response arrived. */
    void onStatus(int status);

    /** The next length bytes of the body. */
    void onData(HttpRequest4 request, byte[] data, int length);

    /** The whole body of a response with a status below 400 was delivered. */
    void onComplete(HttpRequest4 request);

    /** No response, a status of 400 or more, or a broken transfer. */
    void onError(HttpRequest4 request);

    /** The request was cancelled. */
    void onCancel(HttpRequest4 request);
}

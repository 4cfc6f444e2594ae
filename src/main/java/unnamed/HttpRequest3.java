/*
 * Holds one request for a ConnectionPool: its URL, method, ordered multi-value headers and body,
 * plus the per-run state. That state is the cancel flag, the live connection and the bound worker,
 * and HttpRequest2 reads it from its own thread. prepare clears the cancel flag and connection
 * before a rerun, and reset drops the worker and connection when the pool is done.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request run by a ConnectionPool, whose listener receives its callbacks. Made by create (then
 * start) or by new (then ConnectionPool.startTask); GET unless setMethod says POST, which sends the
 * body.
 */
public final class HttpRequest3 {
    String url;
    /**
     * Every new request starts as GET.
     */
    HttpMethod method = HttpMethod.METHOD_GET;
    /**
     * Insertion order is kept, so headers go out in the order they were first added.
     */
    final Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();
    byte[] body;
    /**
     * Volatile because cancel runs on another thread while HttpRequest2.execute polls it.
     */
    volatile boolean cancelled;

    /** The connection of the current exchange; set once it is opened. */
    volatile HttpURLConnection connection;

    /**
     * Set only by create; start uses it.
     */
    private ConnectionPool pool;
    private TaskWorker worker;

    public HttpRequest3() {
    }

    public static HttpRequest3 create(ConnectionPool pool) {
        HttpRequest3 request = new HttpRequest3();
        request.pool = pool;
        return request;
    }

    public static HttpRequest3 create(ConnectionPool pool, String url) {
        HttpRequest3 request = create(pool);
        request.url = url;
        return request;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setMethod(HttpMethod method) {
        this.method = method;
    }

    /** Adds a value to the header, keeping the values it has. */
    public final void addHeader(String name, String value) {
        // Example: addHeader("Accept","a") then addHeader("Accept","b") gives [a, b], while a
        // following setHeader("Accept","c") gives [c].
        List<String> values = this.headers.get(name);
        if (values == null) {
            values = new ArrayList<String>();
            this.headers.put(name, values);
        }
        values.add(value);
    }

    /** Sets the header to this one value. */
    public final void setHeader(String name, String value) {
        List<String> values = new ArrayList<String>();
        values.add(value);
        this.headers.put(name, values);
    }

    public final void setHeaders(Map<String, String> headers) {
        // Each entry replaces that header; names not in the map keep their values.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            setHeader(header.getKey(), header.getValue());
        }
    }

    public final void setBody(byte[] body) {
        this.body = body;
    }

    /** The response's connection: its status and headers are there from onHeaders on. */
    public final HttpURLConnection getConnection() {
        return this.connection;
    }

    /** Clears what an earlier run left, so the request can be started. */
    public final void prepare() {
        // Without this, a request cancelled earlier would return null from execute at once.
        this.cancelled = false;
        this.connection = null;
    }

    /** Hands the request to the pool it was created with. */
    public final void start() {
        this.pool.startTask(this);
    }

    /**
     * Stops the request: a running transfer is cut off, a queued one is skipped. The listener gets
     * no further callbacks for it.
     */
    public final void cancel() {
        // The flag is set before disconnect, so a failure that disconnect causes inside execute is
        // treated as a cancel rather than rethrown.
        this.cancelled = true;
        // Read once into a local, because the volatile field can be cleared meanwhile.
        HttpURLConnection current = this.connection;
        if (current != null) {
            current.disconnect();
        }
    }

    final TaskWorker getWorker() {
        return this.worker;
    }

    final void bindWorker(TaskWorker worker) {
        this.worker = worker;
    }

    /** Called by the pool once the request is finished. */
    final void reset() {
        // cancelled is left as it is; only prepare clears it.
        this.worker = null;
        this.connection = null;
    }
}

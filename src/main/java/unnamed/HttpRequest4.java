/*
 * Performs one HTTP exchange over java.net when run is called, and reports each step to its
 * listener. Callers fill the public fields first and then hand the object to a thread, usually
 * through HttpDispatcher. cancel may be called from any thread and is seen at each step. open and
 * decode are shared with HttpRequest2, so both request kinds resolve URLs and undo content
 * encodings the same way.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * One HTTP request, described by its fields, whose callbacks go to listener. run performs it on
 * the calling thread, so a dispatcher runs it on a background thread. method 2 is POST (sending
 * the first contentLength bytes of body, all of it when contentLength is 0); any other value is GET.
 * Timeouts of 0 keep the connection's defaults.
 */
public final class HttpRequest4 implements Runnable {
    public HttpListener listener;
    public String url;
    public int method;
    public Map<String, String> headers;
    public byte[] body;
    public int contentLength;
    public int connectTimeout;
    public int readTimeout;

    /**
     * Never set back to false, so a cancelled request that is run again reports only onCancel.
     */
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public final void addHeader(String name, String value) {
        // Created on first use. A HashMap keeps one value per name and no order, so a repeated
        // name replaces the earlier value.
        if (this.headers == null) {
            this.headers = new HashMap<String, String>();
        }
        this.headers.put(name, value);
    }

    /** Stops the request: a running transfer is cut off and the listener gets onCancel. */
    public final void cancel() {
        // The flag is set before disconnect, so the failure the disconnect provokes in run is
        // reported as onCancel and not rethrown.
        this.cancelled = true;
        HttpURLConnection current = this.connection;
        if (current != null) {
            current.disconnect();
        }
    }

    /**
     * Every URL this network layer requests, for HttpRequest4 and for the HttpRequest3 tasks of
     * ConnectionPool alike, passes here before its connection is opened.
     */
    static HttpURLConnection open(String url) throws IOException {
        // A resolved string that is not a valid URL throws MalformedURLException, an IOException,
        // which run reports as onStatus(-1) and onError.
        return (HttpURLConnection) new URL(ServerHosts.resolve(url)).openConnection();
    }

    /** Undoes the Content-Encoding the server applied (callers ask for gzip themselves). */
    static InputStream decode(HttpURLConnection connection, InputStream in) throws IOException {
        // A missing encoding gives null, which matches neither literal, so the stream is returned
        // unchanged.
        String encoding = connection.getContentEncoding();
        if ("gzip".equalsIgnoreCase(encoding)) {
            return new GZIPInputStream(in);
        }
        if ("deflate".equalsIgnoreCase(encoding)) {
            return new InflaterInputStream(in);
        }
        return in;
    }

    @Override
    public final void run() {
        // A cancel before start yields onCancel without onStart.
        if (this.cancelled) {
            this.listener.onCancel(this);
            return;
        }
        this.listener.onStart(this);
        boolean statusSent = false;
        InputStream in = null;
        try {
            HttpURLConnection conn = open(this.url);
            this.connection = conn;
            // Values of 0 or below are skipped, which also keeps negatives away from setters that
            // reject them.
            if (this.connectTimeout > 0) {
                conn.setConnectTimeout(this.connectTimeout);
            }
            if (this.readTimeout > 0) {
                conn.setReadTimeout(this.readTimeout);
            }
            if (this.headers != null) {
                for (Map.Entry<String, String> header : this.headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int length = 0;
            if (this.method == 2) {
                conn.setRequestMethod("POST");
                if (this.body != null) {
                    // Example: a 100-byte body with contentLength 40 sends 40 bytes, and with
                    // contentLength 0 it sends 100. A contentLength above body.length makes write
                    // throw an IndexOutOfBoundsException, which the RuntimeException branch
                    // rethrows.
                    length = this.contentLength > 0 ? this.contentLength : this.body.length;
                    conn.setDoOutput(true);
                    conn.setFixedLengthStreamingMode(length);
                }
            }
            // Only a POST with a non-empty body writes output; an empty body declares length 0 and
            // writes nothing.
            if (length > 0) {
                OutputStream out = conn.getOutputStream();
                out.write(this.body, 0, length);
                out.close();
            }
            // Sends the request and reads the status line; an error status comes back as a number,
            // not as an exception.
            int status = conn.getResponseCode();
            if (this.cancelled) {
                this.listener.onCancel(this);
                return;
            }
            // Set before onStatus, so an IOException later in the body does not send a second
            // status.
            statusSent = true;
            this.listener.onStatus(status);
            // The body of an error answer is never read.
            if (status >= 400) {
                this.listener.onError(this);
                return;
            }
            in = decode(conn, conn.getInputStream());
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (this.cancelled) {
                    this.listener.onCancel(this);
                    return;
                }
                this.listener.onData(this, buffer, read);
            }
            this.listener.onComplete(this);
        } catch (IOException e) {
            // Example: an unreachable host gives onStatus(-1) then onError, unless cancel caused
            // the failure.
            if (this.cancelled) {
                this.listener.onCancel(this);
            } else {
                if (!statusSent) {
                    this.listener.onStatus(-1);
                }
                this.listener.onError(this);
            }
        } catch (RuntimeException e) {
            // A connection that cancel() cuts off from another thread can fail inside
            // HttpURLConnection itself.
            if (!this.cancelled) {
                throw e;
            }
            this.listener.onCancel(this);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            // Cleared so that a later cancel only sets the flag and does not touch a finished
            // connection.
            this.connection = null;
        }
    }
}

/*
 * Adapts an Apache HttpUriRequest to HttpURLConnection for one download thread. execute opens a
 * connection with the session's user agent and fixed timeouts, copies the status and headers into
 * a BasicHttpResponse, and wraps the body stream as its entity. Only one connection is live per
 * session: each execute and release disconnects the previous one. The entity must therefore be
 * read before the next call.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;

/**
 * HTTP client of one download thread: sends a request with the session's user agent over
 * java.net and hands the answer back as an HttpResponse whose entity streams the body.
 * Redirects are not followed here; DownloadThread follows them itself.
 */
final class HttpSession {
    /** Same socket timeout as the platform's download client, 60 s. */
    private static final int TIMEOUT = 60 * 1000;

    private final String userAgent;
    private HttpURLConnection connection;

    private HttpSession(String userAgent) {
        this.userAgent = userAgent;
    }

    static HttpSession create(String userAgent) {
        return new HttpSession(userAgent);
    }

    /**
     * Opens the connection for the request, sends its headers and reads the status line and the
     * response headers. The body is read through the returned entity.
     */
    HttpResponse execute(HttpUriRequest request) throws IOException {
        // Closes the previous request's connection, which also ends any body stream still handed
        // out from it.
        release();
        HttpURLConnection conn = (HttpURLConnection) new java.net.URL(ServerHosts.resolve(request.getURI().toString())).openConnection();
        connection = conn;
        // A 3xx answer comes back as is, with its Location header, for the caller to follow.
        conn.setInstanceFollowRedirects(false);
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod(request.getMethod());
        // Set before the request's headers, which use addRequestProperty, so a User-Agent in the
        // request adds a second value.
        conn.setRequestProperty("User-Agent", userAgent);
        for (Header header : request.getAllHeaders()) {
            conn.addRequestProperty(header.getName(), header.getValue());
        }
        // Sends the request and blocks until the status line arrives.
        int code = conn.getResponseCode();
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, conn.getResponseMessage());
        for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
            // The status line comes under the null key.
            if (field.getKey() != null) {
                for (String value : field.getValue()) {
                    response.addHeader(field.getKey(), value);
                }
            }
        }
        // getInputStream throws for an error status, so those answers read the error stream, which
        // can be null; in that case the response has no entity.
        InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (body != null) {
            // An unknown length arrives as -1, which InputStreamEntity takes as unknown.
            response.setEntity(new InputStreamEntity(body, conn.getContentLength()));
        }
        return response;
    }

    /**
     * Closes the connection of the last request.
     */
    void release() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}

/*
 * Supports the HttpClient request interceptors. It holds a per-thread flag that marks HTTP as
 * forbidden and the log configuration, and it renders an Apache request as a curl command line for
 * logging. formatRequest needs no instance state: it reads only the request and the logAuth
 * switch.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpRequestWrapper;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.RequestWrapper;

/**
 * What the HttpClient request interceptors consult: the log settings (HttpLogInterceptor), the
 * per-thread flag that marks HTTP as forbidden (HttpForbidInterceptor), and the curl-style text a
 * logged request is written as.
 */
final class HttpHooks {
    /** True on threads that must not make HTTP requests. */
    static final ThreadLocal<Boolean> forbidHttp = new ThreadLocal<Boolean>();

    /** Tag and level requests are logged with; null logs nothing. */
    LogConfig logConfig;

    /**
     * Writes request as a curl command line. Authorization and Cookie headers are left out unless
     * logAuth is set; a repeatable body under 1024 bytes is included.
     */
    static String formatRequest(HttpUriRequest request, boolean logAuth) {
        StringBuilder builder = new StringBuilder("curl ");
        builder.append("-X ").append(request.getMethod()).append(' ');
        for (Header header : request.getAllHeaders()) {
            // Matching is case-sensitive, so a header spelled "cookie" is still written.
            if (!logAuth && (header.getName().equals("Authorization") || header.getName().equals("Cookie"))) {
                continue;
            }
            // The header's own text form, trimmed, is placed inside the quotes.
            builder.append("--header \"").append(header.toString().trim()).append("\" ");
        }
        URI uri = request.getURI();
        // A wrapped request holds the relative URI; the original has the full one.
        HttpRequest original = null;
        // Both wrapper kinds are checked: the older RequestWrapper and the newer
        // HttpRequestWrapper each expose getOriginal.
        if (request instanceof RequestWrapper) {
            original = ((RequestWrapper) request).getOriginal();
        } else if (request instanceof HttpRequestWrapper) {
            original = ((HttpRequestWrapper) request).getOriginal();
        }
        // A wrapper whose original is not an HttpUriRequest keeps the wrapper's own URI.
        if (original instanceof HttpUriRequest) {
            uri = ((HttpUriRequest) original).getURI();
        }
        builder.append('"').append(uri).append('"');
        if (request instanceof HttpEntityEnclosingRequest) {
            HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
            // A non-repeatable entity is skipped without any marker, because writing it here would
            // use up the body the real send needs.
            if (entity != null && entity.isRepeatable()) {
                // HttpEntity reports an unknown length as -1, which also passes this check, so
                // such a body is written out in full.
                if (entity.getContentLength() < 1024) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    try {
                        entity.writeTo(stream);
                        // The bytes are decoded with the platform default charset and inserted
                        // without escaping.
                        builder.append(" --data-ascii \"").append(stream.toString()).append('"');
                    } catch (IOException e) {
                        builder.append(" [BODY NOT READABLE]");
                    }
                } else {
                    builder.append(" [TOO MUCH DATA TO INCLUDE]");
                }
            }
        }
        return builder.toString();
    }
}

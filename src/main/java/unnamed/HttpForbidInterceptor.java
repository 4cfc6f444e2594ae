package unnamed;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Request interceptor that checks the forbidHttp flag before each request.
 */
final class HttpForbidInterceptor implements HttpRequestInterceptor {
    HttpForbidInterceptor() {
        super();
    }

    @Override // org.apache.http.HttpRequestInterceptor
    public final void process(HttpRequest request, HttpContext context) {
        // The exception is logged with a stack trace and rethrown, so a forbidden request does
        // not proceed.
        if(HttpHooks.forbidHttp.get() != null && ((Boolean)HttpHooks.forbidHttp.get()).booleanValue()) {
            try {
                throw new RuntimeException("This thread forbids HTTP requests");
            }
            catch(Exception e) {
                e.printStackTrace();
                throw (RuntimeException) e;
            }
        }
    }
}

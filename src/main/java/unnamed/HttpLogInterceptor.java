/*
 * Logs each URI request through the hooks' current LogConfig when that tag and level are loggable;
 * requests of other types are skipped.
 */
package unnamed;

import android.util.Log;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

final class HttpLogInterceptor implements HttpRequestInterceptor {
    final HttpHooks hooks;

    private HttpLogInterceptor(HttpHooks hooks) {
        super();
        this.hooks = hooks;
    }

    HttpLogInterceptor(HttpHooks hooks, byte ignored) {
        this(hooks);
    }

    @Override  // org.apache.http.HttpRequestInterceptor
    public final void process(HttpRequest request, HttpContext context) {
        LogConfig config = this.hooks.logConfig;
        if(config != null && Log.isLoggable(config.tag, config.level) && (request instanceof HttpUriRequest)) {
            // The second argument to formatRequest is whether the tag with -auth appended is also
            // loggable at the same level.
            Log.println(config.level, config.tag, HttpHooks.formatRequest(((HttpUriRequest)request), Log.isLoggable(config.tag + "-auth", config.level)));
        }
    }
}

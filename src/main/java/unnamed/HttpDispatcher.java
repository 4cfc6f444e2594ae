/*
 * Runs each HttpRequest4 on a shared cached thread pool, so the request and its listener callbacks
 * happen off the caller's thread.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs HttpRequest4s on background threads; each request's callbacks arrive on the thread that
 * runs it.
 */
public final class HttpDispatcher {
    /**
     * Static, so every dispatcher shares one pool.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public final void execute(HttpRequest4 request) {
        executor.execute(request);
    }
}

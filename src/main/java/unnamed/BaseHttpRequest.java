/*
 * Collects the body of a single request in memory and reports it once. onStart opens a buffer,
 * onData appends each chunk, and onComplete or onError passes the buffer or null to the subclass.
 * onPrepare runs before the dispatcher starts, because it sets the URL and the listener that the
 * callbacks depend on.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * A one-shot GET whose subclass names the URL and takes the body: start() builds an HttpRequest4
 * for getUrl(), lets onPrepare adjust it, and runs it on the HttpDispatcher. The body is gathered
 * and handed to onResponse once complete; a failed request hands over null.
 */
public abstract class BaseHttpRequest implements HttpListener {
    private ByteArrayOutputStream body;

    protected abstract String getUrl();

    protected abstract void onResponse(ByteArrayOutputStream os);

    /**
     * Sets the URL and this listener; subclasses add timeouts or headers after calling it.
     */
    public void onPrepare(HttpRequest4 request) {
        request.url = getUrl();
        request.listener = this;
    }

    public final void start() {
        HttpRequest4 request = new HttpRequest4();
        onPrepare(request);
        new HttpDispatcher().execute(request);
    }

    @Override
    public void onStart(HttpRequest4 request) {
        // Each start gets a fresh buffer, so data from an earlier request is not carried over.
        body = new ByteArrayOutputStream();
    }

    @Override
    public void onStatus(int status) {
    }

    @Override
    public void onData(HttpRequest4 request, byte[] data, int length) {
        // Chunks that arrive before onStart are dropped instead of failing on a null buffer.
        if (body != null) {
            body.write(data, 0, length);
        }
    }

    @Override
    public void onComplete(HttpRequest4 request) {
        // If onStart never ran, body is still null here, and the subclass receives null just as
        // for an error.
        onResponse(body);
    }

    @Override
    public void onError(HttpRequest4 request) {
        onResponse(null);
    }

    @Override
    public void onCancel(HttpRequest4 request) {
    }
}

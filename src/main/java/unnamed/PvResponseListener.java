/*
 * HTTP callback for the page-view request sent by SearchPvReporter; every request callback is
 * empty, so nothing from the response is processed.
 */
package unnamed;

final class PvResponseListener implements HttpListener {
    /**
     * sendPvRequest reads the reporter's pvUrl through this field.
     */
    final SearchPvReporter owner;

    private PvResponseListener(SearchPvReporter searchPvReporter) {
        this.owner = searchPvReporter;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor over the
     * private one.
     */
    PvResponseListener(SearchPvReporter searchPvReporter, byte b) {
        this(searchPvReporter);
    }

    @Override
    public final void onStart(HttpRequest4 httpRequest4) {
    }

    @Override
    public final void onData(HttpRequest4 httpRequest4, byte[] bArr, int i) {
    }

    @Override
    public final void onComplete(HttpRequest4 httpRequest4) {
    }

    @Override
    public final void onError(HttpRequest4 httpRequest4) {
    }

    @Override
    public final void onCancel(HttpRequest4 httpRequest4) {
    }

    @Override
    public final void onStatus(int i) {
        new StringBuilder().append("response code=").append(i);
    }
}

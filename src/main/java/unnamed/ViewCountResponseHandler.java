/*
 * HTTP listener attached to the view-count request. It holds the listener passed to
 * ViewCountRequest and sorts the response status into the 2xx range, 200 through 299, and all
 * other codes.
 */
package unnamed;

/**
 * 功能说明： 播放请求回调处理
 */
final class ViewCountResponseHandler implements HttpListener {
    /**
     * The listener given to ViewCountRequest.requestViewCount; may be null, so each branch checks
     * it.
     */
    VideoPrefetchListener callback;

    public ViewCountResponseHandler(VideoPrefetchListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onStatus(int statusCode) {
        // 2xx状态码表示正常
        if (statusCode >= 200 && statusCode < 300) {

            if (callback != null) {
                VideoPrefetchListener listener = callback;
            }

        } else if (callback != null) {
            VideoPrefetchListener listener = callback;
        }
    }

    @Override
    public final void onStart(HttpRequest4 request) {
    }

    @Override
    public final void onData(HttpRequest4 request, byte[] data, int len) {

    }

    @Override
    public final void onCancel(HttpRequest4 request) {

    }

    @Override
    public final void onComplete(HttpRequest4 request) {

    }

    @Override
    public final void onError(HttpRequest4 request) {

    }
}

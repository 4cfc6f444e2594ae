/*
 * Collects a response body into a byte buffer and reports the JSON "id" field through
 * ShareTextCallback, falling back to the URL given at construction when parsing fails or the id is
 * empty. request and buffer are package fields that other code sets before data arrives, and
 * onData writes only for the current request.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * URL短链生成
 */
public final class UrlShortener implements DownloadListener {
    HttpRequest3 request;

    private ShareTextCallback callback;

    String fallbackUrl;

    /**
     * Must be non-null before the first onData for the current request.
     */
    ByteArrayOutputStream buffer;

    public UrlShortener( String s,  ShareTextCallback sharetextcallback) {
        this.bytesWritten = 0;
        this.fallbackUrl = s;
        this.callback = sharetextcallback;
    }

    int bytesWritten;

    @Override
    public final void onRequestStart( HttpRequest3 httprequest) {
    }

    @Override
    public final void onData( HttpRequest3 httprequest,  byte abyte0[], int i) {
        if (this.request != null && this.request.equals(httprequest)) {
            this.buffer.write(abyte0, 0, i);
            this.bytesWritten += i;
        }
    }

    final void notifyResult( String s) {
        if (this.callback != null) {
            this.callback.onShortUrl(s);
        }
    }

    @Override
    public final boolean isCacheable() {
        return true;
    }

    @Override
    public final void onError() {
        // Clearing request makes a later onRequestEnd report the fallback URL.
        this.request = null;
    }

    @Override
    public final void onHeaders( HttpRequest3 httprequest) {
    }

    @Override
    public final void onRequestEnd( HttpRequest3 httprequest) {
        if (this.request != null && this.request.equals(httprequest)) {
            // toString decodes the bytes with the platform default charset.
            String s = this.buffer.toString();
            String s1 = "short url " + s;
            try {
                JSONObject jsonobject = new JSONObject(s);
                String s2 = jsonobject.getString("id");
                // E.g. the body {"id":"abc"} reports "abc"; {"id":""} reports fallbackUrl, and a
                // body without id throws JSONException, which also reports fallbackUrl.
                if (s2 != null && !"".equals(s2))
                    notifyResult(s2);
                else
                    notifyResult(fallbackUrl);

            } catch (JSONException jsonexception) {
                notifyResult(fallbackUrl);
            }
        } else {
            notifyResult(fallbackUrl);
        }
    }
}

/*
 * Receives the UrlShortener result: the parsed id or the fallback URL.
 */
package unnamed;

/**
 * URL短链回调接口
 */
public interface ShareTextCallback {
    public void onShortUrl(String url);
}

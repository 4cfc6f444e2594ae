package unnamed;

/**
 * The one setting that points the servers the app calls somewhere else. The product's own servers
 * (the .example hosts and 203.0.113.x addresses of Constants, GlobalConfig and ServerConfig) and
 * the outside feeds it reads (weather, suggestions) are not to be had in runs and tests, so they set
 * the system property browser.server (e.g. "http://127.0.0.1:8765") to a stand-in that serves
 * their data. While it is set, every http(s) URL is sent there instead, its path and query kept;
 * while it is not set, URLs are left as they are. The network classes pass each URL through resolve before they
 * open a connection (HttpRequest4.open), and so does the web view before it loads a page
 * (BWebView.loadUrl).
 */
public final class ServerHosts {
    public static final String PROPERTY = "browser.server";

    private ServerHosts() {
    }

    /**
     * Returns url with its scheme://host[:port] replaced by the browser.server setting when the
     * setting is there; otherwise url itself.
     */
    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return url;
        }
        int authorityStart = schemeEnd + 3;
        int authorityEnd = url.length();
        // The authority runs up to the first '/', '?' or '#' after the scheme, so user info and
        // port are replaced too; without any of these the whole rest of the url is authority.
        for (int i = authorityStart; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                authorityEnd = i;
                break;
            }
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        String rest = url.substring(authorityEnd);
        // Example: a url whose authority is followed directly by ?a=1 gives rest /?a=1, so the
        // result is the server then /?a=1; an authority with nothing after it gives just the
        // server.
        if (rest.length() > 0 && rest.charAt(0) != '/') {
            rest = "/" + rest;
        }
        return server + rest;
    }
}

package unnamed;

/**
 * The one setting that points the app's own servers somewhere else. The product's own servers
 * (the api, portal and update hosts under the .example domain and the 203.0.113.x addresses of
 * Constants, GlobalConfig and ServerConfig) are not to be had, so runs and tests set the system
 * property browser.server (e.g. "http://127.0.0.1:8765") to a stand-in that serves their data.
 * While it is set, a URL of an own host is sent there instead, its path and query kept; any other
 * URL, and every URL while it is not set, is left as it is. The network classes pass each URL
 * through resolve before they open a connection (HttpRequest4.open), and so does the web view
 * before it loads a page (BWebView.loadUrl).
 */
public final class ServerHosts {
    public static final String PROPERTY = "browser.server";

    private ServerHosts() {
    }

    /**
     * Returns url with its scheme://host[:port] replaced by the browser.server setting when the
     * setting is there and the host is an own host; otherwise url itself.
     */
    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd <= 0) {
            return url;
        }
        int authorityStart = schemeEnd + 3;
        int authorityEnd = url.length();
        for (int i = authorityStart; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                authorityEnd = i;
                break;
            }
        }
        String host = url.substring(authorityStart, authorityEnd);
        int at = host.lastIndexOf('@');
        if (at >= 0) {
            host = host.substring(at + 1);
        }
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        if (!isOwnHost(host)) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        String rest = url.substring(authorityEnd);
        if (rest.length() > 0 && rest.charAt(0) != '/') {
            rest = "/" + rest;
        }
        return server + rest;
    }

    /** A host under the .example domain, or an address of 203.0.113.0/24. */
    static boolean isOwnHost(String host) {
        String name = host.toLowerCase();
        if (name.endsWith(".")) {
            name = name.substring(0, name.length() - 1);
        }
        return name.equals("example") || name.endsWith(".example") || name.matches("203\\.0\\.113\\.\\d{1,3}");
    }
}

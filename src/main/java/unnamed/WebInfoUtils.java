/*
 * Gives download requests the browser's context: the current tab's user agent and the cookies for
 * a URL, each falling back to a default when the lookup throws.
 */
package unnamed;

import com.baidu.webkit.sdk.BCookieManager;

final class WebInfoUtils {

    protected static String getUserAgent2() {
        // Fixed desktop user agent used when no current tab or web view is reachable.
        String s = "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/31.0.1650.16 Safari/537.36";
        try {
            // Any exception, such as a missing current tab, is swallowed and the fixed string is
            // kept.
            s = BrowserFrame.instance.getCurrentTab().getWebView()
                    .getUserAgent();
        } catch (Exception exception) {
        }
        return s;
    }

    protected static String getCookie2(String s) {
        String s1 = "";
        try {
            // Failures in the cookie manager are swallowed and the initial empty string is
            // returned.
            s1 = BCookieManager.getInstance().getCookie(s);
        } catch (Exception exception) {
        }
        return s1;
    }
}

/*
 * Web chrome client that intercepts console messages and JavaScript prompts starting with the
 * "FLYFLOW-JSI:" prefix and consumes them. Everything else goes to the superclass's default
 * handling.
 */
package unnamed;

import android.text.TextUtils;

import com.baidu.webkit.sdk.BConsoleMessage;
import com.baidu.webkit.sdk.BJsPromptResult;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebView;

public class JsBridgeChromeClient extends BWebChromeClient {
    /**
     * Returns false for null, empty, or "null" in any letter case (e.g. "NULL"), and true
     * otherwise.
     */
    protected static boolean isMeaningfulText(String text) {
        return (TextUtils.isEmpty(text) || text.equalsIgnoreCase("null")) ? false : true;
    }

    @Override
    public boolean onConsoleMessage(BConsoleMessage consoleMessage) {
        String message = consoleMessage.message();
        // Returning true without calling super keeps prefixed bridge messages out of the default
        // console handling.
        if (TextUtils.isEmpty(message) || !message.startsWith("FLYFLOW-JSI:")) {
            return super.onConsoleMessage(consoleMessage);
        }
        return true;
    }

    @Override
    public boolean onJsPrompt(BWebView webView, String url, String message, String defaultValue, BJsPromptResult result) {
        // Prompts carrying the JS bridge prefix are consumed without showing a dialog
        if (TextUtils.isEmpty(message) || !message.startsWith("FLYFLOW-JSI:")) {
            return super.onJsPrompt(webView, url, message, defaultValue, result);
        }
        result.cancel();
        return true;
    }
}

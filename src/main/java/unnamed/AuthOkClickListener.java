/*
 * Handles the OK button of the HTTP authentication dialog. It reads the typed username and
 * password, stores them on the web view under the request's host and realm, and resumes the
 * pending request with the same pair. Then it closes the dialog. Empty fields are passed on as
 * empty strings.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BHttpAuthHandler;

final class AuthOkClickListener implements View.OnClickListener {
    final WebPoolCallback outer;
    final EditText usernameField;
    final EditText passwordField;
    final BdWebPoolView webView;
    final String host;
    final String realm;
    final BHttpAuthHandler authHandler;
    final Dialog authDialog;

    AuthOkClickListener(WebPoolCallback outer, EditText usernameField, EditText passwordField, BdWebPoolView webView, String host, String realm, BHttpAuthHandler authHandler, Dialog authDialog) {
        this.outer = outer;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.webView = webView;
        this.host = host;
        this.realm = realm;
        this.authHandler = authHandler;
        this.authDialog = authDialog;
    }

    @Override
    public final void onClick(View view) {
        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();
        // The pair is saved under the same host and realm that onHttpAuthRequest later looks up
        // through getHttpAuthUsernamePassword. It is saved before proceed is called.
        webView.setHttpAuthUsernamePassword(host, realm, username, password);
        authHandler.proceed(username, password);
        authDialog.dismiss();
    }
}

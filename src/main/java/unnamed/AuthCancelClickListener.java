/*
 * Handles the Cancel button of the HTTP authentication dialog built in
 * WebPoolCallback.onHttpAuthRequest. It cancels the pending auth request and then dismisses the
 * dialog, so no credentials are saved or sent.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.baidu.webkit.sdk.BHttpAuthHandler;

final class AuthCancelClickListener implements View.OnClickListener {
    final WebPoolCallback outer;
    final BHttpAuthHandler authHandler;
    final Dialog authDialog;

    AuthCancelClickListener(WebPoolCallback outer, BHttpAuthHandler authHandler, Dialog authDialog) {
        this.outer = outer;
        this.authHandler = authHandler;
        this.authDialog = authDialog;
    }

    @Override
    public final void onClick(View view) {
        // The handler is answered before the dialog closes, so the request is settled even if
        // dismissing the dialog has side effects.
        authHandler.cancel();
        authDialog.dismiss();
    }
}

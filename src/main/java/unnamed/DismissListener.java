/*
 * Cancel listener of the SSL warning dialog. It clears the client's dialog reference first and
 * then tells the error handler to cancel, so the page does not load.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.webkit.sdk.BSslErrorHandler;

/**
 * Closing the SSL warning without a button cancels the page load.
 */
final class DismissListener implements DialogInterface.OnCancelListener {
    final WebPoolCustomViewClient client;
    final BSslErrorHandler handler;

    DismissListener(WebPoolCustomViewClient client, BSslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        client.sslErrorDialog = null;
        handler.cancel();
    }
}

/*
 * Clears the client's dialog reference before cancelling the handler, so the client no longer
 * counts the warning as open once the load is refused; the handler must be the one this warning
 * was raised for.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.webkit.sdk.BSslErrorHandler;

/**
 * "Cancel" in the SSL warning: the page is not loaded.
 */
final class SslDialogCancelListener implements DialogInterface.OnClickListener {
    final WebPoolCustomViewClient client;
    final BSslErrorHandler handler;

    SslDialogCancelListener(WebPoolCustomViewClient client, BSslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        client.sslErrorDialog = null;
        handler.cancel();
    }
}

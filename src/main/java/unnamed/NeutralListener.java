/*
 * Click handler for the neutral button of a WebPoolCustomViewClient's SSL error dialog, holding
 * the handler and error of that one failure. On click it forgets the dialog and asks the pool view
 * to show the certificate with the same handler, which is neither proceeded nor cancelled here.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;

/**
 * "View certificate" in the SSL warning: the pool shows the certificate's problems; its buttons
 * bring the warning back.
 */
final class NeutralListener implements DialogInterface.OnClickListener {
    final WebPoolCustomViewClient client;
    final BSslErrorHandler handler;
    final BSslError error;

    NeutralListener(WebPoolCustomViewClient client, BSslErrorHandler handler, BSslError error) {
        this.client = client;
        this.handler = handler;
        this.error = error;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        client.sslErrorDialog = null;
        client.poolView.showSSLCertificateOnError(handler, error);
    }
}

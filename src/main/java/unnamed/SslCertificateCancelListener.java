/*
 * Cancel handler for the certificate dialog that clears its reference and reopens page info with
 * false.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.webpool.BdWebPoolView;

public final class SslCertificateCancelListener implements DialogInterface.OnCancelListener {
    public final void onCancel(DialogInterface dialog) {
        poolView.mSSLCertificateDialog = null;
        poolView.showPageInfo(false);
    }

    public SslCertificateCancelListener(BdWebPoolView view) {
        poolView = view;
    }

    private final BdWebPoolView poolView;
}

/*
 * OK handler for the certificate dialog; it acts just like cancelling and reopens page info with
 * false.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.webpool.BdWebPoolView;

public final class SslCertificateOkListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int arg1) {
        poolView.mSSLCertificateDialog = null;
        poolView.showPageInfo(false);
    }

    public SslCertificateOkListener(BdWebPoolView view) {
        poolView = view;
    }

    private final BdWebPoolView poolView;
}

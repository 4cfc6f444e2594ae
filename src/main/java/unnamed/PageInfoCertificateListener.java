/*
 * Button handler for the page-info dialog's certificate action. It clears the dialog reference.
 * With an SSL error it reopens the error dialog; otherwise it shows the certificate only when the
 * current view has one.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.webpool.BdWebPoolView;

public final class PageInfoCertificateListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int arg1) {
        poolView.mPageInfoDialog = null;
        if (hasSslError) {
            poolView.showSSLCertificateOnError(poolView.mSSLCertificateOnErrorHandler, poolView.mSSLCertificateOnErrorError);
        } else if (poolView.mCurWebView.getCertificate() != null) {
            poolView.showSSLCertificate();
        }
    }

    public PageInfoCertificateListener(BdWebPoolView view, boolean hasError) {
        poolView = view;
        hasSslError = hasError;
    }

    private final BdWebPoolView poolView;
    private final boolean hasSslError;
}

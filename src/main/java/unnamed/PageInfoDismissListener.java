/*
 * Button handler that closes the page-info dialog, clears the pool's reference to it and, when
 * built with an SSL error, reopens the SSL-error dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.webpool.BdWebPoolView;

public final class PageInfoDismissListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int arg1) {
        poolView.mPageInfoDialog = null;
        if (hasSslError) {
            poolView.showSSLCertificateOnError(poolView.mSSLCertificateOnErrorHandler, poolView.mSSLCertificateOnErrorError);
        }
    }

    public PageInfoDismissListener(BdWebPoolView view, boolean hasError) {
        poolView = view;
        hasSslError = hasError;
    }

    private final BdWebPoolView poolView;
    private final boolean hasSslError;
}

/*
 * Cancel handler for the page-info dialog that clears the pool's dialog reference and, when built
 * with an SSL error, returns to the SSL-error dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.webpool.BdWebPoolView;

public final class PageInfoCancelListener implements DialogInterface.OnCancelListener {
    public final void onCancel(DialogInterface arg0) {
        // Cleared first, so the pool no longer treats the page-info dialog as open.
        poolView.mPageInfoDialog = null;
        if (hasSslError) {
            // Reuses the handler and error that the pool stored when the SSL error first arrived.
            poolView.showSSLCertificateOnError(poolView.mSSLCertificateOnErrorHandler, poolView.mSSLCertificateOnErrorError);
        }
    }

    public PageInfoCancelListener(BdWebPoolView view, boolean hasError) {
        poolView = view;
        hasSslError = hasError;
    }

    private final BdWebPoolView poolView;
    private final boolean hasSslError;
}

/*
 * OK handler for the SSL-error dialog. It does what cancel does: clears the pool's stored dialog,
 * handler and error, then delivers the captured handler and error to the current view's client.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;

public final class SslErrorOkListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int arg1) {
        poolView.mSSLCertificateOnErrorDialog = null;
        poolView.mSSLCertificateOnErrorHandler = null;
        // Cleared before the call, so later dialogs do not reuse a handled error; the captured
        // fields keep the values needed below.
        poolView.mSSLCertificateOnErrorError = null;
        if (poolView.mCurWebView != null) {
            if (poolView.mCurWebView.getWebViewClient() != null) {
                // Does nothing when the current view or its client is null.
                poolView.mCurWebView.getWebViewClient().onReceivedSslError(poolView.mCurWebView, sslHandler, sslError);
            }
        }
    }

    public SslErrorOkListener(BdWebPoolView view, BSslErrorHandler sslerrorhandler, BSslError bsslerror) {
        poolView = view;
        sslHandler = sslerrorhandler;
        sslError = bsslerror;
    }

    private final BdWebPoolView poolView;
    private final BSslErrorHandler sslHandler;
    private final BSslError sslError;
}

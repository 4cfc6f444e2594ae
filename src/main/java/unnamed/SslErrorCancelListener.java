/*
 * Cancel handler for the SSL-error dialog. It clears the pool's stored dialog, handler and error,
 * then hands the error again to the current view's client. That client's onReceivedSslError
 * decides how the request goes on.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;

public final class SslErrorCancelListener implements DialogInterface.OnCancelListener {
    public final void onCancel(DialogInterface dialog) {
        poolView.mSSLCertificateOnErrorDialog = null;
        poolView.mSSLCertificateOnErrorHandler = null;
        // The pool's copies are cleared here, so the call below must use the handler and error
        // captured by the constructor.
        poolView.mSSLCertificateOnErrorError = null;
        // With no current view or no client, the error is dropped and nothing resumes the handler
        // here.
        if (poolView.mCurWebView != null) {
            if (poolView.mCurWebView.getWebViewClient() != null) {
                poolView.mCurWebView.getWebViewClient().onReceivedSslError(poolView.mCurWebView, sslHandler, sslError);
            }
        }
    }

    public SslErrorCancelListener(BdWebPoolView view, BSslErrorHandler sslerrorhandler, BSslError bsslerror) {
        poolView = view;
        sslHandler = sslerrorhandler;
        sslError = bsslerror;
    }

    private final BdWebPoolView poolView;
    private final BSslErrorHandler sslHandler;
    private final BSslError sslError;
}

/*
 * Click handler for the proceed button of the SSL error dialog, bound to one error handler and web
 * view. It records the page's current URL in the client so that later errors for that URL skip the
 * dialog, drops the dialog reference, and lets the load go on.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.webkit.sdk.BSslErrorHandler;
import com.baidu.webkit.sdk.BWebView;

/**
 * Going on despite the SSL warning: the page loads, and further SSL errors of this URL pass
 * without a dialog.
 */
final class ProceedListener implements DialogInterface.OnClickListener {
    final WebPoolCustomViewClient client;
    final BSslErrorHandler handler;
    final BWebView view;

    ProceedListener(WebPoolCustomViewClient client, BSslErrorHandler handler, BWebView view) {
        this.client = client;
        this.handler = handler;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only one URL is remembered: proceeding on another page replaces it, and the URL is read
        // from the view at click time.
        client.sslIgnoredUrl = view.getUrl();
        client.sslErrorDialog = null;
        handler.proceed();
    }
}

/*
 * Button handler on the SSL-error dialog that clears its reference and opens page info with true,
 * unlike the certificate listeners, which pass false.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.webpool.BdWebPoolView;

public final class PageInfoShowListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int arg1) {
        // Clears the reference before showPageInfo, so the error dialog no longer counts as
        // showing.
        poolView.mSSLCertificateOnErrorDialog = null;
        poolView.showPageInfo(true);
    }

    public PageInfoShowListener(BdWebPoolView view) {
        poolView = view;
    }

    private final BdWebPoolView poolView;
}

/*
 * Dialog click handler that starts a download once the user confirms it, using the URL, headers,
 * MIME type and length captured when the dialog was built.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.explorer.BdExploreView;

public final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final BdExploreView exploreView;
    final String url;
    final String userAgent;
    final String contentDisposition;
    final String mimeType;
    final long contentLength;

    public DownloadConfirmListener(BdExploreView view, String string, String string2, String string3, String string4, long long1) {
        exploreView = view;
        url = string;
        userAgent = string2;
        contentDisposition = string3;
        mimeType = string4;
        contentLength = long1;
    }

    @Override
    final public void onClick(DialogInterface dialog, int which) {
        DownloadDaemon downloadManager = DownloadDaemon.getInstance();
        String url = this.url;
        String userAgent = this.userAgent;
        String contentDisposition = this.contentDisposition;
        String mimeType = this.mimeType;
        long contentLength = this.contentLength;
        // The target file name is guessed from the URL, Content-Disposition and MIME type, and the
        // download to that name starts whichever dialog button was pressed, since which is not
        // checked.
        downloadManager.startDownloadTo(url, FileFormatter.guessFileName(url, contentDisposition, mimeType));
    }
}

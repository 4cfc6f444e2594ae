/*
 * Downloads one URL to a file path and reports the path, or an empty string on failure, through
 * ShareImageCallback. startDownload creates an HttpRequest3 through a ConnectionPool whose
 * listener is this object; onData appends each chunk to the file, and onRequestEnd compares the
 * file length with Content-Length to accept, retry or give up. Callbacks for any request other
 * than the current one are ignored.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

public final class ImageDownloader implements DownloadListener {
    String filePath;

    private ShareImageCallback callback;

    private HttpRequest3 request;

    String url;

    /**
     * Counts attempts including the first, so with the limit in onRequestEnd at most 5 requests
     * are made.
     */
    private int retryCount = 0;

    public ImageDownloader(final String s, final String s1,  final ShareImageCallback shareimagecallback) {
        this.url = s;
        this.filePath = s1;
        this.callback = shareimagecallback;
    }

    private static long getContentLength( final HttpURLConnection httpurlconnection) {
        long l = 0L;
        if (httpurlconnection != null) {
            // A missing or non-numeric header makes Long.valueOf throw; the exception is caught
            // and 0 is returned, which onRequestEnd treats as failure.
            final String s = httpurlconnection.getHeaderField("Content-Length");
            try {
                l = Long.valueOf(s).longValue();
            } catch (NumberFormatException ef) {
                ef.printStackTrace();
            }
        }
        return l;
    }

    private void deleteFile() {
        final File file = new File(this.filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public final void onRequestStart( final HttpRequest3 httprequest) {
    }

    @Override
    public final void onData(final HttpRequest3 httprequest, final byte[] array, final int n) {
        if (this.request == null) {
            return;
        }

        if (this.request.equals(httprequest)) {
            try {
                // Each chunk opens the file in append mode and closes it again; a write error is
                // logged and that chunk is lost.
                final FileOutputStream fileOutputStream = new FileOutputStream(this.filePath, true);
                fileOutputStream.write(array, 0, n);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    final void notifyResult(final String s) {

        if (this.callback == null) {
            return;
        }

        this.callback.onDownloaded(s);
    }

    @Override
    public final boolean isCacheable() {
        return true;
    }

    @Override
    public final void onError() {
    }

    @Override
    public final void onHeaders(final HttpRequest3 httprequest) {
    }

    final void startDownload() {
        ++this.retryCount;
        final ConnectionPool shortenrequestholder = new ConnectionPool();
        shortenrequestholder.listener = this;
        // Replacing request makes callbacks from an earlier request fail the equals checks.
        this.request = HttpRequest3.create(shortenrequestholder, this.url);
        this.request.start();
    }

    @Override
    public final void onRequestEnd(final HttpRequest3 httpRequest2) {
        if (this.request == null) {
            return;
        }

        if (this.request.equals(httpRequest2)) {
            final File file = new File(this.filePath);
            final long length = file.length();

            long contentLength = 0;
            if (httpRequest2 != null) {
                contentLength = getContentLength(httpRequest2.getConnection());
            }

            // E.g. with Content-Length 2048, a 2048-byte file is reported; 1000 bytes on attempt 2
            // deletes the file and restarts; a longer file, or a short one on attempt 5, falls
            // through to failure.
            if (contentLength > 0L) {
                if (length == contentLength) {
                    this.notifyResult(this.filePath);
                    return;
                }
                // 文件不完整时重新下载，最多5次
                if (length < contentLength && this.retryCount < 5) {
                    this.deleteFile();
                    this.startDownload();
                    return;
                }
            }

            // Failure removes the partial file and reports the empty string.
            this.deleteFile();
            this.notifyResult("");
        }
    }
}

/*
 * TaskCallback that ignores results and resets the download view it was given once the task
 * finishes.
 */
package unnamed;

import com.baidu.browser.downloads.BdDownloadUIView;

public final class DownloadViewCallback implements TaskCallback {
    final BdDownloadUIView view;

    public DownloadViewCallback(BdDownloadUIView view) {
        this.view = view;
    }

    @Override
    public final void onResult(String id, String arg2) {
    }

    @Override
    public final void onFinished() {
        view.reset();
    }
}

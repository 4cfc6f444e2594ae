/*
 * Mutable record of one page preload: its target title and URL, PreloadStatus, progress, and flags
 * for history and cache use; callers read and write the fields directly.
 */
package unnamed;

import android.util.Log;

import com.baidu.browser.webpool.BdWebPoolCustomView;

public final class PreloadState {

    private int tabIndex = -1;
    public String title = "";
    public String url = "";

    private BdWebPoolCustomView preloadView = null;
    public PreloadStatus preloadStatus = PreloadStatus.PRELOAD_NONE;
    public int progress = 0;
    public boolean historyAdded = false;

    public boolean finished = false;

    public final void setPreloadStatus(PreloadStatus status) {
        Log.d("Preload", "setPreloadStates states: " + status.name());
        preloadStatus = status;
    }

    /**
     * Both finished states count, including the one where the back button colour was changed.
     */
    public final boolean isPreloadFinished() {

        return preloadStatus == PreloadStatus.PRELOAD_FINISHED
                || preloadStatus == PreloadStatus.PRELOAD_FINISHED_CHANGED_COLOR;
    }

    public boolean fromCache = false;
}

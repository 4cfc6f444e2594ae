/*
 * Thread-pool job that fetches one page of videos through the network engine and hands the result
 * to a callback. run stores the list in videos, and onPostRun passes that field to the callback;
 * it stays null if the fetch threw.
 */
package unnamed;

import com.baidu.browser.inter.BdApplication;
import com.baidu.global.net.NetEngine;
import com.baidu.global.threadpool.Job;

import java.util.List;

final class FetchVideoJob extends Job {
    final StoreVideoManager manager;
    final String key;
    final String category;
    final int page;
    final String source;
    final String tag;
    List videos = null;
    /**
     * Always false, so every fetch is issued without forcing a refresh.
     */
    final boolean forceRefresh = false;
    final VideoListCallback2 callback;

    FetchVideoJob(StoreVideoManager videoManager, String videoKey, String category, String source, String tag, int page, VideoListCallback2 callback) {
        this.manager = videoManager;
        this.key = videoKey;
        this.category = category;
        this.source = source;
        this.tag = tag;
        this.page = page;
        this.callback = callback;
    }

    protected final void onPostRun() {
        if (callback != null) {
            callback.onVideosLoaded(videos);
        }
    }

    protected final void run() {
        try {
            videos = NetEngine.getInstance(BdApplication.getInstance()).getVideo(key, category, source, tag, page, forceRefresh, DeviceInfo.getAppVersion(), DeviceInfo.getUidDefault()).mVideoList;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

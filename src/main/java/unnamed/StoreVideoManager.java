/*
 * Process-wide store of video lists, created lazily by getInstance. The constructor restores a
 * TimedListCache from a file under the data directory, saveToFile trims the cache and writes it
 * back, and getVideosByKey reads from it. getSortedVideos lazily loads local records sorted by
 * rank, or falls back to a default list. tryAcquireFetch and tryAcquireRefresh are rate-limited
 * gates that open only after resetState has set the state to 2; clearTimestamps closes them again.
 */
package unnamed;

import android.content.Context;

import com.baidu.browser.inter.BdApplication;
import com.baidu.global.threadpool.DataRequestThreadPool;
import com.baidu.global.util.SerializeUtil;

import java.util.Collections;
import java.util.List;

public class StoreVideoManager {
    private static final String STORE_PATH = ConfigManager2.getDataDir() + "/storevideos";
    private static StoreVideoManager instance;
    private String sourceKey;
    private int sourceType;
    private Context context;
    private VideoRecordStore store;
    private List sortedVideos;
    private int fetchIntervalMs = 15000;
    private long lastFetchTime = 0;
    private long lastRefreshTime;
    private boolean ready = Boolean.TRUE;
    public boolean locked = false;
    private int state = -1;
    private boolean fetching = false;
    private int pendingState = -1;
    private boolean pendingFetch = false;
    private boolean pendingRefresh = false;
    private boolean pendingClear = false;
    private int fetchCount = 0;
    private int refreshCount = 0;
    private int errorCount = 0;
    private int retryCount = 0;
    private TimedListCache cache;

    private StoreVideoManager() {
        context = BdApplication.getContext();
        store = VideoRecordStore.getInstance();
        // If reading gives null, an empty cache is used instead.
        cache = (TimedListCache) SerializeUtil.getObjectFromFile(TimedListCache.class, STORE_PATH);
        if (cache == null) {
            cache = new TimedListCache();
        }
    }

    public static StoreVideoManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (StoreVideoManager.class) {
            if (instance == null) {
                instance = new StoreVideoManager();
            }
        }
        return instance;
    }

    public final List getVideosByKey(String sourceKey) {
        return (List) cache.getOrCreate(sourceKey);
    }

    public final void setSource(int videoSourceType, String videoSourceKey) {
        sourceType = videoSourceType;
        sourceKey = videoSourceKey;
    }

    public final void fetchVideos(String key, String url, String source, String category, int offset, VideoListCallback2 callback) {
        // Arguments are passed by position: url becomes the job's category and category becomes
        // its tag.
        DataRequestThreadPool.submit(new FetchVideoJob(this, key, url, source, category, offset, callback));
    }

    /**
     * Because the timestamps are zeroed first, the first tryAcquireFetch and tryAcquireRefresh
     * calls after this succeed at once.
     */
    public final void resetState() {
        clearTimestamps();
        state = 2;
    }

    public final List getSortedVideos() {
        // A null list is first filled from the record store. An empty list, or an empty store
        // result, is replaced by the default source. Only a non-empty store result is sorted, by
        // ascending rank.
        if (sortedVideos == null || sortedVideos.size() == 0) {
            if (sortedVideos == null) {
                sortedVideos = store.getRecords(ContextProvider.getContext());
            }
            if(sortedVideos == null || sortedVideos.size() <=0) {
                sortedVideos = DefaultVideoSource.loadDefault(ContextProvider.getContext());
            }
            else {
                Collections.sort(sortedVideos, new VideoRankComparator(this));
            }
        }
        return sortedVideos;
    }

    public final boolean tryAcquireFetch() {
        // Example with state 2: after a grant at time T, a call at T+10,000 ms returns false; a
        // call at T+16,000 ms returns true and starts a new 15-second window from that moment.
        if (System.currentTimeMillis() - lastFetchTime > fetchIntervalMs && 2 == state) {
            lastFetchTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public final boolean tryAcquireRefresh() {
        if (System.currentTimeMillis() - lastRefreshTime > 30000L && 2 == state) {
            lastRefreshTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public final void clearTimestamps() {
        lastFetchTime = 0;
        lastRefreshTime = 0;
        state = -1;
    }

    public final void saveToFile() {
        cache = cache.trimmedCopy();
        SerializeUtil.object2File(cache, STORE_PATH);
        if(cache != null) {
            TimedListCache.prepare();
        }
    }
}

/*
 * Process-wide holder of video list caches and of the network calls that fill them. loadVideos
 * sends a request whose VideoListCallback stores results in searchCache, which
 * getCachedRelatedData reads back. loadRelatedVideos runs a RelatedVideoTask on a new thread that
 * stores into videoCache, which getCachedVideoData reads. Results reach callers as Handler
 * messages, and the static allowMobileNetwork flag is passed into every request made here.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.global.video.VideoDataWrap;
import com.baidu.global.video.VideoMeta;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class VideoDataManager {
    /**
     * Read when each request starts, so a change affects only requests started afterwards.
     */
    public static boolean allowMobileNetwork = false;

    public static boolean forceRefresh = false;
    private static VideoDataManager instance = null;

    /**
     * Creates the single instance on first use, taking the lock only while it is still null.
     */
    public static VideoDataManager getInstance() {
        if (instance == null) {
            synchronized (VideoDataManager.class) {
                if (instance == null) {
                    instance = new VideoDataManager();
                }
            }
        }
        return instance;
    }

    // 缓存视频列表数据
    ConcurrentHashMap videoCache = new ConcurrentHashMap();
    /**
     * Written by VideoListCallback and keyed by the cacheKey given to loadVideos.
     */
    ConcurrentHashMap searchCache = new ConcurrentHashMap();
    private ConcurrentHashMap relatedCache = new ConcurrentHashMap();

    private final HashMap clickRecords = new HashMap<>(20);

    private VideoDataManager() {
    }

    /**
     * Returns null for an empty id or for a key with no entry.
     */
    public final VideoDataWrap getCachedVideoData(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        } else {
            return (VideoDataWrap) videoCache.get(id);
        }
    }

    public final void prefetchVideos(String videoId, String markId) {
        ViewCountRequest.requestViewCount(markId, videoId, allowMobileNetwork, DeviceInfo.getAppVersion(), DeviceInfo.getUidDefault(),
                new PrefetchCallback(this));
    }

    public final void loadVideos(String id, final String cacheKey, final Handler handler) {
        RelatedVideosRequest.requestRelatedVideos(cacheKey, id, allowMobileNetwork, DeviceInfo.getAppVersion(), DeviceInfo.getUidDefault(),
                new VideoListCallback(this, handler, cacheKey));
    }

    public final void loadRelatedVideos(String videoTitle, String url, final String videoId, final String markId, final Handler handler) {
        new Thread(new RelatedVideoTask(this, markId, videoTitle, url, videoId, handler)).start();
    }

    /**
     * Adds one to the click count of each cached related video whose play URL matches the clicked
     * URL, ignoring case. A null key, an empty url or a key missing from relatedCache does
     * nothing.
     */
    public final void recordClick(VideoKey key, String url) {
        if (key == null || TextUtils.isEmpty(url)) {
            return;
        }
        Object value = relatedCache.get(key);
        if (value == null) {
            return;
        }
        // 获取原始url
        if (url.contains(DetailWebViewClient.origUrlParam)) {
            // Keeps only the text after the first marker. If the marker were o=, then p?o=abc
            // would become abc.
            int begin = url.indexOf(DetailWebViewClient.origUrlParam);
            int length = DetailWebViewClient.origUrlParam.length();
            url = url.substring((begin + length), url.length());
        }

        VideoDataWrap wrap = (VideoDataWrap) value;
        // Matching continues past the first hit, so every entry with that URL is counted.
        for (VideoMeta video : wrap.mVideoList) {
            if (video.getVideoPlayUrl().equalsIgnoreCase(url)) {
                video.setVideoClickNum(video.getVideoClickNum() + 1);
            }
        }
        clickRecords.get(key);
    }

    public final VideoDataWrap getCachedRelatedData(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        } else {
            return (VideoDataWrap) searchCache.get(id);
        }
    }

}

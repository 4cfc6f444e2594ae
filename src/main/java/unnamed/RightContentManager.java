/*
 * Process-wide singleton behind the right-screen feed. It builds the content request parameters,
 * runs a FetchContentTask, and reads or writes serialized picture and video caches in the data
 * directory, one file per language. It also rate-limits refreshes: canRefreshVideos and
 * canRefreshPics return true only when requestState is 2 and 15 or 30 seconds have passed since
 * the last granted refresh. requestState starts at -1, so both checks return false until
 * resetRequestState runs.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.global.common.Constants;
import com.baidu.global.threadpool.DataRequestThreadPool;
import com.baidu.global.util.SerializeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RightContentManager {
    private static RightContentManager instance;
    private long lastPicRequest;
    private long lastVideoRequest;
    VideoListCache videoCache;
    TimedListCache picCache;
    String videoCachePath;
    String picCachePath;
    private int requestState;

    private RightContentManager() {
        // The paths end in an underscore. The loaders and SaveCacheJob append the current
        // language, giving a separate cache file per language.
        videoCachePath = ConfigManager2.getDataDir() + "/storerightvideos_";
        picCachePath = ConfigManager2.getDataDir() + "/storerightpics_";
        requestState = -1;
        lastVideoRequest = 0L;
        lastPicRequest = 0L;
    }

    /**
     * After the first creation, this unsynchronized check returns early without taking the class
     * lock.
     */
    public static RightContentManager getInstance() {
        if (instance != null)
            return instance;

        synchronized (RightContentManager.class) {
            if (instance == null) {
                instance = new RightContentManager();
            }
        }

        return instance;
    }

    public final void requestContent(Context context, String[] videoCategories, String[] picCategories,
            Handler handler) {
        // The pairs are later copied into a Bundle by name, so a repeated name would keep only its
        // last value.
        List params = new ArrayList();
        params.add(new BasicNameValuePair("pt", "hma"));
        params.add(new BasicNameValuePair("av", DeviceInfo.getAppVersion()));
        params.add(new BasicNameValuePair("uuid", DeviceInfo.getUid(context)));
        params.add(new BasicNameValuePair("api", "2"));
        params.add(new BasicNameValuePair("co", "CN"));
        params.add(new BasicNameValuePair("la", LocaleUtils.getCurrentLanguage()));
        params.add(new BasicNameValuePair("ch", "gp"));
        params.add(new BasicNameValuePair("sv", ("a_" + Build.VERSION.SDK)));
        params.add(new BasicNameValuePair("pr", ""));

        String url = Constants.getApiHost("en", false) + "/content/get_content_by_category";
        params.add(new BasicNameValuePair("n", ""));
        params.add(new BasicNameValuePair("nks", "0-5"));
        // Exactly four entries are read from each category array. A shorter array throws
        // ArrayIndexOutOfBoundsException. For example, a, b, c, d gives "a-202_b-202_c-202_d-202".
        String pks = picCategories[0] + "-202_"
                + picCategories[1] + "-202_"
                + picCategories[2] + "-202_"
                + picCategories[3] + "-202";
        params.add(new BasicNameValuePair("pks", pks));
        String vks = videoCategories[0] + "-301_" +
                videoCategories[1] + "-301_" +
                videoCategories[2] + "-301_" +
                videoCategories[3] + "-301";
        params.add(new BasicNameValuePair("vks", vks));
        params.add(new BasicNameValuePair("nhot", "1"));

        int width = AppContextHolder.getScreenWidth();
        int height = AppContextHolder.getScreenHeight();
        // For example, a 1280 by 800 screen gives "1280X800".
        String resolution = String.valueOf(width) + "X" + String.valueOf(height);
        params.add(new BasicNameValuePair("resolution", resolution));

        Bundle bundle = new Bundle();
        String name, value;
        for (Iterator iterator = params.iterator(); iterator.hasNext();) {
            BasicNameValuePair param = (BasicNameValuePair) iterator.next();
            name = param.getName();
            value = param.getValue();
            bundle.putString(name, value);
        }
        FetchContentTask fetchTask = new FetchContentTask(this, context, bundle, handler);
        // The task runs asynchronously, and the handler later receives message 0 or 2 from it.
        fetchTask.execute(new String[] { url });
    }
    
    public final void saveVideos(List videos, List params) {
        // The lists are handed to the job as they are. The job serializes them on a
        // DataRequestThreadPool thread.
        DataRequestThreadPool.submit(new SaveCacheJob(this, videos, params));
    }

    public final TimedListCache loadPicCache() {
        picCache = (TimedListCache)SerializeUtil.getObjectFromFile(TimedListCache.class, picCachePath + LocaleUtils.getCurrentLanguage());
        // When no cache object is read back, an empty one is created, so this method never returns
        // null.
        if (picCache == null) {
            picCache = new TimedListCache();
        }
        return picCache;
    }

    public final void savePics(List videos, List params) {
        DataRequestThreadPool.submit(new CacheSaveJob(this, videos, params));
    }

    public final VideoListCache loadVideoCache() {
        videoCache = (VideoListCache)SerializeUtil.getObjectFromFile(VideoListCache.class, videoCachePath + LocaleUtils.getCurrentLanguage());
        if (videoCache == null) {
            videoCache = new VideoListCache();
        }
        return videoCache;
    }

    public final boolean canRefreshVideos() {
        // Example: with lastVideoRequest at 0 ms, a call at 14000 ms returns false. A call at
        // 16000 ms returns true, if requestState is 2, and moves lastVideoRequest to 16000.
        boolean result = (System.currentTimeMillis() - lastVideoRequest > 15000L);
        if ((result) && 2 == requestState) {
            lastVideoRequest = System.currentTimeMillis();
        } else {
            return false;
        }
        return result;
    }

    public final boolean canRefreshPics() {
        // Same check as canRefreshVideos, but with a 30-second gap.
        boolean result = (System.currentTimeMillis() - lastPicRequest > 30000L);
        if ((result) && 2 == requestState) {
            lastPicRequest = System.currentTimeMillis();
        } else {
            return false;
        }
        return result;
    }

    public final void resetRequestState() {
        // Zeroed timestamps let the next check of each kind pass at once. requestState ends at 2,
        // which the checks require.
        lastVideoRequest = 0L;
        lastPicRequest = 0L;
        requestState = -1;
        requestState = 2;
    }
}

/*
 * Background job that asks NetEngine for a video list using the given id, source URL, referer,
 * format and quality, with forceRefresh false, the app version and the default uid. run stores the
 * returned list, and onPostRun passes it to the callback. When run throws, videoList stays null
 * and the callback receives null.
 */
package unnamed;

import com.baidu.browser.inter.BdApplication;
import com.baidu.global.net.NetEngine;
import com.baidu.global.threadpool.Job;

import java.util.List;

final class VideoListJob extends Job
{

    final VideoPlayerManager owner;
    final String videoId;
    final String sourceUrl;
    final String referer;
    final String format;
    final int quality;
    final boolean forceRefresh;
    final VideoListCallback2 callback;
    List videoList;

    VideoListJob(VideoPlayerManager videoplayermanager, String s, String s1, String s2, String s3, int i, VideoListCallback2 videolistcallback)
    {
        super();
        videoList = null;
        owner = videoplayermanager;
        videoId = s;
        sourceUrl = s1;
        referer = s2;
        format = s3;
        quality = i;
        forceRefresh = false;
        callback = videolistcallback;
    }

    @Override
    protected final void onPostRun()
    {
        if (callback != null)
        {
            callback.onVideosLoaded(videoList);
        }
    }

    @Override
    protected final void run()
    {
        try
        {
            videoList = NetEngine.getInstance(BdApplication.getInstance()).getVideo(videoId, sourceUrl, referer, format, quality, forceRefresh, DeviceInfo.getAppVersion(), DeviceInfo.getUidDefault()).mVideoList;
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}

/*
 * Fetches related videos on a worker thread and reports the outcome to a Handler. Message 0
 * carries the result after it is stored in the manager's videoCache under cacheKey. Message 4
 * means an empty list, and message 1 means an exception, a null result, a null list or a ret other
 * than 1.
 */
package unnamed;

import android.os.Handler;

import com.baidu.browser.inter.BdApplication;
import com.baidu.global.net.NetEngine;
import com.baidu.global.video.VideoDataWrap;

final class RelatedVideoTask implements Runnable {

    final VideoDataManager owner;

    final String videoId;

    final String markId;

    final String cacheKey;

    final Handler handler;

    final String type;

    RelatedVideoTask(VideoDataManager tmpOwner, String id, String mark, String key, String tmp, Handler resultHandler) {
        owner = tmpOwner;
        videoId = id;
        markId = mark;
        cacheKey = key;
        type = tmp;
        handler = resultHandler;
    }

    @Override
    public void run() {
        VideoDataWrap data = null;
        try {
            // An exception leaves data null, which is reported as message 1 below.
            data = NetEngine.getInstance(BdApplication.getInstance()).getRelatedVideo(videoId, markId, cacheKey, type,
                    VideoDataManager.allowMobileNetwork, DeviceInfo.getAppVersion(), DeviceInfo.getUidDefault());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data != null) {
            if (data.mVideoList == null || data.ret != 1) {
                handler.sendMessage(handler.obtainMessage(1));
            } else {
                if (data.mVideoList.size() <= 0) {
                    handler.sendMessage(handler.obtainMessage(4));
                } else {
                    owner.videoCache.put(cacheKey, data);
                    handler.sendMessage(handler.obtainMessage(0, data));
                }
                // This line is reached only when ret is already 1, so the update time is stamped
                // on both empty and non-empty results.
                if (data.ret == 1) {
                    data.mUpdateDate = System.currentTimeMillis();
                }
            }
        } else {
            handler.sendMessage(handler.obtainMessage(1));
        }
    }

}

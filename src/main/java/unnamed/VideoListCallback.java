/*
 * Reports a related-videos request to a Handler. Message 1 is sent on failure or for a null result
 * or list, and message 4 for an empty list. Message 0 carries the data after it is stored in the
 * manager's searchCache under cacheKey. ret is checked only to stamp the update time, not to
 * accept the list.
 */
package unnamed;

import android.os.Handler;

import com.baidu.global.video.VideoDataWrap;

final class VideoListCallback implements RelatedVideosCallback {

    final VideoDataManager owner;

    final Handler handler;

    final String cacheKey;

    VideoListCallback(VideoDataManager ownerTmp, Handler tmpHandler, String key) {
        owner = ownerTmp;
        handler = tmpHandler;
        cacheKey = key;
    }

    @Override
    public void onFailure() {
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    public void onSuccess(VideoDataWrap data) {
        if (data == null || data.mVideoList == null) {
            handler.sendMessage(handler.obtainMessage(1));
        } else {
            if (data.mVideoList.size() <= 0) {
                // 搜索无结果
                handler.sendMessage(handler.obtainMessage(4));
            } else {
                owner.searchCache.put(cacheKey, data);
                handler.sendMessage(handler.obtainMessage(0, data));
            }
            if (data.ret == 1) {
                data.mUpdateDate = System.currentTimeMillis();
            }
        }
    }
}

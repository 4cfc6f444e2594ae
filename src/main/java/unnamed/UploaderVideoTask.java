/*
 * Fetches videos by an uploader from the network on the calling thread and reports the outcome to
 * a handler as a message code: 0 with the result when videos came back, 4 when the list is empty,
 * 1 when the request threw, returned nothing, had no list or had ret other than 1. Only the
 * non-empty result is stored in the manager's cache, keyed by video id.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.browser.inter.BdApplication;
import com.baidu.global.net.NetEngine;
import com.baidu.global.video.VideoDataWrap;

final class UploaderVideoTask implements Runnable {

    final VideoDataManager manager;

    final String uploaderId;

    final String videoId;

    final Handler handler;

    UploaderVideoTask(VideoDataManager managerobj, String vid, String uploaderIdString,
            Handler varHandler) {
        this.manager = managerobj;
        this.videoId = vid;
        this.uploaderId = uploaderIdString;
        this.handler = varHandler;
    }

    @Override
    public final void run() {
        VideoDataWrap dataWrap = null;
        // A thrown exception leaves dataWrap null, which falls through to the code-1 failure
        // message.
        try {
            dataWrap = NetEngine.getInstance(BdApplication.getInstance()).
                    getVideoByUploader(videoId, uploaderId, false,
                            DeviceInfo.getAppVersion(),
                            DeviceInfo.getUidDefault());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //check
        if (dataWrap != null) {
            if ((dataWrap.mVideoList == null) || (dataWrap.ret != 1)) {
                Message msg = handler.obtainMessage(1);
                handler.sendMessage(msg);
            } else {
                if (dataWrap.mVideoList.size() <= 0) {
                    Message msg = handler.obtainMessage(4);
                    handler.sendMessage(msg);
                } else {
                    manager.uploaderVideoCache.put(videoId, dataWrap);
                    Message msg = handler.obtainMessage(0, dataWrap);
                    handler.sendMessage(msg);
                }
                // The update time is stamped after the message is sent, on both the empty and
                // non-empty paths.
                if (dataWrap.ret == 1) {
                    dataWrap.mUpdateDate = System.currentTimeMillis();
                }
            }
        } else {
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
        }
    }
}

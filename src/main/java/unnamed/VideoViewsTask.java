/*
 * Reports one view of a video to the network service, passing the video and uploader ids with the
 * app version and default uid. Any exception is printed and dropped, and nothing is sent back to
 * the caller.
 */
package unnamed;

import com.baidu.browser.inter.BdApplication;
import com.baidu.global.net.NetEngine;

final class VideoViewsTask implements Runnable {


    final VideoDataManager manager;

    final String videoId;

    final String uploaderId;

    VideoViewsTask(VideoDataManager managerobj,
            String vid, String uploaderIdString) {
        this.manager = managerobj;
        this.videoId = vid;
        this.uploaderId = uploaderIdString;
    }

    @Override
    public final void run() {
        try {
            NetEngine.getInstance(BdApplication.getInstance()).addVideoViewsCount(videoId, uploaderId,
                                false, DeviceInfo.getAppVersion(),
                                DeviceInfo.getUidDefault());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

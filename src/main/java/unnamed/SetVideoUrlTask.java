package unnamed;

import com.baidu.browser.video.content.BdVideoDetailNativeActivity;

final class SetVideoUrlTask implements Runnable {

    final String fileUrl;

    final VideoDetailLoadCallback owner;

    SetVideoUrlTask(VideoDetailLoadCallback varOwner,
            String varFileUrl) {
        this.owner = varOwner;
        this.fileUrl = varFileUrl;
    }

    @Override
    public final void run() {
        // The URL is stored and played only if the activity still shows the video that was
        // requested.
        if (owner.videoId.equals(BdVideoDetailNativeActivity.getVideoMetaOf(owner.activity)
                .getVideoId())) {
            BdVideoDetailNativeActivity.getVideoMetaOf(owner.activity).
                    setVideoFileUrl(fileUrl);

            final VideoPlayerManager player = VideoPlayerManager.getInstance();
            player.playFromDetail(fileUrl);
        }
    }
}

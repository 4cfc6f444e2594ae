/*
 * Callbacks from the player view: a play request, and progress updates with position and duration.
 */
package unnamed;

/**
 * 功能说明： 视频播放器组件的相关回调
 */
public interface VideoPlayerClickListener {

    public void onPlayRequested();

    public void onProgress(int pos, int duration);
}

/*
 * Wraps one of two native player views, chosen by type, and sends each player call to the matching
 * backend. TYPE_CYBER uses BdCyberlNativeVideoView with VideoController and VideoPlayerManager.
 * Any other type uses BdVideoDetailNativeVideoView with VideoPlayerManager2. View-based calls such
 * as showLoading or hideCover do nothing until createView has set a view, while calls that go to
 * the managers need no view.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.view.View;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.video.detailnative.BdVideoDetailNativeVideoView;
import com.baidu.browser.videoplayer.cyber.BdCyberlNativeVideoView;

/**
 * 功能说明： 播放组件的封装和抽象，使用组件组合来动态设置播放组件的类型和行为
 */
public final class VideoPlayerHolder {
    /**
     * Any value other than TYPE_CYBER takes the detail path, not only TYPE_DETAIL.
     */
    public static int TYPE_DETAIL = 1;
    public static int TYPE_CYBER = 2;

    private int type;
    private BdCyberlNativeVideoView cyberView = null;
    private BdVideoDetailNativeVideoView detailView = null;

    public VideoPlayerHolder(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    /**
     * Inflates the view for the current type, attaches the listener and registers the view with
     * that type's manager. The detail view is also initialised here.
     */
    public final View createView(VideoPlayerClickListener l) {
        View view = null;

        if (type == TYPE_CYBER) {
            cyberView = (BdCyberlNativeVideoView) View.inflate(BdApplication.getInstance(), R.layout.video_playerview, null);
            cyberView.setClickListener(l);
            VideoController.getInstance().attachNativeView(cyberView);
            view = cyberView;
        } else {
            detailView = (BdVideoDetailNativeVideoView) View.inflate(BdApplication.getInstance(), R.layout.browser_video_playerview, null);
            detailView.setClickListener(l);
            VideoPlayerManager2.getInstance().setNativeVideoView(detailView);
            detailView.initNativeVideoView();
            view = detailView;
        }

        return view;
    }

    /**
     * Changing the type creates no view, so view-based calls reach a view only if createView has
     * run for that type.
     */
    public final void setType(int type) {
        if (this.type != type) {
            this.type = type;
        }
    }

    /**
     * The cyber path passes 4 to VideoPlayerManager.playVideo; the detail path only sets the URL
     * on VideoPlayerManager2.
     */
    public final void playVideo(String url) {
        if (type == TYPE_CYBER) {
            VideoPlayerManager.getInstance().playVideo(url, 4);
        } else {
            VideoPlayerManager2.getInstance().setVideoUrl(url);
        }
    }

    /**
     * The else-if also runs for TYPE_CYBER when cyberView is null, so a detail view created
     * earlier receives the call. The view methods below share this shape.
     */
    public final void showCover(String url, String cover) {
        if (type == TYPE_CYBER && cyberView != null) {
            cyberView.showVideoCover(url, cover);
        } else if (detailView != null) {
            detailView.showVideoCover(url, cover);
        }
    }

    /**
     * For the detail type the argument goes to setRequestedMode rather than to a seek.
     */
    public final void seekTo(int pos) {
        if (type == TYPE_CYBER) {
            VideoController.getInstance().seekTo(pos);
        } else {
            VideoPlayerManager2.getInstance().setRequestedMode(pos);
        }
    }

    /**
     * Reports stopped when the type's manager returns mode 4: VideoController's window mode for
     * cyber, VideoPlayerManager2's mode otherwise.
     */
    public final boolean isStopped() {
        boolean stopped = false;
        if (type == TYPE_CYBER) {
            if (VideoController.getInstance().getWindowMode() == 4) {
                stopped = true;
            }
        } else {
            if (VideoPlayerManager2.getInstance().getMode() == 4) {
                stopped = true;
            }
        }

        return stopped;
    }

    public final boolean isPlaying() {
        return type == TYPE_CYBER ? VideoController.getInstance().isPlaying() : VideoPlayerManager2.getInstance().isPlaying();
    }

    /**
     * Releases the player instead of pausing it: stopAndRelease for cyber, release for detail.
     */
    public final void pause() {

        if (type == TYPE_CYBER) {
            VideoController.getInstance().stopAndRelease();
        } else {
            VideoPlayerManager2.getInstance().release();
        }
    }

    /**
     * Reports loading for manager modes 2 and 3, read the same way as in isStopped.
     */
    public final boolean isLoading() {
        boolean loading = false;
        if (type == TYPE_CYBER) {
            if (VideoController.getInstance().getWindowMode() == 2 || VideoController.getInstance().getWindowMode() == 3) {
                loading = true;
            }
        } else {
            if (VideoPlayerManager2.getInstance().getMode() == 2 || VideoPlayerManager2.getInstance().getMode() == 3) {
                loading = true;
            }
        }
        return loading;
    }

    public final void hideLoading() {

        if (type == TYPE_CYBER && cyberView != null) {
            cyberView.hideLoadingView();
        } else if (detailView != null) {
            detailView.hideLoadingView();
        }
    }

    public final void showLoading() {

        if (type == TYPE_CYBER && cyberView != null) {
            cyberView.showLoadingView();
        } else if (detailView != null) {
            detailView.showLoadingView();
        }
    }

    public final void refreshProgress() {
        if (type == TYPE_CYBER && cyberView != null) {
            cyberView.updateVideoProgress();
        } else if (detailView != null) {
            detailView.updateVideoProgress();
        }
    }

    public final void hideCover() {
        if (type == TYPE_CYBER && cyberView != null) {
            cyberView.hideVideoCover();
        } else if (detailView != null) {
            detailView.hideVideoCover();
        }
    }

    /**
     * Changes visibility only when it differs from the target, and acts on at most one view per
     * call.
     */
    public final void show() {
        if (type == TYPE_CYBER && cyberView != null && cyberView.getVisibility() != View.VISIBLE) {
            cyberView.setVisibility(View.VISIBLE);
        } else if (detailView != null && detailView.getVisibility() != View.VISIBLE) {
            detailView.setVisibility(View.VISIBLE);
        }
    }

    public final void hide() {
        if (type == TYPE_CYBER && cyberView != null && cyberView.getVisibility() != View.GONE) {
            cyberView.setVisibility(View.GONE);
        } else if (detailView != null && detailView.getVisibility() != View.GONE) {
            detailView.setVisibility(View.GONE);
        }
    }
}

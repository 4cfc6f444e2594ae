/*
 * Hides the native video view's loading image when image loading ends, on success and on failure
 * alike, so the placeholder never stays on screen after a failed load.
 */
package unnamed;

import com.baidu.browser.videoplayer.cyber.BdCyberlNativeVideoView;

public final class NativeLoadingListener implements ImageLoadCallback {
    final BdCyberlNativeVideoView view;

    public NativeLoadingListener(BdCyberlNativeVideoView view2) {
        this.view = view2;
    }

    @Override
    public final void onLoadFinished() {
        this.view.hideLoadImageView();
    }

    @Override
    public final void onLoadFailed() {
        this.view.hideLoadImageView();
    }
}

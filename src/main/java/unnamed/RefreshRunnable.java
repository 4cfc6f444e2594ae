/*
 * Runnable that, when run, calls the activity's static invokePlayLocalFile helper for the held
 * activity, so that call can be posted to a handler.
 */
package unnamed;

import com.baidu.browser.video.detailnative.BdVideoDetailNativeActivity;

public final class RefreshRunnable implements Runnable {
    final BdVideoDetailNativeActivity activity;

    public RefreshRunnable(BdVideoDetailNativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BdVideoDetailNativeActivity.invokePlayLocalFile(activity);
    }
}

/*
 * Runnable that dismisses the activity's tip popup when run, by reading the popup through the
 * activity's static getter and handing it to the static dismiss helper.
 */
package unnamed;

import com.baidu.browser.video.detailnative.BdVideoDetailNativeActivity;

/**
 * 功能说明： 清除当前临时提示框
 */
public final class DetailInitRunnable implements Runnable {
    final BdVideoDetailNativeActivity activity;

    public DetailInitRunnable(BdVideoDetailNativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BdVideoDetailNativeActivity.dismissTipPopup(BdVideoDetailNativeActivity.getTipPopup(activity));
    }
}

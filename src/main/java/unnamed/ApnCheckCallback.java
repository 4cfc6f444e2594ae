/*
 * Completion callback for a cache clear: when clearing finishes, it shows a toast saying the clear
 * succeeded.
 */
package unnamed;

import com.baidu.browserhd.inter.R;

import com.baidu.browser.framework.BdFrameReceiver;

/**
 * Result callback of the cache clear that BdFrameReceiver starts when storage runs low: tells the
 * user that the cached data was deleted.
 */
public final class ApnCheckCallback implements CacheClearCallback {
    final BdFrameReceiver receiver;

    public ApnCheckCallback(BdFrameReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onCacheCleared() {
        // Shows the clear-success string resource through ToastHelper; nothing else runs when the
        // clear completes.
        ToastHelper.showToast(R.string.setting_clear_success);
    }
}

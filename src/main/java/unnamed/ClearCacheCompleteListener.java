/*
 * Callback handed to the cache-clearing task by the confirm listener; when clearing completes it
 * only logs a warning.
 */
package unnamed;

final class ClearCacheCompleteListener implements CacheClearCallback {
    final ClearDataConfirmListener2 confirmListener;
    ClearCacheCompleteListener(ClearDataConfirmListener2 listener) {
        this.confirmListener = listener;
    }
	@Override
	public final void onCacheCleared() {
		Logger.warn("onClearCacheComplete");
	}
}

/*
 * Share dialog callback that holds ShareManager and declares no methods of its own.
 */
package unnamed;

final class ShareDialogCallback implements ShareCallback {
    final ShareManager shareManager;

    ShareDialogCallback(ShareManager shareManager) {
        this.shareManager = shareManager;
    }
}

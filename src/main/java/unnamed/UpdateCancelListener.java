/*
 * Turns a cancel of the update dialog into a stop of the running update check.
 */
package unnamed;

import android.content.DialogInterface;

/** 升级任务可取消 */
final class UpdateCancelListener implements DialogInterface.OnCancelListener {
    
    final UpdateChecker owner;

    UpdateCancelListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The flag is set first. A null connection means no request is running, so nothing is
        // cancelled.
        owner.cancelled = true;
        HttpRequest3 current = owner.connection;
        if (current != null) {
            current.cancel();
        }
    }
}

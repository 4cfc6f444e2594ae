/*
 * Dialog dismiss listener that finishes the given BdReopenT5Activity whenever the dialog is
 * dismissed, whether by a button or by cancelling.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.framework.BdReopenT5Activity;

public final class ReopenDismissListener implements DialogInterface.OnDismissListener {
    final BdReopenT5Activity activity;

    public ReopenDismissListener(BdReopenT5Activity bdReopenT5Activity) {
        this.activity = bdReopenT5Activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}

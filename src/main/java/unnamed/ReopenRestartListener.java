/*
 * Dialog click listener that, for any button it is attached to, flags the web engine state and
 * then restarts the BdReopenT5Activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.framework.BdReopenT5Activity;
import com.baidu.browser.framework.util.BdRestartActivity;

public final class ReopenRestartListener implements DialogInterface.OnClickListener {
    final BdReopenT5Activity activity;

    public ReopenRestartListener(BdReopenT5Activity bdReopenT5Activity) {
        this.activity = bdReopenT5Activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The flag is set first so that it is already in place before the restart begins.
        WebEngineState.markNeedLoadFirst(this.activity);
        BdRestartActivity.restart(this.activity);
    }
}

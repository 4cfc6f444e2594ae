/*
 * Forwards any click on a dialog button to the capture activity's onDialogClick; which button was
 * pressed and which dialog raised it are ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.qrcode.BdCaptureActivity;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {

    private final BdCaptureActivity activity;

    public DialogClickListener2(final BdCaptureActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        this.activity.onDialogClick();
    }

}

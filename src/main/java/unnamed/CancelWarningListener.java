/*
 * When the dialog is cancelled, calls the static BrowserFrame.updateBrightness, the same step
 * ClearWarningListener takes on a click.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelWarningListener implements DialogInterface.OnCancelListener {
	final BrowserFrame frame;

	CancelWarningListener(BrowserFrame browserframe) {
		super();
		frame = browserframe;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface) {
		BrowserFrame.updateBrightness();
	}
}

/*
 * On any dialog button click, whatever its index, calls the static BrowserFrame.updateBrightness,
 * as CancelWarningListener does on cancel.
 */
package unnamed;

import android.content.DialogInterface;

final class ClearWarningListener implements DialogInterface.OnClickListener {
	final BrowserFrame frame;

	ClearWarningListener(BrowserFrame browserframe) {
		super();
		frame = browserframe;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		BrowserFrame.updateBrightness();
	}
}

/*
 * Shows a confirm dialog whose positive button runs FlashInstallClickListener with the given
 * platform, which writes the built URL into flashUrl.
 */
package unnamed;

import android.content.Context;

public final class FlashInstallDialog {
	private Context context;
	String flashUrl;
	public FlashInstallDialog(Context ctx) {
		this.context = ctx;
	}

	public void showPlatformDialog(String platform) {
		CustomAlertDialog dialog = new CustomAlertDialog(this.context);
		dialog.setTitle(2131427336);
		dialog.setMessage(2131427660);
		dialog.setPositiveButton(2131427334, new FlashInstallClickListener(this, platform));
		dialog.setNegativeButton(2131427335, null);
		dialog.applyParams();
		dialog.show();
	}
}

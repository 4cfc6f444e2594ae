/*
 * Dialog button handler that, whichever button is pressed, tells the browser frame's search box
 * its focus changed. It then opens the app with the fixed package id through ContextProvider.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public final class VoiceSearchClickListener implements DialogInterface.OnClickListener {

	final VoiceSearchManager manager;
	final Context context;
	
	public VoiceSearchClickListener(VoiceSearchManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BrowserFrame.instance.getSearchBoxView().onFocusChanged();
		ContextProvider.openApp(this.context, "com.google.android.voicesearch");
	}

}

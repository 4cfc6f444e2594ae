/*
 * Dialog button listener that copies a fixed text, such as the built download details message, to
 * the system clipboard when pressed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

final class CopyClickListener implements
		android.content.DialogInterface.OnClickListener {

	final DownloadManagerView owner;
	private ClipboardManager clipboard;
	private String text;

	private CopyClickListener(DownloadManagerView downloadmanagerview,
			Context context, String s) {
		owner = downloadmanagerview;
		clipboard = null;
		text = s;
		// The text-based android.text.ClipboardManager is looked up by its service name
		// "clipboard"; setText below replaces whatever the clipboard held.
		clipboard = (ClipboardManager) context.getSystemService("clipboard");
	}

	CopyClickListener(DownloadManagerView downloadmanagerview,
			Context context, String s, byte marker) {
		// The byte argument is ignored; this constructor only forwards to the private one.
		this(downloadmanagerview, context, s);
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		clipboard.setText(text);
		// Each listener copies once; the clipboard and text references are dropped after the first
		// click.
		clipboard = null;
		text = null;
	}
}

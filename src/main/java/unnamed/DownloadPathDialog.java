/*
 * Shared state for one download's save dialog: display name, file name, index, chosen folder, the
 * Dialog with its path label, and the result that the button listeners write. As a TaskCallback,
 * onResult only logs, and onFinished pops the pushed chooser view from BrowserFrame and shows the
 * dialog again.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

final class DownloadPathDialog implements TaskCallback {
    DownloadThread host;

    String displayName;
    String fileName;
    int index;
    String initialPath;

    DialogResult result;
    Dialog dialog;
    View dialogView;
    TextView pathTextView;
    private DownloadPathDialog() {
    }
    FileFormatter pathResolver;

    DownloadPathDialog(DownloadThread host, String displayName, String fileName, int index, String initialPath, FileFormatter pathResolver) {
        this.host = host;
        this.displayName = displayName;
        this.fileName = fileName;
        this.index = index;
        this.initialPath = initialPath;
        // Starting at CANCEL means a dialog closed without a button counts as cancelled.
        this.result = DialogResult.CANCEL;
        this.pathResolver = pathResolver;
    }

    @Override
    public final void onResult(String id, String arg2) {
        Logger.error(id + " " + arg2);
    }

    @Override
    public final void onFinished() {
        BrowserFrame browserFrame = BrowserFrame.instance;
        // dialogView must have been pushed earlier, as PathChooserDialog.dismiss does for
        // CHOICE_PATH.
        browserFrame.popView(dialogView);
        dialogView = null;
        dialog.show();
    }
}

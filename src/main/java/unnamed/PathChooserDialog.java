/*
 * Dialog whose dismiss acts on the result recorded in the shared DownloadPathDialog. CHOICE_PATH
 * pushes a folder chooser onto BrowserFrame with the holder as its callback; any other result
 * hands the holder to DownloadThread.onUserChoice, with a toast first for OK.
 */
package unnamed;

import android.content.Context;

import com.baidu.browser.downloads.BdDownloadPathChooiceView;

final class PathChooserDialog extends CustomAlertDialog {
    final DownloadPathDialog dialogHolder;

    public PathChooserDialog(DownloadPathDialog dialogHolder, Context context) {
        super(context);
        this.dialogHolder = dialogHolder;
    }

    @Override
    public final void dismiss() {
        DownloadPathDialog holder = this.dialogHolder;
        Context context = getContext();

        if (holder.result == DialogResult.CHOICE_PATH) {
            String path = holder.initialPath;

            // The chooser starts at DirectoryProvider's resolved save path, not at initialPath;
            // the holder's onFinished later pops it and shows the dialog again.
            holder.dialogView = BdDownloadPathChooiceView.newInstance(context,
                    DirectoryProvider.getInstance().getResolvedSavePath(),
                    holder);
            BrowserFrame
                    .instance
                    .pushView(holder.dialogView);
        } else {
            if (holder.result == DialogResult.BDPAN) {
                // do nothing
            } else if (holder.result == DialogResult.OK) {
                BrowserFrame browserFrame = BrowserFrame.instance;
                browserFrame.showDownloadToast(context, "null");
            }

            // BDPAN, OK and all other results besides CHOICE_PATH end here.
            holder.host.onUserChoice(holder);
        }

        // Runs in every branch, so the dialog always closes.
        super.dismiss();
    }
}

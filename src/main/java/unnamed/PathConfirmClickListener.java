/*
 * Positive-button listener for the folder chooser that stores the selected folder in the shared
 * DownloadPathDialog and updates its path label.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.downloads.BdDownloadPathChooiceView;

final class PathConfirmClickListener implements DialogInterface.OnClickListener {
    final BdDownloadPathChooiceView chooser;
    final PathChooserClickListener parentListener;

    PathConfirmClickListener(PathChooserClickListener parentListener, BdDownloadPathChooiceView chooser) {
        this.parentListener = parentListener;
        this.chooser = chooser;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The chosen folder becomes the one the download is saved in, and the label shows it.
        String path = chooser.getSelectedPath();
        parentListener.dialogHolder.initialPath = path;
        // Only the label shows the path passed through PvStore.stripMntPrefix; initialPath keeps
        // the full one, and pathTextView must already be set.
        path = PvStore.stripMntPrefix(path);
        parentListener.dialogHolder.pathTextView.setText(path);
    }
}

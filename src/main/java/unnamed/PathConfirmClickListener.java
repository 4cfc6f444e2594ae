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
        // Only the label changes here. initialPath keeps its value.
        String path = chooser.getSelectedPath();
        path = PvStore.stripMntPrefix(path);
        parentListener.dialogHolder.pathTextView.setText(path);
    }
}

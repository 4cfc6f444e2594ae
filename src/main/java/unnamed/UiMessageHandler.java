/*
 * Runs on the main looper and does UI work queued by DownloadDaemon: codes 2 and 3 refresh the
 * DownloadManagerView held by the BdDownloadUIView in obj, 317 shows obj as toast text, and 1365
 * builds and shows the rename and path dialog from a DownloadPathDialog. Any other code is
 * ignored.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.browser.downloads.BdDownloadToastLikeView;
import com.baidu.browser.downloads.BdDownloadUIView;
import com.baidu.browser.inter.BrowserActivity;

/**
 * 主线程的下载界面消息处理。
 */
final class UiMessageHandler extends Handler {

    protected UiMessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // The cast depends on the daemon sending code 2 or 3 only after isDownloadViewShowing
            // confirmed the current view type.
            case 2:
                DownloadManagerView downloadpanel = (DownloadManagerView) ((BdDownloadUIView) message.obj).getCurrentView();
                downloadpanel.refreshListPanel();
                break;
            case 3:
                final DownloadManagerView downloadpanel1 = (DownloadManagerView) ((BdDownloadUIView) message.obj).getCurrentView();
                downloadpanel1.refresh();
                break;
            case 317:
                // Toast-like views are dismissed first. A failed show is retried once, and a
                // second failure propagates.
                BdDownloadToastLikeView.dismissAll();
                try {
                    ToastHelper.showToast((String) message.obj);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    ToastHelper.showToast((String) message.obj);
                }
                break;

            // Inflates the dialog layout, fills the name field, and shows either the formatted
            // size or the unknown-size text. It then wires OK to RenameClickListener4 with the
            // edit field, Cancel to CancelClickListener2, and the image button to the path
            // chooser.
            case 1365:
                DownloadPathDialog renamedialogdata = (DownloadPathDialog) message.obj;
                // Needs BrowserActivity.activeInstance to be non-null.
                BrowserActivity browseractivity = BrowserActivity.activeInstance;
                View view = LayoutInflater.from(browseractivity).inflate(R.layout.dpt_create_downloaditem, null);
                PathChooserDialog renamedialog = new PathChooserDialog(renamedialogdata, browseractivity);
                renamedialog.setTitle(R.string.downloads_dialog_rename_title);
                renamedialog.setCustomView(view);
                EditText edittext = (EditText) view.findViewById(R.id.downloads_dialog_edittext);
                TextView textview = (TextView) view.findViewById(R.id.downloads_dialog_size);
                renamedialogdata.pathTextView = (TextView) view.findViewById(R.id.downloads_dialog_path);
                ImageButton imagebutton = (ImageButton) view.findViewById(R.id.downloads_dialog_button);
                edittext.setText(renamedialogdata.fileName);
                // Only a positive value is formatted; 0 or a negative value such as -1 shows the
                // unknown-size text.
                if (renamedialogdata.index > 0)
                    textview.setText(FileSizeFormatter.formatSize(renamedialogdata.index));
                else
                    textview.setText(StringResourceUtil.getString(R.string.downloads_unknown_filesize));
                renamedialogdata.pathTextView.setText(renamedialogdata.initialPath);
                // The path is shown read-only; the image button's listener receives the same data
                // object, which holds pathTextView.
                renamedialogdata.pathTextView.setEnabled(false);
                renamedialog.setPositiveButton(R.string.downloads_ok, new RenameClickListener4(renamedialogdata, edittext));
                renamedialog.setNegativeButton(R.string.downloads_cancel, new CancelClickListener2(renamedialogdata));
                imagebutton.setOnClickListener(new PathChooserClickListener(renamedialogdata, browseractivity));
                // The dialog is stored in the shared data object before it is shown, so the
                // listeners holding that object can reach it.
                renamedialogdata.dialog = renamedialog;
                renamedialog.applyParams();
                renamedialog.show();
                break;
            default:
                break;
        }
    }
}

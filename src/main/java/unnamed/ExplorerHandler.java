/*
 * Runs explorer UI updates on the handler's thread. Message 700 rebuilds the list adapter from a
 * DirectoryListing, and 701 shows a progress dialog if none is up. FOLDER_SIZE_UPDATE turns
 * FolderSizeThread's size string and file count into a properties dialog for the controller's
 * selected item.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;

import com.baidu.browser.fileexplorer.BdFileExplorerView;
import com.baidu.browser.fileexplorer.BdFileListItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class ExplorerHandler extends Handler
{
	//handler标志
	static final int FOLDER_SIZE_UPDATE        = 702;
	final BdFileExplorerView explorer;

	public ExplorerHandler(BdFileExplorerView fileExplorerView)
	{
		explorer = fileExplorerView;
	}

	public void handleMessage(Message msg){
		switch (msg.what) {
			case 700:
				BdFileExplorerView.dismissWaitingDialog(explorer);
				DirectoryListing listing = (DirectoryListing)msg.obj;
				// The rebuild holds the adapter's lock, so other code synchronized on the adapter
				// cannot see a half-filled list.
				synchronized (BdFileExplorerView.getAdapter(explorer)) {
					String pendingPath = listing.path;
					// A listing for a path other than the current one is dropped and the list
					// stays unchanged; the waiting dialog is dismissed either way.
					if (!BdFileExplorerView.currentPathOf(explorer).equals(pendingPath)) {
						return;
					}
					
					BdFileExplorerView.getAdapter(explorer).clearItems();
					for (File file : (List<File>) listing.files) {
						BdFileListItem item = new BdFileListItem(explorer.getContext());
						item.setTitleStr(file.getName());
						item.setType((byte) 1);
						BdFileExplorerView.getAdapter(explorer).addItem(item);
					}
					
					for (File file : (List<File>) listing.folders) {
						BdFileListItem item = new BdFileListItem(explorer.getContext());
						item.setTitleStr(file.getName());
						item.setType((byte) 0);
						BdFileExplorerView.getAdapter(explorer).addItem(item);
					}
					
					// Add order does not matter: FileListComparator puts directories first and
					// then orders by title.
					BdFileExplorerView.getAdapter(explorer).sortItems();
					BdFileExplorerView.getAdapter(explorer).notifyDataSetChanged();
				}
				break;
			case 701:
				if (BdFileExplorerView.getWaitingDialog(explorer) == null) {
					BdFileExplorerView.showProgress(explorer);
				}
				break;		
			case FOLDER_SIZE_UPDATE:
				BdFileExplorerView.dismissWaitingDialog(explorer);
				String sizeStr = (String)msg.obj;
				long size = 0;
				// A string that is not a decimal long leaves size at 0.
				try {
					size = Long.valueOf(sizeStr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				FileExplorerController fe = BdFileExplorerView.getFileExplorer(explorer);
				String formatSize = FileUtils.formatFileSize(explorer.getContext(), size);
				// A path that does not exist gives 0, which is still formatted as a date below.
				long lastModifyTime = FileUtils.getLastModified(
					fe.currentPath + "/" + fe.selectedName);
				String fileName = fe.selectedName;
				// The recursive file count was taken by FolderSizeThread, off the UI thread.
				long itemCount = msg.arg1;
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				format.format(new Date(lastModifyTime));				
				String dateFmt = FileUtils.formatDate(fe.explorerView.getContext(), lastModifyTime);
				// Built as HTML, so the br tags become line breaks after Html.fromHtml; each label
				// comes from a string resource.
				String info = fe.context.getString(2131427583)
						    + fileName + "<br>"
						    + fe.context.getString(2131427678)
						    + fe.currentPath + "<br>"
						    + fe.context.getString(2131427584)
						    + formatSize +"<br>" 
						    + fe.context.getString(2131427674)
						    + itemCount
						    + fe.context.getString(2131427675)
						    + "<br>" + fe.context.getString(2131427586)
						    + dateFmt;
				Spanned spned = Html.fromHtml(info);
				CustomAlertDialog dialog = new CustomAlertDialog(fe.context);
				dialog.setTitle(fe.context.getString(2131427581));
				dialog.setMessage(spned);
				dialog.setPositiveButton(2131427334, null);
				dialog.applyParams();
				dialog.show();
				break;
			default:
				break;
		}
	}
}

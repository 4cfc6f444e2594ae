/*
 * Background thread that sums the byte size of all files under a folder and counts them with
 * FileUtils.countFiles. It posts both to the handler as FOLDER_SIZE_UPDATE, with the size as a
 * decimal string in obj and the count in arg1.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.io.File;

/**
 * 统计文件大小的线程
 */
public final class FolderSizeThread extends Thread {
	private Context context;
	private Handler handler;
	private long startTime;
	private File folder;
	private long totalSize;

	public FolderSizeThread(String folder, Context context, Handler handler) {
		this.folder = new File(folder);
		this.context = context;
		this.handler = handler;
	}

	private void sumFileSizes(File folder) {
		if (!folder.isDirectory()) {
			// A plain file as the root sets the total to its own length.
			totalSize = folder.length();
		} else {
			File[] allFiles = folder.listFiles();
			if (allFiles != null) {
				for (int nIndex = 0; nIndex < allFiles.length; ++nIndex) {
					if (allFiles[nIndex].isDirectory()) {
						sumFileSizes(allFiles[nIndex]);
					} else {
						totalSize += allFiles[nIndex].length();
					}
				}
			}
		}
	}

	@Override
	public void run() {
		startTime = SystemClock.uptimeMillis();
		totalSize = 0;

		sumFileSizes(folder);

		long result = totalSize;
		Message msg = handler.obtainMessage(ExplorerHandler.FOLDER_SIZE_UPDATE);
		// Sent as a string because ExplorerHandler parses it with Long.valueOf.
		msg.obj = String.valueOf(result);
		msg.arg1 = FileUtils.countFiles(folder);
		msg.sendToTarget();
	}
}

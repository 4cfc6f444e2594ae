/*
 * Static file helpers for the explorer: path joining, size and date formatting, and extension
 * lookup. They also open a file in another app with an intent that isFileExplorerIntent can
 * recognize, rename files, and count and delete recursively.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Formatter;

import java.io.File;
import java.util.Date;

/**
 * 文件/目录工具类
 */
public final class FileUtils {

	/**
	 * Counts regular files under path, recursively. A plain file counts as 1. This uses a shared
	 * static counter, so calls are taken one at a time.
	 */
	public static synchronized int countFiles(File path) {
		// The counter is static, so it is reset here and read back before the lock is released.
		fileCount = 0;
		countFilesIn(path);
		return fileCount;
	}

	/**
	 * 将路径和路径下的文件或目录组装成{@link File}对象<br>
	 * 在拼接的时候处理好分割符
	 */
	public static File joinPath(String path, String name) {
		// Example: "/sdcard/" and "a.txt" give /sdcard/a.txt, and "/sdcard" gives the same path.
		String separator = path.endsWith("/") ? "" : "/";
		return new File(path + separator + name);
	}

	/**
	 * 获取文件/目录大小<br>
	 * 对于文件常规返回应该是XXKB, XXMB, XXGB这种文字
	 */
	public static String formatFileSize(Context context, long size) {
		return Formatter.formatFileSize(context, size);
	}

	public static String getFileExtension(String fileName) {
		String ext = null;
		if (fileName != null) {
			// The extension keeps its dot: "a.tar.gz" gives ".gz", "README" gives an empty string,
			// and null gives null.
			int lastDotIdx = fileName.lastIndexOf(".");
			if (lastDotIdx >= 0) {
				ext = fileName.substring(lastDotIdx);
			} else {
				ext = "";
			}
		}
		return ext;
	}

	public static void openFile(Context context, File file, String mime) {
		Intent intent = new Intent();
		// NEW_TASK is needed when the context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.putExtra("FileExplore", "com.baidu.browser.fileexplorer");

		try {
			Uri fileUri = Uri.fromFile(file);
			intent.setDataAndType(fileUri, mime);
			context.startActivity(intent);
		} catch (Exception e) {
			return;
		}
	}

	public static boolean isFileExplorerIntent(Intent intent) {
		String flag = intent.getStringExtra("FileExplore");
		if (flag != null
				&& flag.equals("com.baidu.browser.fileexplorer")) {
			return true;
		}
		return false;
	}

	public static boolean renameFile(String path, String file, String newFileName) {
		// An empty path or file name, a missing source or an existing target all return false
		// without renaming.
		if (TextUtils.isEmpty(path) || TextUtils.isEmpty(file)) {
			return false;
		}

		File f = joinPath(path, file);
		if (!f.exists()) {
			return false;
		}

		File newFile = new File(path + File.separator + newFileName);
		if (newFile.exists()) {
			return false;
		}

		f.renameTo(newFile);
		return true;
	}

	public static long getLastModified(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			File f = new File(filePath);
			if (f.exists()) {
				return f.lastModified();
			}
		}
		return 0;
	}

	public static String formatDate(Context context, long time) {
		// Uses the device's date format, so the time of day is dropped.
		java.text.Format format = DateFormat.getDateFormat(context);
		return format.format(new Date(time));
	}

	public static boolean ensureDirectory(File file) {
		// Returns true only when it creates the directory; an existing path returns false.
		if (!file.exists()) {
			return file.mkdirs();
		}
		return false;
	}

	private static int fileCount = 0;
	private static void countFilesIn(File file) {
		// Anything that is not a directory, including a path that does not exist, counts as one.
		if (!file.isDirectory()) {
			fileCount++;
			return;
		}
		
		String[] files = file.list();
		// list() returns null for an unreadable directory, which then adds nothing.
		if (files == null) {
			return;
		}

		for (String temp : files) {
			File f = new File(file.getAbsolutePath() + File.separator
					+ temp);
			countFilesIn(f);
		}
	}
	
    /**
     * 删除目录及其内部所有文件
     */
	public static void deleteDirectory(String folder) {
		String directory = folder;
		// A trailing separator lets child names be appended directly below.
		if (!folder.endsWith(File.separator)) {
			directory = folder + File.separator;
		}
		File file = new File(directory);
		if (!file.exists()) {
			return;
		}
		if (!file.isDirectory()) {
			return;
		}

		try {
			String[] fs = file.list();
			File tmpFile = null;
			for (int i = 0; i < fs.length; i++) {
				tmpFile = null;
				if (new File(directory + fs[i]).isFile()) {
					String path = directory + fs[i];
					if (TextUtils.isEmpty(path)) {
						continue;
					}

					File f = new File(path);
					if (!f.exists()) {
						continue;
					}
					f.delete();
				} else {
					deleteDirectory(directory + fs[i]);
				}
			}
			// The directory is deleted last because File.delete fails on a non-empty directory.
			file.delete();
		} catch (Exception e) {
			Logger.warn("deleteLocalDirectory", e);
		}
	}
}

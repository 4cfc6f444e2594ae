/*
 * Prepares the local file a download is written to, and checks network connectivity.
 * createDownloadFile picks a base directory, makes sure it exists, checks free space, chooses a
 * unique name, confines the path to the base and opens a stream on a temporary file. Each failure
 * returns a DownloadTarget with null path and stream and code 492, and success returns one with
 * code 0. isInsideDirectory backs the path check.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * 下载帮助类
 */
final class DownloadHelper {

    /**
     * Shared random source seeded from milliseconds since boot.
     */
    public static Random random = new Random(SystemClock.uptimeMillis());

    /**
     * 创建下载目标文件
     * @param mimeType     下载文件的MIME类型
     * @param location     下载源地址
     * @param userAgent    用户代理
     * @param storageType  存储位置类型
     * @param fileSize     文件大小
     * @param fileName     文件名称
     * @return             创建结果
     * @throws FileNotFoundException
     */
    public static DownloadTarget createDownloadFile(String mimeType, 
            String location, String userAgent, String storageType, int fileSize, String fileName)
        throws FileNotFoundException {

        FileFormatter formatter = new FileFormatter();
        // A non-null fileName argument replaces the guessed name; the parameter is later reused to
        // hold the temporary path.
        String filename = FileFormatter.guessFileName(mimeType, location, userAgent);
        if (fileName != null) {
            filename = fileName;
        }
        // Default base directory, kept unless storageType equals one of the first two plugin
        // names.
        File base = new File(DirectoryProvider.getInstance().getResolvedSavePath());

        FileOutputStream fos = null;
        String target = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //下载到SD卡
            if (storageType != null) {
                if (storageType.equals(DownloadPlugins.getPluginName(0))) {
                    base = new File(StatisticsUtil.getInstance().getDownloadPath());
                } else if (storageType.equals(DownloadPlugins.getPluginName(1))) {
                    base = new File(Environment.getExternalStorageDirectory().getPath() + FileConstants.BASE_DIR);
                }
            }

            Log.e("dlmanger", "base=" + base.toString());
            if (base.exists()) {
                // A plain file sitting at the base path is deleted so a directory can be created
                // in its place.
                if (!base.isDirectory()) {
                    base.delete();
                }
            }

            if (!base.isDirectory()) {
                if (!base.mkdirs()) {
                    Log.d("dlmanger", "download aborted - can't create base directory "
                            + base.getPath());
                    return new DownloadTarget(null, null, 492);
                }
            }

            //判断sd卡空闲空间
            StatFs fs = new StatFs(base.getPath());
            // Keeps four blocks in reserve: 100 free blocks of 4096 bytes give 96 * 4096 = 393216
            // bytes, so a 400000-byte file is refused. The cast to long keeps the product from
            // overflowing int.
            long remainingFreeSpace = ((long) fs.getAvailableBlocks() - 4)
                    * fs.getBlockSize();
            if (remainingFreeSpace < fileSize) {
                Log.d("dlmanger", "download aborted - not enough free space");
                DownloadDaemon.getInstance();
                DownloadDaemon.showToast(R.string.no_enough_space);
                return new DownloadTarget(null, null, 492);
            }

            String actualFilename = formatter.getUniqueFileName(base.getPath(), filename);
            target = base.getPath() + File.separator + actualFilename;

            // The stream opens on target plus ".tmp", and that path, not target, is what the
            // returned DownloadTarget carries.
            fileName = target + ".tmp";
            // Canonical paths resolve ".." and links, so a name that would lead out of base is
            // refused before any file is opened.
            if (!isInsideDirectory(base, new File(fileName))) {
                Log.d("dlmanger", "download aborted - target outside base directory "
                        + base.getPath());
                return new DownloadTarget(null, null, 492);
            }
            Log.v("dlmanger", "target file: " + target);
            // Throws FileNotFoundException to the caller if the file cannot be opened.
            fos = new FileOutputStream(fileName);

        } else {
            //sd卡未准备好
            Log.d("dlmanger", "download aborted - no external storage");
            return new DownloadTarget(null, null, 492);
        }

        return new DownloadTarget(fileName, fos, 0);
    }

    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            // The trailing separator stops a sibling such as "/a/dl2/f" from passing as inside
            // "/a/dl".
            if (!dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }
    
    /**
     * 网络是否可用
     * @param context 上下文
     * @return        是true 否false
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            Log.w("dlmanger", "couldn't get connectivity manager");
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // Returns true as soon as any network reports CONNECTED; a null manager or
                    // null list falls through to false.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.v("dlmanger", "network is available");
                        return true;
                    }
                }
            }
        }
        Log.v("dlmanger", "network is not available");
        return false;
    }
}

/*
 * Holds a mutable static folder name, with a leading slash, for downloaded files.
 */
package unnamed;

/**
 * 下载文件的存放目录。
 */
public final class DownloadPaths {

    public static String downloadDirName = "/BaiduDownloads";
}

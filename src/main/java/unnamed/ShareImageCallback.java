/*
 * Receives the ImageDownloader result, which is the saved file path on success.
 */
package unnamed;

/**
 * 图片下载结束的回调，失败时参数为空字符串
 */
public interface ShareImageCallback {
    public void onDownloaded(String filePath);
}

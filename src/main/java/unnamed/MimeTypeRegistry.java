/*
 * Maps file names and MIME types to a type string and icon resource through one shared, ordered
 * table of MimeEntry objects. Every lookup scans the table from the start and stops at the first
 * match, so entry order decides results where entries overlap. Name lookups match by lower-cased
 * extension suffix and MIME lookups by type prefix.
 */
package unnamed;

import com.baidu.browserhd.inter.R;

/**
 * MIME类型登记类
 */
public class MimeTypeRegistry {

    /**
     * Field initializers run inside the private constructor, so this refers to the single
     * registry. Two entries list ".apk"; name lookups always stop at the first, so
     * getMimeType("a.apk") returns the package-archive type, never "ff-apk".
     */
    private MimeEntry[] entries = {
        new MimeEntry(this, R.drawable.filetype_app, "application/vnd.android.package-archive", ".apk"),
        new MimeEntry(this, R.drawable.filetype_photo, "image/*", ".jpg", ".jpeg", ".png", ".bmp", ".gif"),
        new MimeEntry(this, R.drawable.filetype_audio, "audio/*", ".mp3", ".wma", ".aac", ".wmv"), 
        new MimeEntry(this, R.drawable.filetype_txt, "text/plain", ".txt"),
        new MimeEntry(this, R.drawable.filetype_txt, "text/html", ".htm", ".html"), 
        new MimeEntry(this, R.drawable.filetype_txt, "application/mspowerpoint", ".ppt", ".pps", ".ppz"),
        new MimeEntry(this, R.drawable.filetype_txt, "application/msword", ".doc"), 
        new MimeEntry(this, R.drawable.filetype_txt, "application/x-chm", ".chm"),
        new MimeEntry(this, R.drawable.filetype_txt, "application/zip", ".zip"), 
        new MimeEntry(this, R.drawable.filetype_video, "video/*", ".mp4", ".mkv", ".avi", ".rmvb"),
        new MimeEntry(this, R.drawable.filetype_txt, "application/pdf", ".pdf"), 
        new MimeEntry(this,R.drawable.filetype_txt, "application/vnd.ms-excel", ".xls"),
        new MimeEntry(this, R.drawable.filetype_video, "application/vnd.apple.mpegurl", ".m3u8"),
        new MimeEntry(this, R.drawable.filetype_app, "ff-apk", ".apk"),
        new MimeEntry(this,R.drawable.filetype_txt, "application/x-baiduspecialwords", ".bcd"),
        };

    private static MimeTypeRegistry instance;

    /**
     * 构造函数
     */
    private MimeTypeRegistry() {
    }

    /**
     * 得到MimeTypeRegistry实例
     * @return MimeTypeRegistry实例
     */
    public static MimeTypeRegistry getInstance() {
        // The fast path skips the lock once the instance exists; the second null check inside the
        // lock keeps two threads from both constructing it.
        if (instance != null) {
            return instance;
        }
        synchronized (MimeTypeRegistry.class) {
            if (instance == null) {
                instance = new MimeTypeRegistry();
            }
        }
        return instance;
    }

    /**
     * 判断是否是支持文件
     * @param fileName 文件名
     * @return true   是
     *         false  否
     */
    public final boolean isSupportedFile(String fileName) {
        for (int i = 0; i < entries.length; ++i) {
            if(entries[i].matchesExtension(fileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 得到图标资源
     * @param fileName 文件名
     * @return 图标资源
     */
    public final int getIconRes(String fileName) {
        // Returns -1 when no extension matches, including for a null name.
        for (int i = 0; i < entries.length; ++i) {
            if(entries[i].matchesExtension(fileName)) {
                return entries[i].icon;
            }
        }
        return -1;
    }

    /**
     * 判断文件mime是否支持
     * @param mimeType MIME类型
     * @return true   支持
     *         false  不支持
     */
    public final boolean isSupportedMime(String mimeType) {
        for (int i = 0; i < entries.length; ++i) {
            if(entries[i].matchesMimeType(mimeType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 得到MIME类型
     * @param fileName 文件名
     * @return MIME类型
     */
    public final String getMimeType(String fileName)
    {
        for (int i = 0; i < entries.length; ++i) {
            if(entries[i].matchesExtension(fileName)) {
                return entries[i].mimeType;
            }
        }
        // Fallback string for names with no matching extension.
        return "unknow";
    }

    /**
     * 通过MIME得到图标资源
     * @param mimeType MIME类型
     * @return 图标资源
     */
    public final int getIconResByMime(String mimeType) {
        // Returns -1 when no entry's type is a prefix of the lower-cased argument.
        for (int i = 0; i < entries.length; ++i) {
            if(entries[i].matchesMimeType(mimeType)) {
                return entries[i].icon;
            }
        }
        return -1;
    }
}

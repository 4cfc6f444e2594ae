/*
 * One stored offline page record: url, title, file paths, save time and two flags.
 */
package unnamed;

import android.text.TextUtils;

public final class ArchiveEntry {
    public long id; // ID

    public String url; // URL地址

    public String title;

    public String filePath; // 存储路径

    public String thumbnailPath; // 缩略图存储路径

    public long savedTime; // 收藏时间

    public boolean pinned;

    public boolean offline;

    /**
     * Equality is by url only; an entry whose url is empty or null equals nothing but itself.
     */
    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }

        if (TextUtils.isEmpty(this.url)) {
            return false;
        }

        if (!(o instanceof ArchiveEntry)) {
            return false;
        }

        ArchiveEntry entry = (ArchiveEntry) o;
        return this.url.equals(entry.url);
    }
}

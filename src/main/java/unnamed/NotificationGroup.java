/*
 * Sums progress and sizes for the tasks that share one notification class, and keeps the first two
 * names and a count for DownloadNotifier to render.
 */
package unnamed;

/**
 * 一个通知的Group是负责绘制一个通知的业务对象，主要负责了生成当前一个通知的数量等
 */
final class NotificationGroup {
    //通知的Id
    int notificationId;
    //group名
    String key;

    String title;

    int totalProgress = 0;
    int totalSize = 0;
    //当前group的数量
    int count = 0;
    String[] names = new String[2];

    /**
     * Adds an item to the group.
     */
    final void addItem(final String name, final int size, final int total) {
        totalProgress += size;
        // The -1 sticks once set: totals 100, 0 and 50 give 100, then -1, then -1.
        if (total > 0 && totalSize != -1) {
            totalSize += total;
        } else {
            totalSize = -1;
        }
        if (count < 2) {
            names[count] = name;
        }
        ++count;
    }
}

/*
 * Orders VideoRecord items by ascending rank: ranks 3 and 7 give -4, so rank 3 sorts first.
 */
package unnamed;

import java.util.Comparator;

final class VideoRankComparator implements Comparator {
    final StoreVideoManager manager;

    VideoRankComparator(StoreVideoManager videoManager) {
        this.manager = videoManager;
    }

    public final int compare(Object obj, Object obj1) {
        return ((VideoRecord) obj).rank - ((VideoRecord) obj1).rank;
    }
}

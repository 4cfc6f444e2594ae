/*
 * Orders VideoItems by ascending priority using subtraction: priorities 3 and 5 give -2, so 3
 * sorts first. Objects that are not VideoItems cause a ClassCastException.
 */
package unnamed;

import java.util.Comparator;

final class VideoItemPriorityComparator
    implements Comparator
{

    final VideoPlayerManager player;

    VideoItemPriorityComparator(VideoPlayerManager videoplayermanager)
    {
        player = videoplayermanager;
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        VideoItem item = (VideoItem)obj;
        VideoItem item1 = (VideoItem)obj1;
        return item.priority - item1.priority;
    }
}

/*
 * Serializable cache of named lists, kept in three parallel lists where index i of names, lists
 * and timestamps describes one entry. addEntry appends to all three, and getList removes from all
 * three, so their indexes stay aligned. Entries age out through their timestamps.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoListCache
    implements Serializable
{

    public List lists;
    public List names;
    public List timestamps;

    public VideoListCache()
    {
        lists = new ArrayList();
        names = new ArrayList();
        timestamps = new ArrayList();
    }

    private void addEntry(String s, List list, long l)
    {
        names.add(s);
        lists.add(list);
        timestamps.add(Long.valueOf(l));
    }

    /**
     * Pairs list.get(i) with list1.get(i), so list1 needs at least as many elements as list. Every
     * entry is stamped with the current time.
     */
    public static VideoListCache create(List list, List list1)
    {
        VideoListCache videolistcache = new VideoListCache();
        for (int i = 0; i < list.size(); i++)
        {
            List list2 = (List)list.get(i);
            videolistcache.addEntry((String)list1.get(i), list2, System.currentTimeMillis());
        }

        return videolistcache;
    }

    /** Entries stay valid for six hours. */
    private static boolean isFresh(long l)
    {
        return System.currentTimeMillis() - l <= 21600000L;
    }

    public static void reset()
    {
    }

    /**
     * Empty lists are skipped and each copy holds at most the first 24 items, so a list of 30
     * yields 24. new ArrayList detaches the copy from the subList view, and every copy gets a new
     * timestamp.
     */
    public final VideoListCache copyRecent()
    {
        VideoListCache videolistcache = new VideoListCache();
        for (int i = 0; i < lists.size(); i++)
        {
            List list = (List)lists.get(i);
            if (list.size() > 0)
            {
                List list1 = list;
                if (list.size() > 24)
                {
                    list1 = list.subList(0, 24);
                }
                videolistcache.addEntry((String)names.get(i), new ArrayList(list1), System.currentTimeMillis());
            }
        }

        return videolistcache;
    }

    /**
     * A fresh entry returns the stored list itself, so changes made by the caller show up in the
     * cache. A stale entry is removed from all three lists, and a new empty list is then
     * registered under the name and returned, as it is for an unknown name. With duplicate names,
     * indexOf finds the first.
     */
    public final List getList(String s)
    {
        List list;
        if (names.contains(s) && isFresh(((Long)timestamps.get(names.indexOf(s))).longValue()))
        {
            list = (List)lists.get(names.indexOf(s));
        } else
        {
            if (names.contains(s) && !isFresh(((Long)timestamps.get(names.indexOf(s))).longValue()))
            {
                int i = names.indexOf(s);
                lists.remove(i);
                names.remove(i);
                timestamps.remove(i);
            }
            list = new ArrayList();
            addEntry(s, list, System.currentTimeMillis());
        }
        return list;
    }
}

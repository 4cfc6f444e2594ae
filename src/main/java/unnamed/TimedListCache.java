/*
 * Stores lists by string key in three parallel lists, where index i of keys, lists and timestamps
 * describes one entry. put appends to all three, and the one removal drops the same index from
 * each. A lookup replaces an entry older than six hours with a new empty list.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TimedListCache implements Serializable
{
	public List lists = new ArrayList();
	public List keys = new ArrayList();
	public List timestamps = new ArrayList();

	public static TimedListCache fromLists(List lists, List keys)
	{
		TimedListCache tlc = new TimedListCache();
		// Pairs lists.get(i) with keys.get(i), so keys must hold at least as many items. Every
		// entry is stamped with the current time.
		for (int i = 0; i < lists.size(); i++)
		{
			List list = (List) lists.get(i);
			tlc.put((String) keys.get(i), list, System.currentTimeMillis());
		}
		return tlc;
	}

	public void put(String key, List list, long time)
	{
		keys.add(key);
		lists.add(list);
		timestamps.add(Long.valueOf(time));
	}

	// An entry stays fresh for six hours.
	private static boolean isFresh(long tstamp)
	{
		// A stamp exactly 21,600,000 ms (6 × 3,600,000) old still counts as fresh.
		return System.currentTimeMillis() - tstamp <= 21600000L;
	}

	public static void prepare()
	{
	}

	// Copies every non-empty list, keeping at most its first 24 items.
	public final TimedListCache trimmedCopy()
	{
		TimedListCache trimmed = new TimedListCache();

		for (int i = 0; i < lists.size(); i++)
		{
			List list = (List) lists.get(i);
			if (list.size() <= 0)
			{
				continue;
			}
			if (list.size() > 24)
			{
				list = list.subList(0, 24);
			}
			// Copying into a new ArrayList detaches the result from the subList view of the source
			// list.
			List list2 = new ArrayList(list);
			trimmed.put((String) keys.get(i), list2, System.currentTimeMillis());
		}

		return trimmed;
	}

	public final List getOrCreate(String key)
	{
		List list3;
		// put does not check for duplicates, so indexOf finds the first entry stored under a key.
		if (keys.contains(key) && isFresh(((Long) timestamps.get(keys.indexOf(key))).longValue()))
		{
			list3 = (List) lists.get(keys.indexOf(key));
		}
		else
		{
			if (keys.contains(key) && !isFresh(((Long) timestamps.get(keys.indexOf(key))).longValue()))
			{
				int index = keys.indexOf(key);
				lists.remove(index);
				keys.remove(index);
				timestamps.remove(index);
			}
			List list1 = new ArrayList();
			put(key, list1, System.currentTimeMillis());
			list3 = list1;
		}

		return list3;
	}
}

/*
 * Orders ArchiveEntry objects newest first by savedTime, for sorting saved offline pages.
 */
package unnamed;

import java.util.Comparator;

final class DescendingComparator implements Comparator {
	final OfflineListAdapter adapter;
	DescendingComparator(OfflineListAdapter offlinelistadapter) {
		adapter = offlinelistadapter;
	}

	public final int compare(Object obj, Object obj1) {
		ArchiveEntry archiveentry = (ArchiveEntry)obj;
		ArchiveEntry archiveentry1 = (ArchiveEntry)obj1;
		// A larger savedTime sorts earlier, so 200 comes before 100, and equal times return 0.
		if(archiveentry.savedTime > archiveentry1.savedTime)
			return -1;
		if(archiveentry.savedTime < archiveentry1.savedTime)
			return 1;
		else
			return 0;
	}
}

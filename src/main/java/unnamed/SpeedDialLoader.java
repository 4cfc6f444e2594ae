/*
 * Singleton that starts a looper worker thread when created and turns stored homepage entries into
 * grid items. loadChildren fetches a parent's entries from HomepageDao and copies each one into a
 * HomeGridItemData. It also assigns spaced sort orders, maps the stored type code and fills child
 * lists by recursing on type 4 entries.
 */
package unnamed;

import java.util.List;

public final class SpeedDialLoader {
    private static SpeedDialLoader instance;
    public WorkerThread workerThread;

    private SpeedDialLoader() {
        this.workerThread = new WorkerThread(this);
        this.workerThread.start();
    }

    public static SpeedDialLoader getInstance() {
        if (instance == null) {
            instance = new SpeedDialLoader();
        }
        return instance;
    }

    // Appends the children of the given parent to the list, recursing into folders.
    public final void loadChildren(List list, long j) {
        HomepageDao instance = HomepageDao.getInstance();
        HomepageEntry[] entries = instance.getChildren(j);
        if (entries != null) {
            // Sort orders step by (existing list size + 1) million: on an empty list the entries
            // get 1,000,000, 2,000,000 and 3,000,000, and with two items already present the step
            // is 3,000,000. The int sum wraps past 2,147,483,647.
            int size = (list.size() + 1) * 1000000;
            int length = entries.length;
            int i = size;
            int i2 = 0;
            while (i2 < length) {
                HomepageEntry homepageEntry = entries[i2];
                HomeGridItemData homeGridItemData = new HomeGridItemData();
                homeGridItemData.setId((int) homepageEntry.id);
                homeGridItemData.setTitle(homepageEntry.title);
                homeGridItemData.setUrl(homepageEntry.url);
                homeGridItemData.setKeyword(homepageEntry.metadata);
                // The long parent and visits values are narrowed to int for position and flags.
                homeGridItemData.setPosition((int) homepageEntry.parent);
                homeGridItemData.setTimestamp(homepageEntry.date);
                homeGridItemData.setFlags((int) homepageEntry.visits);
                homeGridItemData.setSortOrder(i);
                i += size;
                int i5 = (int) homepageEntry.type;
                // Stored types 3, 4, 6 and 13 become 1, 2, 6 and 4; any other type leaves setType
                // uncalled.
                switch (i5) {
                    case 3:
                        homeGridItemData.setType(1);
                        break;
                    case 4:
                        homeGridItemData.setType(2);
                        break;
                    case 6:
                        homeGridItemData.setType(6);
                        break;
                    case 13:
                        homeGridItemData.setType(4);
                        break;
                }
                String str = homepageEntry.src;
                if (str == null) {
                    str = "@drawable/home_icon_default";
                }
                homeGridItemData.setIconUrl(str);
                list.add(homeGridItemData);
                // Type 4 entries recurse with their own id, so their items fill the child list
                // after the parent item is already in the outer list.
                if (i5 == 4) {
                    loadChildren(homeGridItemData.getChildren(), homepageEntry.id);
                }
                // The stored background colour of the icon becomes the item's desc.
                homeGridItemData.setDesc(homepageEntry.bgColor);
                i2 += 1;
            }
        }
    }
}

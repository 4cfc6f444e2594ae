/*
 * Keeps the ordered list of home-page grid entries and mirrors it into a BdHomeGridView. loadItems
 * fills the list from BrowserNavigator history, appends a type 3 add tile while fewer than 60
 * entries exist, and then replays HomePageManager's pending items. getView calls loadItems once,
 * builds the HomeMainView and adds one child view per entry. Later additions and removals change
 * the shared items list and, once gridView exists, the grid's child views; several removals also
 * delete the stored bookmark through BrowserNavigator. Event 1410, registered in the constructor,
 * pulls further history entries into the list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.browser.homepage.mainpage.BdHomeGridItem;
import com.baidu.browser.homepage.mainpage.BdHomeGridView;
import com.baidu.browser.homepage.mainpage.HomeMainView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HomeGridController implements GridHost, EventListener {

    /**
     * Null until getView builds the main view, so refresh, refreshGrid and addItem test it before
     * touching the grid.
     */
    BdHomeGridView gridView;
    public Context context;
    /**
     * A copy-on-write list, so the loop in getView walks a snapshot even if entries are added
     * meanwhile.
     */
    public CopyOnWriteArrayList items;
    private HomeMainView mainView;
    /**
     * Set at the start of loadItems, so a load that throws part way is still never repeated.
     */
    private boolean loaded = false;
    private Bitmap addButtonBitmap;

    public HomeGridController(Context ctx) {
        context = ctx;
        items = new CopyOnWriteArrayList<HomeGridItemData>();
        addButtonBitmap = BitmapLoader.load(context, 2130837729);
        // An odd width makes the constructor replace the bitmap with one rescaled through
        // UrlUtil.scaleBitmap to dimensions one pixel smaller.
        if (addButtonBitmap.getWidth() % 2 != 0) {
            addButtonBitmap = UrlUtil.scaleBitmap(addButtonBitmap,
                    addButtonBitmap.getHeight() - 1, addButtonBitmap.getWidth() - 1);
        }
        // Registers this controller so onEventRecieved is called for event 1410.
        EventCenter.getInstance().addListener(this, 1410);
    }

    /**
     * Synchronized and cached: the Context argument is used only on the first call, and later
     * calls return the same HomeMainView.
     */
    public final synchronized View getView(Context c) {
        if (mainView != null) {
            return mainView;
        }
        if (!loaded) {
            loadItems();
        }
        mainView = new HomeMainView(c);
        gridView = mainView.getGridView();
        for (HomeGridItemData item : (CopyOnWriteArrayList<HomeGridItemData>) items) {
            // Each item view reports its events to the grid view, the same wiring addItem uses for
            // later entries.
            BdHomeGridItem gridViewItem = (BdHomeGridItem) item.getView(c);
            gridViewItem.setEventListener(gridView);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            gridView.addView(gridViewItem, lp);
        }
        // Hands this controller to the grid as its data source once all child views are in place.
        refreshGrid();
        return mainView;
    }

    /**
     * Only asks for a new layout; refreshGrid is the call that rebinds the data.
     */
    public final void refresh() {
        if (gridView != null) {
            gridView.requestLayout();
        }
    }

    /**
     * Stops at the first entry with a matching id, but removes it only when it has no children; an
     * entry with children stays in place.
     */
    public final void removeItemById(int id) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); ++i) {
            HomeGridItemData item = (HomeGridItemData) items.get(i);
            if (item != null && item.getId() == id) {
                if (item.getChildCount() == 0) {
                    HomeGridController controller = HomePageManager.getInstance().gridData;
                    // Goes through HomePageManager's controller and its view, building that view
                    // if it does not exist yet.
                    BdHomeGridView grid = ((HomeMainView) controller.getView(context)).getGridView();
                    grid.removeView(item.getView(context));
                    controller.removeItemFromList(item);
                    BrowserNavigator browserMgr = BrowserNavigator.getInstance();
                    int itemId = item.getId();
                    browserMgr.removeBookmark(itemId);
                }
                break;
            }
        }
    }

    /**
     * Ignores null. A trailing add tile keeps its place: with [A, B, add], adding C gives [A, B,
     * C, add]. The view is attached now only if the grid exists; otherwise getView attaches it
     * later.
     */
    public final void addItem(HomeGridItemData item) {
        if (item == null) {
            return;
        }
        HomeGridItemData addItem = null;
        if (items.size() > 0) {
            addItem = (HomeGridItemData) getItem(items.size() - 1);
        }
        // an entry of type 3 is the "add" tile and stays at the end
        if (addItem != null && addItem.getType() == 3) {
            items.add(items.size() - 1, item);
        } else {
            items.add(item);
        }
        if (gridView != null) {
            BdHomeGridItem gridItem = (BdHomeGridItem) item.getView(gridView.getContext());
            gridItem.setEventListener(gridView);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            gridView.addView(gridItem, lp);
        }
    }

    /**
     * With removeOnly true and more than 60 entries, a trailing add tile is dropped; with
     * removeOnly false and at most 60 entries, one is appended after the last entry. The list must
     * not be empty, since both branches read the last index.
     */
    public final void updateMoreEntry(boolean removeOnly) {
        HomeGridItemData lastItem;
        HomeGridItemData addItem;
        if (removeOnly && items.size() > 60) {
            lastItem = (HomeGridItemData) getItem(items.size() - 1);
            if (lastItem.getType() == 3) {
                // getView builds the main view if needed, so this also works before the page was
                // first shown.
                BdHomeGridView grid = ((HomeMainView) getView(context)).getGridView();
                grid.removeView(lastItem.getView(context));
                removeItemFromList(lastItem);
            }
        } else if (!removeOnly && items.size() <= 60) {
            lastItem = (HomeGridItemData) getItem(items.size() - 1);
            if (lastItem.getType() != 3) {
                addItem = new HomeGridItemData();
                addItem.setType(3);
                addItem.setTitle(HomePageManager.getInstance().context.getString(2131427347));
                // Places the new tile after the last entry: a last sort order of 3000000 gives
                // 4000000.
                addItem.setSortOrder(lastItem.getSortOrder() + 1000000);
                addItem(addItem);
            }
        }
    }

    /**
     * Type 1 and 4 entries are compared directly, and type 2 entries are searched one level deep
     * through their children. Both URLs are trimmed before UrlUtil.equalsUrl compares them.
     */
    public final boolean containsItem(String url) {
        boolean found = false;
        for (int pos = 0; pos < items.size(); ++pos) {
            HomeGridItemData item = (HomeGridItemData) getItem(pos);
            if (item.getType() == 1
                    || item.getType() == 4) {
                if (UrlUtil.equalsUrl(url.trim(), item.getUrl().trim())) {
                    return true;
                }
            } else if (item.getType() == 2) {
                for (int i = 0; i < item.getChildCount(); ++i) {
                    HomeGridItemData child = (HomeGridItemData) item.getChild(i);
                    if ((child.getType() == 1
                            || child.getType() == 4)
                            && UrlUtil.equalsUrl(url.trim(), child.getUrl().trim())) {
                        return true;
                    }
                }
            }
        }
        return found;
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final void refreshGrid() {
        if (gridView != null) {
            gridView.setData(this);
        }
    }

    /**
     * Removes only the first entry whose URL matches, whether it is a child of a type 2 entry or a
     * top-level type 1 or 4 entry, and deletes its bookmark.
     */
    public final void removeItemByName(final String url) {
        boolean found;
        int pos = 0;
        for (found = false; pos < items.size() && !found; ++pos) {
            HomeGridItemData gridItemData = (HomeGridItemData) getItem(pos);
            if (gridItemData.getType() == 2) {
                for (int i = 0; i < gridItemData.getChildCount(); ++i) {
                    HomeGridItemData child = (HomeGridItemData) gridItemData.getChild(i);
                    if ((child.getType() == 1
                            || child.getType() == 4)
                            && UrlUtil.equalsUrl(url.trim(), child.getUrl().trim())) {
                        gridItemData.getChildren().remove(child);
                        BdHomeGridView grid = ((HomeMainView) getView(context)).getGridView();
                        grid.removeView(child.getView(context));
                        gridItemData.refreshView();
                        BrowserNavigator childNavigator = BrowserNavigator
                                .getInstance();
                        int childId = child.getId();
                        childNavigator.removeBookmark(childId);
                        // A type 2 entry left without children is removed too, together with its
                        // own bookmark.
                        if (gridItemData.getChildCount() == 0) {
                            grid.removeView(gridItemData.getView(context));
                            removeItemFromList(gridItemData);
                            BrowserNavigator folderNavigator = BrowserNavigator
                                    .getInstance();
                            int folderId = gridItemData.getId();
                            folderNavigator.removeBookmark(folderId);
                        }
                        refreshGrid();
                        // Ends the outer loop through its condition after the inner break.
                        found = true;
                        break;
                    }
                }
            } else if ((gridItemData.getType() == 1
                    || gridItemData.getType() == 4)
                    && UrlUtil.equalsUrl(url.trim(), gridItemData.getUrl().trim())) {
                items.remove(gridItemData);
                BdHomeGridView grid = ((HomeMainView) getView(context)).getGridView();
                grid.removeView(gridItemData.getView(context));
                BrowserNavigator navigator = BrowserNavigator.getInstance();
                int itemId = gridItemData.getId();
                navigator.removeBookmark(itemId);
                refreshGrid();
                return;
            }
        }
    }

    /**
     * Changes only the list; callers remove the grid's child view themselves.
     */
    public final void removeItemFromList(HomeGridItemData item) {
        if (item == null) {
            return;
        }
        items.remove(item);
    }

    /**
     * Reads history into items, adds the add tile when fewer than 60 entries came back, then
     * replays items queued in HomePageManager before loading.
     */
    public final synchronized void loadItems() {
        if (!loaded) {
            loaded = true;
            try {
                BrowserNavigator browserMgr = BrowserNavigator.getInstance();
                browserMgr.refreshHistory(items);
                HomeGridItemData addData;
                if (items.size() < 60) {
                    addData = new HomeGridItemData();
                    addData.setType(3);
                    addData.setTitle(HomePageManager.getInstance().context.getString(2131427347));
                    if (items.size() == 0) {
                        // An empty list starts the add tile at 1000000; otherwise it goes one step
                        // past the last entry, so 2500000 gives 3500000.
                        addData.setSortOrder(1000000);
                    } else {
                        addData.setSortOrder(((HomeGridItemData) items.get(items.size() - 1)).getSortOrder() + 1000000);
                    }
                    addItem(addData);
                }
                ArrayList pendingItems = HomePageManager.getInstance().pendingItems;
                if (pendingItems != null) {
                    Iterator ite = pendingItems.iterator();
                    while (ite.hasNext()) {
                        HomeGridItemData item = (HomeGridItemData) ite.next();
                        // Routes each queued item through HomePageManager.addItem and then clears
                        // the queue, so each item is replayed only once.
                        HomePageManager.getInstance().addItem(item.getTitle(),
                                                              item.getUrl(),
                                                              item.getIconUrl(),
                                                              item.getType());
                    }
                    pendingItems.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing unless the last entry is the add tile. The new item takes the tile's sort order
     * and the tile moves up one step: a tile at 5000000 gives the item 5000000 and the tile
     * 6000000. The item is then stored through HomepageDao by type, and the returned row id
     * becomes its id; other types get no id. The item is not added to the list here.
     */
    public final void saveNewItem(HomeGridItemData item) {
        HomeGridItemData addItem = (HomeGridItemData)getItem(items.size() - 1);
        if (addItem.getType() != 3) {
            return;
        }
        item.setSortOrder(addItem.getSortOrder());
        addItem.setSortOrder(addItem.getSortOrder() + 1000000);
        BrowserNavigator.getInstance();
        item.getSortOrder();
        int position = item.getPosition();
        switch (item.getType()) {
            case 1: {
                HomepageDao dao = HomepageDao.getInstance();
                long rowId = dao.addLink(position, item.getTitle(), item.getUrl(), item.getIconUrl(), item.getKeyword(), "", 0);
                item.setId(((int) rowId));
                break;
            }
            case 2: {
                item.setId(((int)(HomepageDao.getInstance()).addShortcut(position, item.getTitle(), item.getIconUrl())));
                break;
            }
            case 4: {
                HomepageDao dao = HomepageDao.getInstance();
                item.setId(((int) dao.addMetadataItem(position, item.getTitle(), item.getUrl(), item.getIconUrl(), item.getKeyword())));
                break;
            }
            default:
                break;
        }

    }

    /**
     * True only with at least 59 entries and a last entry that is not the add tile: 59 entries
     * ending in a link give true, and 59 ending in the add tile give false.
     */
    public final boolean isFull() {
        boolean full;
        if (items.size() >= 59) {
            if (items.size() > 0) {
                HomeGridItemData item = (HomeGridItemData) getItem(items.size() - 1);
                if (item.getType() != 3) {
                    full = true;
                } else {
                    full = false;
                }
            } else {
                full = false;
            }
        } else {
            full = false;
        }
        return full;
    }

    @Override
    public final void onEventRecieved(int eventId) {
        switch (eventId) {
            case 1410:
                // History is read into a fresh list, and nothing is added unless the current last
                // entry is the add tile.
                ArrayList<HomeGridItemData> addItems = new ArrayList<HomeGridItemData>();
                BrowserNavigator.getInstance().refreshHistory(addItems);
                int addSize = addItems.size();
                int lastPos = items.size() - 1;
                HomeGridItemData item = (HomeGridItemData)items.get(lastPos);
                if (item.getType() == 3) {
                    // Starts at the current last index: with 5 entries (tile at index 4) and 7
                    // history entries, indices 4, 5 and 6 are added, each followed by a grid
                    // refresh.
                    for (int i = lastPos; i < addSize; ++i) {
                        addItem(addItems.get(i));
                        refreshGrid();
                    }
                }

                break;
            default:
        }
    }
}

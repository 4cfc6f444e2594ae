/*
 * Process-wide manager of the home page that holds the lazily built page view, the grid controller
 * and the extra tab adapter, and applies grid edits. onInit must run before grid work; until then
 * addItem queues items, while containsItem and hasFolderTitle return false. Drops from the grid
 * view go through moveGridItem, which changes the controller's item list, stores the new order
 * through HomepageDao and adjusts the views. The constructor registers with EventCenter, and
 * onEventRecieved redraws the page and refreshes the grid and tab lists for two of those event
 * ids.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.browser.homepage.BdHomePageView;
import com.baidu.browser.homepage.mainpage.BdHomeFolderView;
import com.baidu.browser.homepage.mainpage.BdHomeGridItem;
import com.baidu.browser.homepage.mainpage.BdHomeGridView;
import com.baidu.browser.homepage.mainpage.HomeMainView;
import com.baidu.browser.inter.BrowserActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class HomePageManager extends BasePage implements NaviNode, EventListener {
    /**
     * Set by getInstance on first call and null before that.
     */
    public static HomePageManager instance;

    /**
     * Created once by getHomePageView. setScrollEnabled and event 1200 dereference it, so that
     * call has to come first.
     */
    public BdHomePageView homePageView;
    /**
     * Null until onInit. Most methods check it and then queue, skip or return false.
     */
    public HomeGridController gridData;
    public HomeAdditionAdapter extraViews;
    /** Titled icons of the navigation tabs, filled in by StartupTask. */
    public MenuIconGroup menuIcons = new MenuIconGroup();
    /**
     * Items passed to addItem before the grid controller exists, kept in call order. The list is
     * created on the first such call.
     */
    ArrayList pendingItems;

    private final CharSequence[] titleArray;
    /**
     * Last listener given to setListener.
     */
    private HomeGridItemData listener;
    HashMap iconResIds;

    /**
     * Relies on the base constructor having set context. Fills the icon table first, then
     * registers for events.
     */
    public HomePageManager(Context context) {
        super(context);
        titleArray = this.context.getResources().getTextArray(2131165213);
        iconResIds = new HashMap();

        iconResIds.put("@drawable/home_icon_youtube", Integer.valueOf(2130837848));
        iconResIds.put("@drawable/home_icon_twitter", Integer.valueOf(2130837833));
        iconResIds.put("@drawable/home_icon_facebook", Integer.valueOf(2130837749));
        iconResIds.put("@drawable/home_icon_google", Integer.valueOf(2130837762));
        iconResIds.put("@drawable/home_icon_yahoo", Integer.valueOf(2130837845));
        iconResIds.put("@drawable/home_icon_wiki", Integer.valueOf(2130837841));
        iconResIds.put("@drawable/home_icon_pbs", Integer.valueOf(2130837803));
        iconResIds.put("@drawable/home_icon_mtv", Integer.valueOf(2130837795));
        iconResIds.put("@drawable/home_icon_amazon", Integer.valueOf(2130837719));
        iconResIds.put("@drawable/home_icon_ask", Integer.valueOf(2130837720));
        iconResIds.put("@drawable/home_icon_gmail", Integer.valueOf(2130837759));
        iconResIds.put("@drawable/home_icon_babylon", Integer.valueOf(2130837721));
        iconResIds.put("@drawable/home_icon_translate", Integer.valueOf(2130837827));
        iconResIds.put("@drawable/home_icon_go", Integer.valueOf(2130837760));
        iconResIds.put("@drawable/home_icon_yahoo_mail", Integer.valueOf(2130837846));
        iconResIds.put("@drawable/home_icon_hotmail", Integer.valueOf(2130837765));
        iconResIds.put("@drawable/home_icon_billboard", Integer.valueOf(2130837725));
        iconResIds.put("@drawable/home_icon_ebay", Integer.valueOf(2130837740));
        iconResIds.put("@drawable/home_icon_espn", Integer.valueOf(2130837746));
        iconResIds.put("@drawable/home_icon_mp3", Integer.valueOf(2130837791));
        iconResIds.put("@drawable/home_icon_1mobile", Integer.valueOf(2130837714));
        iconResIds.put("@drawable/home_icon_y8", Integer.valueOf(2130837844));
        iconResIds.put("@drawable/home_icon_hulu", Integer.valueOf(2130837766));
        iconResIds.put("@drawable/home_icon_bbc", Integer.valueOf(2130837724));
        iconResIds.put("@drawable/home_icon_favorites", Integer.valueOf(2130837750));

        iconResIds.put("@drawable/home_icon_9gag", Integer.valueOf(2130837716));
        iconResIds.put("@drawable/home_icon_blogdetik", Integer.valueOf(2130837727));
        iconResIds.put("@drawable/home_icon_bursalagu", Integer.valueOf(2130837730));
        iconResIds.put("@drawable/home_icon_clipmass", Integer.valueOf(2130837732));
        iconResIds.put("@drawable/home_icon_craigslist", Integer.valueOf(2130837735));
        iconResIds.put("@drawable/home_icon_cricbuzz", Integer.valueOf(2130837736));
        iconResIds.put("@drawable/home_icon_erdioo", Integer.valueOf(2130837743));
        iconResIds.put("@drawable/home_icon_eskimi", Integer.valueOf(2130837744));
        iconResIds.put("@drawable/home_icon_espncricinfo", Integer.valueOf(2130837748));
        iconResIds.put("@drawable/home_icon_globoesporte", Integer.valueOf(2130837758));
        iconResIds.put("@drawable/home_icon_gudanglagu", Integer.valueOf(2130837763));
        iconResIds.put("@drawable/home_icon_imdb", Integer.valueOf(2130837767));
        iconResIds.put("@drawable/home_icon_indianexpress", Integer.valueOf(2130837770));
        iconResIds.put("@drawable/home_icon_khaosod", Integer.valueOf(2130837777));
        iconResIds.put("@drawable/home_icon_kompasiana", Integer.valueOf(2130837780));
        iconResIds.put("@drawable/home_icon_lance", Integer.valueOf(2130837781));
        iconResIds.put("@drawable/home_icon_lancenet", Integer.valueOf(2130837782));
        iconResIds.put("@drawable/home_icon_live", Integer.valueOf(2130837784));
        iconResIds.put("@drawable/home_icon_livescore", Integer.valueOf(2130837785));
        iconResIds.put("@drawable/home_icon_merdeka", Integer.valueOf(2130837789));
        iconResIds.put("@drawable/home_icon_mp3skull", Integer.valueOf(2130837793));
        iconResIds.put("@drawable/home_icon_ndtv", Integer.valueOf(2130837797));
        iconResIds.put("@drawable/home_icon_okezone", Integer.valueOf(2130837799));
        iconResIds.put("@drawable/home_icon_sapo", Integer.valueOf(2130837809));
        iconResIds.put("@drawable/home_icon_snapdeal", Integer.valueOf(2130837813));
        iconResIds.put("@drawable/home_icon_soccersuck", Integer.valueOf(2130837814));
        iconResIds.put("@drawable/home_icon_live", Integer.valueOf(2130837784));
        iconResIds.put("@drawable/home_icon_softonic", Integer.valueOf(2130837815));
        iconResIds.put("@drawable/home_icon_softpedia", Integer.valueOf(2130837816));
        iconResIds.put("@drawable/home_icon_tech2", Integer.valueOf(2130837822));
        iconResIds.put("@drawable/home_icon_videolog", Integer.valueOf(2130837836));
        iconResIds.put("@drawable/home_icon_weather", Integer.valueOf(2130837840));
        iconResIds.put("@drawable/home_icon_wikipedia", Integer.valueOf(2130837842));
        iconResIds.put("@drawable/home_icon_wordpress", Integer.valueOf(2130837843));
        iconResIds.put("@drawable/home_icon_uol", Integer.valueOf(2130837834));
        iconResIds.put("@drawable/home_icon_globo", Integer.valueOf(2130837757));
        iconResIds.put("@drawable/home_icon_orkut", Integer.valueOf(2130837802));
        iconResIds.put("@drawable/home_icon_4shared", Integer.valueOf(2130837715));
        iconResIds.put("@drawable/home_icon_vagalume", Integer.valueOf(2130837835));
        iconResIds.put("@drawable/home_icon_g1", Integer.valueOf(2130837756));
        iconResIds.put("@drawable/home_icon_goal", Integer.valueOf(2130837761));
        iconResIds.put("@drawable/home_icon_som13", Integer.valueOf(2130837817));

        iconResIds.put("@drawable/home_icon_kboing", Integer.valueOf(2130837776));
        iconResIds.put("@drawable/home_icon_catho", Integer.valueOf(2130837731));
        iconResIds.put("@drawable/home_icon_itau", Integer.valueOf(2130837772));
        iconResIds.put("@drawable/home_icon_r7", Integer.valueOf(2130837806));
        iconResIds.put("@drawable/home_icon_detik", Integer.valueOf(2130837739));
        iconResIds.put("@drawable/home_icon_kompas", Integer.valueOf(2130837779));
        iconResIds.put("@drawable/home_icon_kaskus", Integer.valueOf(2130837775));
        iconResIds.put("@drawable/home_icon_tribunnews", Integer.valueOf(2130837828));
        iconResIds.put("@drawable/home_icon_viva", Integer.valueOf(2130837838));
        iconResIds.put("@drawable/home_icon_stafaband", Integer.valueOf(2130837820));
        iconResIds.put("@drawable/home_icon_tubidy", Integer.valueOf(2130837830));
        iconResIds.put("@drawable/home_icon_tempo", Integer.valueOf(2130837823));
        iconResIds.put("@drawable/home_icon_waptrick", Integer.valueOf(2130837839));
        iconResIds.put("@drawable/home_icon_tokobagus", Integer.valueOf(2130837826));
        iconResIds.put("@drawable/home_icon_yallakora", Integer.valueOf(2130837847));
        iconResIds.put("@drawable/home_icon_tv_quran", Integer.valueOf(2130837832));
        iconResIds.put("@drawable/home_icon_contactcars", Integer.valueOf(2130837734));
        iconResIds.put("@drawable/home_icon_bayt", Integer.valueOf(2130837723));
        iconResIds.put("@drawable/home_icon_mp3_quran", Integer.valueOf(2130837792));
        iconResIds.put("@drawable/home_icon_alarab", Integer.valueOf(2130837717));
        iconResIds.put("@drawable/home_icon_souq", Integer.valueOf(2130837818));
        iconResIds.put("@drawable/home_icon_elfagr", Integer.valueOf(2130837742));
        iconResIds.put("@drawable/home_icon_almogaz", Integer.valueOf(2130837718));
        iconResIds.put("@drawable/home_icon_el_universal", Integer.valueOf(2130837741));
        iconResIds.put("@drawable/home_icon_esmas", Integer.valueOf(2130837745));
        iconResIds.put("@drawable/home_icon_banamex", Integer.valueOf(2130837722));
        iconResIds.put("@drawable/home_icon_mega_juegos", Integer.valueOf(2130837788));
        iconResIds.put("@drawable/home_icon_money_control", Integer.valueOf(2130837790));
        iconResIds.put("@drawable/home_icon_segundamano", Integer.valueOf(2130837810));

        iconResIds.put("@drawable/home_icon_bing", Integer.valueOf(2130837726));
        iconResIds.put("@drawable/home_icon_linkedin", Integer.valueOf(2130837783));
        iconResIds.put("@drawable/home_icon_taringa", Integer.valueOf(2130837821));
        iconResIds.put("@drawable/home_icon_tumblr", Integer.valueOf(2130837831));
        iconResIds.put("@drawable/home_icon_medio_tiempo", Integer.valueOf(2130837787));
        iconResIds.put("@drawable/home_icon_indiatimes", Integer.valueOf(2130837771));
        iconResIds.put("@drawable/home_icon_flipkart", Integer.valueOf(2130837752));
        iconResIds.put("@drawable/home_icon_naukri", Integer.valueOf(2130837796));
        iconResIds.put("@drawable/home_icon_shaadi", Integer.valueOf(2130837811));
        iconResIds.put("@drawable/home_icon_rediff", Integer.valueOf(2130837807));
        iconResIds.put("@drawable/home_icon_indian_railways", Integer.valueOf(2130837769));
        iconResIds.put("@drawable/home_icon_hdfc_bank", Integer.valueOf(2130837764));
        iconResIds.put("@drawable/home_icon_justdial", Integer.valueOf(2130837773));
        iconResIds.put("@drawable/home_icon_in", Integer.valueOf(2130837768));
        iconResIds.put("@drawable/home_icon_olx", Integer.valueOf(2130837800));
        iconResIds.put("@drawable/home_icon_espn_cricinfo", Integer.valueOf(2130837747));
        iconResIds.put("@drawable/home_icon_pinterest", Integer.valueOf(2130837804));
        iconResIds.put("@drawable/home_icon_oneindia", Integer.valueOf(2130837801));
        iconResIds.put("@drawable/home_icon_mthai", Integer.valueOf(2130837794));
        iconResIds.put("@drawable/home_icon_sanook", Integer.valueOf(2130837808));
        iconResIds.put("@drawable/home_icon_sritown", Integer.valueOf(2130837819));
        iconResIds.put("@drawable/home_icon_truelife", Integer.valueOf(2130837829));
        iconResIds.put("@drawable/home_icon_siamsport", Integer.valueOf(2130837812));
        iconResIds.put("@drawable/home_icon_thairath", Integer.valueOf(2130837824));
        iconResIds.put("@drawable/home_icon_dailynews", Integer.valueOf(2130837737));
        iconResIds.put("@drawable/home_icon_kapook", Integer.valueOf(2130837774));
        iconResIds.put("@drawable/home_icon_kodhit", Integer.valueOf(2130837778));
        iconResIds.put("@drawable/home_icon_manager", Integer.valueOf(2130837786));
        iconResIds.put("@drawable/home_icon_cnn", Integer.valueOf(2130837733));
        iconResIds.put("@drawable/home_icon_bollywoodhungama", Integer.valueOf(2130837728));
        iconResIds.put("@drawable/home_icon_flickr", Integer.valueOf(2130837751));
        iconResIds.put("@drawable/home_icon_foxsports", Integer.valueOf(2130837755));
        iconResIds.put("@drawable/home_icon_nytimes", Integer.valueOf(2130837798));
        iconResIds.put("@drawable/home_icon_vimeo", Integer.valueOf(2130837837));

        // Of the three ids registered, onEventRecieved acts on 1100 and 1200; any other id does
        // nothing.
        EventCenter.getInstance().register(this, 1100);
        EventCenter.getInstance().register(this, 1200);
        EventCenter.getInstance().register(this, 10);
    }

    /**
     * Built on first call from the application context held by AppContextHolder; later calls
     * return that same object.
     */
    public static HomePageManager getInstance() {
        if (instance == null) {
            instance = new HomePageManager(AppContextHolder.getInstance().appContext);
        }
        return instance;
    }

    @Override
    public final void onStart() {
        super.onStart();
        return;
    }

    @Override
    public final void onAttach(Context activity) {
    }

    /**
     * Passing null only clears the stored reference; a non-null listener gets markRemoved right
     * away.
     */
    public final void setListener(HomeGridItemData listener) {
        this.listener = listener;
        if (listener != null)
            listener.markRemoved();
        return;
    }

    /**
     * Needs the page view from getHomePageView to exist.
     */
    public final void setScrollEnabled(boolean enabled) {
        this.homePageView.setCanScroll(enabled);
    }

    /**
     * Applies a drop from the grid view, where fromView is the dragged item. Returns false when
     * the drop is refused (grid full, folder at 24 children, or an item from past the grid end
     * dropped past the end again). Returns true otherwise, including when a reorder is a no-op.
     */
    public final boolean moveGridItem(View fromView, int toIndex, int fromIndex, View toView) {
        HomeGridController controller;

        // The item count taken before any change is the border between main grid indices and the
        // higher ones handled by the folder branch.
        int itemCount = (controller = this.gridData).items.size();
        HomeGridItemData isFolder = (HomeGridItemData) ((BdHomeGridItem) fromView).getData();
        // A drop on empty space, or any drag of a folder (type 2), is a move; only a non-folder
        // dropped onto another item merges.
        if (toView == null || isFolder.getType() == 2) {
            if (fromIndex < itemCount) {
                // Reorder an item inside the main grid
                controller = this.gridData;
                final int length = controller.items.size();
                // A target one past the end is clamped, so with length 5 a toIndex of 5 becomes 4.
                if (toIndex == length) {
                    toIndex = length - 1;
                }
                // Out-of-range or identical indices change nothing and still report success.
                if (fromIndex < 0 || fromIndex >= length || toIndex < 0 || toIndex > length || fromIndex == toIndex) {
                    return true;
                }
                isFolder = (HomeGridItemData) controller.items.remove(fromIndex);
                // Indices are checked against the list after removal. With 5 items, moving 3 to 0
                // inserts before the item now at 0 and calls setSlot with its id. Moving 1 to 3
                // fails "3 < 3", so it calls setPosition with the id of the item now at 2 and
                // inserts at 3.
                if (toIndex == 0 || toIndex < controller.items.size() - 1) {
                    final long folderId = ((HomeGridItemData) controller.items.get(toIndex)).getId();
                    controller.items.add(toIndex, isFolder);
                    HomepageDao.getInstance().setSlot(isFolder.getId(), folderId);
                } else {
                    final long slotId = ((HomeGridItemData) controller.items.get(toIndex - 1)).getId();
                    controller.items.add(toIndex, isFolder);
                    HomepageDao.getInstance().setPosition(isFolder.getId(), slotId);
                }
            } else if (toIndex <= itemCount) {
                // Item dragged out of a folder into the main grid
                if (this.gridData.isFull()) {
                    BrowserActivity.runQtSafely(this.gridData.context.getString(2131427425));
                    return false;
                } else {
                    isFolder = (HomeGridItemData) ((BdHomeGridItem) fromView).getData();
                    // Saved now because removeItemById receives it after the copy is inserted.
                    final int position = isFolder.getPosition();
                    if (isFolder != null) {
                        // The grid gets a shallow copy reset to position 0, ordered relative to
                        // its new neighbour.
                        HomeGridItemData copy = isFolder.copyShallow();
                        final int lastIndex = this.gridData.items.size() - 1;
                        copy.setPosition(0);
                        // Before the last slot, the copy takes a sort order one below the item at
                        // toIndex and is linked to it. Otherwise it goes just before the final
                        // item with that item's sort order, linked after the item before it, and
                        // toIndex becomes lastIndex so the view lands at the same index.
                        if (toIndex < lastIndex) {
                            copy.setSortOrder(((HomeGridItemData) this.gridData.items.get(toIndex)).getSortOrder() - 1);
                            HomepageDao.getInstance().setSlot(copy.getId(), ((HomeGridItemData) this.gridData.items.get(toIndex)).getId());
                            this.gridData.items.add(toIndex, copy);
                        } else {
                            copy.setSortOrder(((HomeGridItemData) this.gridData.items.get(lastIndex)).getSortOrder());
                            HomepageDao.getInstance().setPosition(copy.getId(),
                                    ((HomeGridItemData) this.gridData.items.get(lastIndex - 1)).getId());
                            this.gridData.items.add(lastIndex, copy);
                            toIndex = lastIndex;
                        }
                        // Without a grid view, only the list and stored order change.
                        if (this.gridData.gridView != null) {
                            BdHomeGridItem newItem = (BdHomeGridItem) copy.getView(this.gridData.gridView.getContext());
                            newItem.refresh();
                            newItem.setEventListener(this.gridData.gridView);
                            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
                            this.gridData.gridView.addView(newItem, toIndex, params);
                            final HomeGridItemData data = (HomeGridItemData) this.gridData.items.get(this.gridData.items.size() - 1);
                            // A final item of type 3 has its sort order raised by 1000000 so it
                            // sorts after the copy, which in the last-slot case took its value;
                            // for example, 50 becomes 1000050.
                            if (data.getType() == 3) {
                                data.setSortOrder(data.getSortOrder() + 1000000);
                            }
                        }
                    }
                    // Drops the original entry by the saved position, then calls
                    // updateMoreEntry(true) on the controller reached through getInstance().
                    this.gridData.removeItemById(position);
                    getInstance().gridData.updateMoreEntry(true);
                }
            } else {
                // An item from past the grid end dropped beyond the grid's end is refused.
                return false;
            }
        } else {
            // Item dropped onto another item: merge into a folder
            BdHomeGridView gridView = ((HomeMainView) this.gridData.getView(this.gridData.context)).getGridView();
            // The drop target is or becomes the folder; at 24 children it already holds the
            // maximum, so the drop is refused with a message.
            HomeGridItemData folder = (HomeGridItemData) ((BdHomeGridItem) toView).getData();
            if (folder.getChildCount() >= 24) {
                BrowserActivity.runQtSafely(this.gridData.context.getString(2131427426));
                return false;
            }
            // Saved before removal because removeItemById receives it at the end.
            final int folderItemCount = isFolder.getPosition();
            // The view and list entry are removed before the item joins the target, so it never
            // sits in both places.
            gridView.removeView(fromView);
            this.gridData.removeItemFromList(isFolder);
            folder.addChild(isFolder, folder);
            // Dropping onto a plain item (type 1) turns it into a folder with a title from
            // resources, an empty URL and flags 0.
            if (folder.getType() == 1) {
                folder.setType(2);
                folder.setTitle(this.gridData.context.getString(2131427669));
                folder.setUrl("");
                folder.setFlags(0);
            }
            folder.refreshView();
            // Unlike a drag out of a folder, the merge ends with updateMoreEntry(false) and clears
            // the drop highlight.
            this.gridData.removeItemById(folderItemCount);
            getInstance().gridData.updateMoreEntry(false);
            gridView.setHighlightedView(null);
            // The views from the earlier of the two indices onward need to be laid out again.
            gridView.relayoutFrom(Math.min(fromIndex, toIndex));
        }
        return true;
    }

    /**
     * False until onInit has created the controller; after that the controller decides.
     */
    public final boolean containsItem(String url) {
        return (gridData != null) ? gridData.containsItem(url) : false;
    }

    /**
     * Returns true only when the item reached the grid. Before onInit the item is queued in
     * pendingItems, the added message is still shown and false is returned; a full grid also
     * returns false.
     */
    public final boolean addItem(String title, String url, String iconUrl, int type) {
        if (gridData == null) {
            // Grid not created yet: keep the item until it is
            if (pendingItems == null) {
                pendingItems = new ArrayList();
            }
            HomeGridItemData itemPending = new HomeGridItemData();
            itemPending.setTitle(title);
            itemPending.setUrl(url);
            itemPending.setIconUrl(iconUrl);
            itemPending.setType(type);
            pendingItems.add(itemPending);
            BrowserActivity.runQtSafely(context.getString(2131427384));
            return false;
        }
        if (gridData.isFull()) {
            BrowserActivity.runQtSafely(gridData.context.getString(2131427425));
            return false;
        }

        HomeGridItemData item = new HomeGridItemData();
        item.setTitle(title);
        item.setType(type);
        item.setUrl(url);
        item.setPosition(0);
        // A null icon falls back to the default drawable reference.
        if (iconUrl == null) {
            item.setIconUrl("@drawable/home_icon_default");
        } else {
            item.setIconUrl(iconUrl);
        }
        gridData.addItem(item);
        gridData.refreshGrid();
        // Initialize the item
        BdHomeGridItem homeItem = (BdHomeGridItem) item.getView(gridData.gridView.getContext());
        // The view is built from the grid view's context, so the grid view has to exist. It is
        // bound and redrawn before the item is saved.
        homeItem.bindData(item);
        homeItem.refresh();

        item.getType();
        gridData.saveNewItem(item);
        // Folders bump the in-memory counter, and the hint shows only while the new value is 3 or
        // less: a stored 2 shows it (3), a stored 3 does not (4).
        if (type == 2) {
            FolderCounter fc = FolderCounter.getInstance();
            fc.addFolderCount++;
            if (fc.addFolderCount <= 3) {
                BrowserActivity.runQtSafely(gridData.context.getString(2131427420));
            }
        } else if (url != null) {
            // Other types show the added message only when a URL was given.
            BrowserActivity.runQtSafely(gridData.context.getString(2131427384));
        }
        gridData.updateMoreEntry(true);
        return true;
    }

    @Override
    public final void onInit(Context activity) {
        // Each part is created once; later calls keep the existing objects and ignore their
        // context.
        if (gridData == null) {
            gridData = new HomeGridController(activity);
        }
        if (extraViews == null) {
            extraViews = new HomeAdditionAdapter(activity);
        }
    }

    /**
     * Exact, case-sensitive match of the trimmed title against folder (type 2) titles only.
     * Returns false without a grid or when nothing matches.
     */
    public final boolean hasFolderTitle(String title) {
        boolean rv = false;
        if (gridData != null) {
            HomeGridController hgc = gridData;
            for (int i = 0; i < hgc.items.size(); i++) {
                HomeGridItemData folder = (HomeGridItemData) hgc.getItem(i);
                if (folder.getType() == 2) {
                    title = title.trim();
                    if (title.equals(folder.getTitle())) {
                        rv = true;
                        break;
                    }
                }
            }
        }
        return rv;
    }

    /**
     * Builds the view once; later calls return it and ignore their context argument.
     */
    public final View getHomePageView(Context context) {
        if (homePageView != null) {
            return homePageView;
        }
        homePageView = new BdHomePageView(context);
        if (homePageView != null) {
            BdHomePageView hpv = homePageView;
            BdHomePageView.noop();
        }
        return homePageView;
    }

    /**
     * Acts only while a folder view is open. It makes the home page visible, then dismisses the
     * folder through FloatViewHolder, or only hides it if the folder is dragging.
     */
    public final void refreshFolder() {
        if (gridData != null) {
            HomeMainView homeMainView = ((HomeMainView) gridData.getView(context));
            BdHomeGridView bdHomeGridView = homeMainView.getGridView();
            if (bdHomeGridView != null) {
                BdHomeFolderView folder = bdHomeGridView.getFolderView();
                if (folder != null) {
                    getHomePageView(context).setVisibility(View.VISIBLE);
                    folder = bdHomeGridView.getFolderView();
                    if (!folder.isDragging())
                        FloatViewHolder.getInstance().dismiss(folder);
                    else
                        folder.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Event 1200 redraws the page and refreshes the grid; any exception is logged instead of
     * thrown. Event 1100 re-prepares whichever parts exist.
     */
    @Override
    public final void onEventRecieved(int messageId) {
        switch (messageId) {
            case 1200:
                try {
                    // A null page view throws here, which ends the step with a logged error before
                    // the grid refresh.
                    this.homePageView.invalidate();
                    AppLifecycle.invalidateTree(this.homePageView);
                    final HomePageManager instance = getInstance();
                    if (instance.gridData != null) {
                        instance.gridData.refresh();
                    }
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
                break;
            case 1100:
                // Each part is null-checked, so this event also runs before the views exist.
                if (this.homePageView != null) {
                    this.homePageView.onPrepare();
                }
                if (this.gridData != null) {
                    this.gridData.refresh();
                }
                if (this.extraViews != null) {
                    HomeAdditionAdapter extra = this.extraViews;
                    if (extra.homeView != null) {
                        extra.homeView.onPrepare();
                    }
                    if (extra.thirdTab != null) {
                        // Tab lists are refreshed in the order third, second, first, and any tab
                        // not yet created is skipped.
                        UrlListbox.refreshItems(extra.thirdTab);
                    }
                    if (extra.secondTab != null) {
                        UrlListbox.refreshItems(extra.secondTab);
                    }
                    if (extra.firstTab != null) {
                        UrlListbox.refreshItems(extra.firstTab);
                    }
                }
                break;
        }
    }
}

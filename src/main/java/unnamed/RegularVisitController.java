/*
 * Singleton that owns both the regular_visit rows and the card that shows them. ensureLoaded keeps
 * the ordered rows in visits until a change clears loaded; page indexes that list four at a time,
 * and showPage pushes the current slice into the grid and refreshes the layout. getLayout builds
 * the card on first use, so before that the paging and delete paths only change the list and page.
 * The controller listens to the grid for taps and long presses and to the pop menu for the chosen
 * action, and menuItem carries the pressed item from one to the other.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.browser.framework.ui.BdFramePopMenu;
import com.baidu.browser.framework.ui.BdFramePopMenuItem;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.regularvisit.RegularVisitLayout;
import com.baidu.browser.regularvisit.RegularVistiView;
import com.baidu.browserhd.inter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The often-visited sites card of the home page: records each visited page in the regular_visit
 * table, shows the most visited sites four to a page with paging buttons, opens a site on tap and
 * offers "open in new window" and "delete" on long press.
 */
public final class RegularVisitController implements RegularVisitListener, PositionListener {

    /**
     * Page N shows visits[N*4] through visits[N*4+3].
     */
    private static final int PAGE_SIZE = 4;

    private static final int MENU_OPEN_NEW_WINDOW = 0;

    private static final int MENU_DELETE = 1;

    private static RegularVisitController instance;

    private RegularVisitLayout layout;

    private View titleBar;

    private RegularVistiView gridView;

    /**
     * The sites in card order: most visits first, the latest visit first among equals.
     */
    private final List<VisitItem> visits = new ArrayList<VisitItem>();

    /**
     * False means visits is out of date, so the next ensureLoaded rereads the table; recordVisit
     * and the delete action clear it.
     */
    private boolean loaded;

    /**
     * Zero-based page index into visits; ensureLoaded sets it back to 0 when the list no longer
     * reaches the start of that page.
     */
    private int page;

    /**
     * The item the long-press menu was opened for, cleared as soon as a choice arrives.
     */
    private VisitItem menuItem;

    private RegularVisitController() {
    }

    public static RegularVisitController getInstance() {
        if (instance == null) {
            instance = new RegularVisitController();
        }
        return instance;
    }

    private static SQLiteDatabase getDatabase() {
        return BrowserDbHelper.getInstance().getWritableDatabase();
    }

    /**
     * The card, built on first use with the browser activity as its context.
     */
    public View getLayout() {
        if (layout == null) {
            // The card keeps the activity that was current on the first call as its context; later
            // calls return the same views.
            Context context = BrowserActivity.activeInstance;
            // Rows are loaded before the grid is built, because getPageItems reads the current
            // page of visits.
            ensureLoaded();
            titleBar = createTitleBar(context);
            gridView = new RegularVistiView(context, getPageItems(), this);
            layout = new RegularVisitLayout(context, titleBar, gridView);
            // Picks the empty or content state once at build time; later changes go through
            // showPage.
            showState();
        }
        return layout;
    }

    /**
     * The header of the card, which holds the paging buttons.
     */
    public View getTitleBarView() {
        // Builds the card if needed so that titleBar is set; before the first build it is null.
        getLayout();
        return titleBar;
    }

    /**
     * A right-aligned row of two empty image views carrying the prevButton and nextButton ids; no
     * image or click handler is set here.
     */
    private static View createTitleBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        ImageView prev = new ImageView(context);
        prev.setId(R.id.prevButton);
        bar.addView(prev);
        ImageView next = new ImageView(context);
        next.setId(R.id.nextButton);
        bar.addView(next);
        return bar;
    }

    /**
     * Number of sites the card can show.
     */
    public int getTotalCount() {
        ensureLoaded();
        return visits.size();
    }

    public boolean hasNextPage() {
        // Uses the list as last loaded, without reloading. Example: with 9 sites, page 1 gives
        // (1+1)*4 = 8 < 9, so page 2 exists and shows the ninth site alone; with 8 sites it does
        // not.
        return (page + 1) * PAGE_SIZE < visits.size();
    }

    public boolean hasPreviousPage() {
        return page > 0;
    }

    public void nextPage() {
        // Paging past either end is ignored, so page stays in range.
        if (hasNextPage()) {
            page++;
            showPage();
        }
    }

    public void previousPage() {
        if (hasPreviousPage()) {
            page--;
            showPage();
        }
    }

    /**
     * Counts one visit of url, keeping the latest title; blank addresses are not counted.
     */
    public void recordVisit(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SQLiteDatabase database = getDatabase();
        String[] args = {url};
        Cursor cursor = null;
        // -1 means no row was found for this url; a failed query also leaves it at -1, so the
        // visit is inserted as a new row.
        long id = -1;
        long count = 0;
        try {
            cursor = database.query("regular_visit", new String[] {"_id", "visits"}, "url=?", args,
                    null, null, null);
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
                count = cursor.getLong(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        // A blank title leaves the stored title unchanged on update and null on insert, and
        // ensureLoaded then shows the url instead.
        if (!TextUtils.isEmpty(title)) {
            values.put("title", title);
        }
        // Example: a url seen 3 times is stored as 4 with the current date, so it moves ahead of
        // sites with an equal count.
        values.put("visits", count + 1);
        values.put("date", System.currentTimeMillis());
        try {
            if (id == -1) {
                values.put("url", url);
                database.insert("regular_visit", null, values);
            } else {
                database.update("regular_visit", values, "_id=?", new String[] {String.valueOf(id)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only marks the list out of date; the card on screen is not redrawn until reset or
        // another change calls showPage.
        loaded = false;
    }

    /**
     * Reloads the sites and shows the first page again; called when the home page comes back.
     */
    public void reset() {
        loaded = false;
        ensureLoaded();
        // Goes back to page 0 even when the old page still exists after the reload.
        page = 0;
        showPage();
    }

    /**
     * Forgets every recorded visit.
     */
    public void clearHistory() {
        try {
            getDatabase().delete("regular_visit", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        visits.clear();
        // Set so that the empty list is shown without reading the table again.
        loaded = true;
        page = 0;
        showPage();
    }

    /**
     * Up to limit of the most visited sites whose address is not in excludeUrls.
     */
    public ArrayList queryVisits(int limit, List excludeUrls) {
        ArrayList result = new ArrayList();
        // A zero or negative limit returns an empty list without loading anything.
        if (limit <= 0) {
            return result;
        }
        ensureLoaded();
        for (VisitItem item : visits) {
            if (result.size() >= limit) {
                break;
            }
            // Urls are matched with equals on the string; a null excludeUrls excludes nothing.
            if (excludeUrls != null && excludeUrls.contains(item.url)) {
                continue;
            }
            result.add(item);
        }
        return result;
    }

    private void ensureLoaded() {
        if (loaded) {
            return;
        }
        visits.clear();
        Cursor cursor = null;
        try {
            cursor = getDatabase().query("regular_visit", new String[] {"url", "title"}, null, null,
                    null, null, "visits DESC, date DESC");
            while (cursor.moveToNext()) {
                VisitItem item = new VisitItem();
                item.url = cursor.getString(0);
                item.title = cursor.getString(1);
                if (TextUtils.isEmpty(item.title)) {
                    item.title = item.url;
                }
                // Every item gets the default icon; no site icon is looked up.
                item.iconResId = R.drawable.home_icon_default;
                visits.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Set even after a failed query, so a failure leaves an empty list until something clears
        // loaded.
        loaded = true;
        // Example: on page 2 (sites 9 to 12), if a delete leaves 8 sites, 2*4 = 8 >= 8 and the
        // card goes back to the first page.
        if (page * PAGE_SIZE >= visits.size()) {
            page = 0;
        }
    }

    private VisitItem[] getPageItems() {
        int start = page * PAGE_SIZE;
        int end = Math.min(start + PAGE_SIZE, visits.size());
        // An empty list or a page past the end gives the grid null, not an empty array.
        if (start >= end) {
            return null;
        }
        // Copies the slice into a new array, so the grid does not keep a view backed by visits,
        // which ensureLoaded clears.
        return visits.subList(start, end).toArray(new VisitItem[end - start]);
    }

    private void showPage() {
        // Before getLayout builds the card there is nothing to redraw; the page value still
        // applies when the card is first built.
        if (layout == null) {
            return;
        }
        gridView.setItems(getPageItems());
        layout.refreshButtons();
        showState();
        layout.requestLayout();
    }

    private void showState() {
        if (visits.isEmpty()) {
            layout.showEmptyState();
        } else {
            layout.showContent();
        }
    }

    /**
     * A tap opens the site.
     */
    @Override
    public void onItemRemoved(VisitItem item) {
        BrowserNavigator.openUrl(item.url);
    }

    @Override
    public void showPopMenu(int index, View view, VisitItem item) {
        // Kept for onSizeChanged2, which gets only ids back from the menu.
        menuItem = item;
        Context context = view.getContext();
        BdFramePopMenu menu = new BdFramePopMenu(context);
        menu.setPopMenuClickListener(this);
        menu.addItem(new BdFramePopMenuItem(context, R.drawable.menu_icon_open_new_window,
                R.string.menu_open_new_window, MENU_OPEN_NEW_WINDOW));
        menu.addItem(new BdFramePopMenuItem(context, R.drawable.menu_icon_delete,
                R.string.menu_delete, MENU_DELETE));
        // The menu is anchored to the pressed view inside the frame's shared pop-menu layout.
        BrowserFrame.instance.getPopMenuLayout().showPopMenu(menu, view);
    }

    /**
     * A choice in the long-press menu.
     */
    @Override
    public void onSizeChanged2(int menuId, int actionId) {
        VisitItem item = menuItem;
        // Cleared before acting, so a repeated callback for the same menu only dismisses it.
        menuItem = null;
        BrowserFrame.instance.getPopMenuLayout().dismissPopMenu();
        if (item == null) {
            return;
        }
        switch (actionId) {
            case MENU_OPEN_NEW_WINDOW:
                // Opens the site in a new tab; the item stays in the list.
                BrowserActivity.getBrowserController().openNewTab(item.url);
                break;
            case MENU_DELETE:
                try {
                    // Removes every row with this url; the list is then reread, so the next site
                    // moves into the freed slot, and page falls back to 0 if it is now past the
                    // end.
                    getDatabase().delete("regular_visit", "url=?", new String[] {item.url});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loaded = false;
                ensureLoaded();
                showPage();
                break;
            default:
                break;
        }
    }
}

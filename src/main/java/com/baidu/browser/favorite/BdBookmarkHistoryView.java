/*
 * Drives a three-tab panel for bookmarks, history and offline reading: tab buttons and a swipeable
 * gallery both feed one 1-based currentTab, and selectTab or onIndexChanged keeps the tab
 * highlights in step with it. onFinishInflate looks up every child view and links the lists,
 * scroll views and tabs, so the other methods need it to have run first. Event 1902 reloads the
 * history list. loadBookmarks and loadHistory copy rows from the system browser's content provider
 * into BookmarkManager and HistoryManager. Back leaves open bookmark folders before it dismisses
 * the panel.
 */
package com.baidu.browser.favorite;

import com.baidu.browserhd.inter.R;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Browser;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.baidu.browser.core.ui.BdAbsButton;
import com.baidu.browser.core.ui.BdLinearLayout;
import com.baidu.browser.core.ui.BdTabButtonForBookmarkPanel;
import com.baidu.browser.feature.BdFeatureGallery;
import com.baidu.browser.inter.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventCenter;
import unnamed.EventListener;
import unnamed.ButtonClickListener;
import unnamed.DialogClickListener;
import unnamed.BookmarkActionListener;
import unnamed.ListItem;
import unnamed.IndexCallback;
import unnamed.BrowserFrame;
import unnamed.FloatViewHolder;
import unnamed.BookmarkEntry;
import unnamed.BookmarkManager;
import unnamed.HistoryItem;
import unnamed.HistoryManager;
import unnamed.CustomAlertDialog;
import unnamed.GlobalConfig;

public class BdBookmarkHistoryView extends BdLinearLayout implements EventListener, ButtonClickListener,
        BookmarkActionListener, IndexCallback {

    /**
     * Content URI of the system browser's bookmark table, queried by loadBookmarks.
     */
    private final static Uri BOOKMARKS_URI = Uri.parse("content://browser/bookmarks");
    /**
     * loadBookmarks reads columns by position, so this order fixes the indexes: 0 title, 1 url, 2
     * visits, 3 date.
     */
    private final static String[] HISTORY_PROJECTION = new String[] {
            "title", "url", "visits", "date"
    };
    /**
     * Tab numbers are 1 bookmarks, 2 history and 3 offline reading; -1 means no tab has been
     * selected yet, and then refreshCurrentList does nothing and Back always dismisses the panel.
     */
    private int currentTab = -1;
    private BdTabButtonForBookmarkPanel firstTab;
    private BdTabButtonForBookmarkPanel secondTab;
    private BdTabButtonForBookmarkPanel thirdTab;
    private DragListView bookmarkList;
    private HistoryListView historyList;
    private OfflineReader offlineReader;
    private BrowserFrame frame;
    private BdFeatureGallery gallery;
    private MyscrollView bookmarkScroll;
    private MyscrollView historyScroll;
    public static byte MODE_PRIMARY = 1<<0;
    public static byte MODE_SECONDARY = 1<<1;
    private Context context;
    /**
     * Holds the mode last passed to showConfirmDialog, readable afterwards through getState.
     */
    private byte state;

    public BdBookmarkHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Registers at construction for event 1902; onEventRecieved handles it through
        // historyList, which is only assigned in onFinishInflate.
        EventCenter.getInstance().addListener(this, 1902);
    }

    public static byte getState(BdBookmarkHistoryView view) {
        return view.state;
    }

    @Override
    public final void showConfirmDialog(byte mode) {
        // Stored before the dialog opens, so the mode is already set when the positive button's
        // listener, which receives this view, runs.
        state = mode;
        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setTitle(context.getString(R.string.highlight_title));
        dialog.setMessage(R.string.confirm_clear);
        dialog.setPositiveButton(
                R.string.dialog_ok,
                new DialogClickListener(this));
        dialog.setNegativeButton(
                R.string.dialog_cancel, null);
        dialog.applyParams();
        dialog.show();
    }

    @Override
    public final void onButtonClick(BdAbsButton button) {
        // A button that is none of the three tabs is ignored.
        if (button.equals(firstTab)) {
            selectTab(1);
        } else if (button.equals(secondTab)) {
            selectTab(2);
        } else if (button.equals(thirdTab)) {
            selectTab(3);
        }
    }

    @Override
    public final void onAddLink(ListItem item) {
        
        String title = item.getTitle();
        String url = item.getSubtitle();
        // Duplicates are found by URL only, so an item whose URL is already saved is refused even
        // if its title is new.
        if(BookmarkManager.getInstance().hasUrl(url)) {
            BrowserActivity.runQtSafely(context.getString(R.string.already_has));
        } else {
            // This path and onAddLinkToCurrent differ only in which DragListView method receives
            // the title and URL.
            bookmarkList.addLink(title, url);
            BrowserActivity.runQtSafely(context.getString(R.string.add_success));
        }
    }

    @Override
    public final void onButtonRelease(BdAbsButton button) {
        return;
    }

    public final DragListView getBookmarkList() {
        return bookmarkList;
    }

    @Override
    public final void selectTab(int index) {
        // Recorded even for an index outside 1..3, and then the highlights and the gallery are
        // left as they were.
        currentTab = index;
        switch (index) {
            case 1:
                // The chosen tab gets state 2 and the others 0; the gallery screen is the tab
                // number minus one, and the list is scrolled back to its top.
                firstTab.setState(2);
                secondTab.setState(0);
                thirdTab.setState(0);
                gallery.snapToScreen(0);
                bookmarkScroll.fullScroll(FOCUS_UP);
                break;
            case 2:
                secondTab.setState(2);
                firstTab.setState(0);
                thirdTab.setState(0);
                gallery.snapToScreen(1);
                historyScroll.fullScroll(FOCUS_UP);
                break;
            case 3:
                // The offline tab has no scroll view here, so only the highlight and the gallery
                // change.
                thirdTab.setState(2);
                secondTab.setState(0);
                firstTab.setState(0);
                gallery.snapToScreen(2);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onAddLinkToCurrent(ListItem item) {
        String title = item.getTitle();
        String url = item.getSubtitle();
        if(BookmarkManager.getInstance().hasUrl(url)) {
            BrowserActivity.runQtSafely(context.getString(R.string.already_has));
        } else {
            bookmarkList.addLinkToCurrent(title, url);
            BrowserActivity.runQtSafely(context.getString(R.string.add_success));
        }
    }

    public final HistoryListView getHistoryList() {
        return historyList;
    }

    @Override
    public final void onIndexChanged(int index) {
        // The gallery reports a 0-based screen, so it is shifted to tab numbering: screen 1
        // becomes tab 2, history.
        index = index + 1;
        String string = "index = "+index;
        currentTab = index;
        // The gallery has already moved, so only the highlights change; any value other than 1 or
        // 2, such as 3, highlights the third tab.
        if(currentTab == 2) {
            secondTab.setState(2);
            firstTab.setState(0);
            thirdTab.setState(0);
        }else if(currentTab == 1){
            firstTab.setState(2);
            secondTab.setState(0);
            thirdTab.setState(0);
        }else {
            thirdTab.setState(2);
            firstTab.setState(0);
            secondTab.setState(0);
        }
    }

    @Override
    public final void onReset() {
    }

    public final OfflineReader getOfflineReader() {
        return offlineReader;
    }

    public final void refreshCurrentList() {
        // The data is reloaded, then the view rebuilt, then postInvalidate asks the scroll
        // container to redraw; tab 3 or -1 refreshes nothing.
        if(currentTab == 1) {
            bookmarkList.reloadRoot();
            bookmarkList.refreshView();
            bookmarkScroll.postInvalidate();
        }else if (currentTab == 2) {
            historyList.reload();
            historyList.refreashView();
            historyScroll.postInvalidate();
        }
    }

    /**
     * Deletes the selected bookmark folder, or clears everything when no
     * deletable item is selected.
     */
    public final void deleteCurrentItem() {
        // Key 0 counts as not deletable: with no current item, or one whose key is 0, every
        // bookmark is cleared.
        if(bookmarkList.getCurrentItem() != null) {
            ListItem item = bookmarkList.getCurrentItem();
            int index = item.getKey();
            if (index!=0) {
                // The item's children are cleared in the list and the record is then deleted by
                // its key, for example key 5, before the view is redrawn.
                item.clearChildren();
                BookmarkManager.getInstance().deleteBookmarkAt(index);
                bookmarkList.refreshView();
                return;
            }
        }
        BookmarkManager.getInstance().clearAll();
        // Redraws only when the bookmark or history tab is current.
        refreshCurrentList();
    }
    
    public final int getCurrentTab() {
        return currentTab;
    }

    /**
     * Imports the bookmarks of the system browser.
     */
    public final void loadBookmarks() {
        ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        try {
            // The selection keeps only rows marked as bookmarks; a failed query is logged and
            // leaves c null.
            c = resolver.query(BOOKMARKS_URI, HISTORY_PROJECTION,
                    Browser.BookmarkColumns.BOOKMARK + " = 1", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if(c==null) {
            BrowserActivity.runQtSafely(context.getString(R.string.import_failed));
        } else {
            int size = c.getCount();
            // An empty result is reported as a failure, just like a failed query.
            if (size == 0) {
                BrowserActivity.runQtSafely(context.getString(R.string.import_failed));
            } else {
                // All rows go under one root with id 0, each with parent 0 and type 1, so
                // updateRecord receives the whole import in a single call.
                BookmarkEntry bookmarkEntry = new BookmarkEntry();
                bookmarkEntry.id = 0L;

                List<BookmarkEntry> children = new ArrayList<BookmarkEntry>();

            
                for (int i =0; i < size; i++) {
                    BookmarkEntry entry = new BookmarkEntry();
                    // The cursor starts before the first row, so moving first makes row i current;
                    // the loop is bounded by getCount.
                    c.moveToNext();
                    entry.type = 1L;
                    entry.title = c.getString(0);
                    entry.url = c.getString(1);
                    entry.visits = c.getLong(2);
                    entry.date = c.getLong(3);
                    entry.parent = 0L;
                    children.add(entry);
                }
                bookmarkEntry.children = children;
                BookmarkManager.getInstance().updateRecord(bookmarkEntry);
                BrowserActivity.runQtSafely(context.getString(R.string.import_success));
            }
            c.close();
        }
    }

    /**
     * Imports the last week of the system browser's history.
     */
    public final void loadHistory() {
        // Seven days in milliseconds: 1000*60*60*24*7 = 604,800,000, which still fits in an int.
        long startTime = System.currentTimeMillis() - (1000 * 60 * 60 * 24 * 7);
        final ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;

        try {
            // This query uses the platform's own URI and HISTORY_PROJECTION, not this class's
            // constants, and it has no bookmark filter, so every row dated within the week is
            // taken.
            cursor = resolver.query(Browser.BOOKMARKS_URI, Browser.HISTORY_PROJECTION,
                    "date >= ?", new String[] {
                        String.valueOf(startTime)
                    }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null cursor saves nothing and shows no message, unlike loadBookmarks; zero rows hand
        // an empty array to saveAll.
        if (null != cursor) {
            try {
                int count = cursor.getCount();
                HistoryItem[] items = new HistoryItem[count];
                HistoryItem item;
                for (int i = 0; i < count; i++) {
                    cursor.moveToNext();
                    item = new HistoryItem();
                    // In the platform history projection the title is at index 5 and url, visits
                    // and date are at 1, 2 and 3.
                    item.title = cursor.getString(5);
                    item.url = cursor.getString(1);
                    item.visits = cursor.getLong(2);
                    item.date = cursor.getLong(3);
                    items[i] =item;
                }
                // The whole week is handed over in one call.
                HistoryManager.getInstance().saveAll(items);
            } finally {
                if (cursor != null) {
                    try {
                        // A failure while closing is ignored so that it does not hide the import
                        // result.
                        cursor.close();
                    } catch (Exception e) {
                    }
                }

            }
        }

    }

    @Override
    public void onEventRecieved(int eventId) {
        // Only event 1902 is handled; it reloads and redraws the history list just as
        // refreshCurrentList does for tab 2.
        if(eventId == 1902) {
            historyList.reload();
            historyList.refreashView();
            historyScroll.postInvalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        // Marks in shared configuration that the panel has been built.
        GlobalConfig.bookmarkPanelCreated = true;
        frame = BrowserActivity.getBrowserController();
        bookmarkScroll = (MyscrollView) findViewById(R.id.bookmarkscroll);
        historyScroll = (MyscrollView) findViewById(R.id.historyscroll);
        
        bookmarkList = (DragListView) findViewById(R.id.bookmarklistview);
        // The bookmark list and its scroll view keep references to each other, and the list also
        // receives this view, the drag view and the frame.
        bookmarkList.setmScroll(bookmarkScroll);
        bookmarkScroll.setDragDisplay(bookmarkList);
        bookmarkList.setTopView(this);
        DragView dragView = (DragView) findViewById(R.id.dragview);
        bookmarkList.setBookmarkDragView(dragView);
        bookmarkList.setFrame(frame);

        historyList = (HistoryListView) findViewById(R.id.historylistview);
        historyList.setTopView(this);
        historyList.setFrame(frame);
        historyList.setFrom(1);
        historyScroll.setHistoryDisplay(historyList);

        offlineReader = (OfflineReader) findViewById(R.id.offlineview);
        firstTab = (BdTabButtonForBookmarkPanel) findViewById(R.id.baidu_bookmark_history_tab_bookmark);
        firstTab.setText(getContext().getString(R.string.bookmarkitem));
        firstTab.setIconres(R.drawable.url_background);
        secondTab = (BdTabButtonForBookmarkPanel) findViewById(R.id.baidu_bookmark_history_tab_view_history);
        secondTab.setText(getContext().getString(R.string.history));
        secondTab.setIconres(R.drawable.url_background_history);
        thirdTab = (BdTabButtonForBookmarkPanel) findViewById(R.id.baidu_bookmark_history_tab_offline_reading);
        thirdTab.setText(getContext().getString(R.string.offlineread));
        thirdTab.setIconres(R.drawable.url_background_offline);
        // This must come after the three tab lookups because setListener uses all three fields.
        setListener();

        EventCenter.getInstance().postEvent(1401);
        gallery = (BdFeatureGallery) findViewById(R.id.custom_tab_galleryview);
        // The gallery reports screen changes to this view, which implements IndexCallback, so
        // swipes update the highlights through onIndexChanged.
        gallery.setEventListener(this);
    }

    /**
     * Back that no child takes, while the panel is shown: on the bookmark tab it leaves an open folder
     * for the level above; otherwise it closes the panel.
     */
    @Override
    public boolean dispatchKey(int keyCode, KeyEvent event) {
        if (super.dispatchKey(keyCode, event)) {
            return true;
        }
        if (keyCode != KeyEvent.KEYCODE_BACK || !FloatViewHolder.getInstance().floatView.isBookmarkHistoryShown()) {
            return false;
        }
        // goBack runs only on the bookmark tab; if it returns false the panel is dismissed, and
        // Back is consumed either way.
        if (currentTab != 1 || !bookmarkList.goBack()) {
            BrowserFrame.instance.dismissPopupView();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {       
        // Every touch that reaches the panel is consumed, so it does not pass to the views beneath
        // it.
        return true;
    }

    public void setFrame(BrowserFrame frame) {
        // Replaces only this field; both lists keep the frame they were given in onFinishInflate.
        this.frame = frame;
    }

    public void setIndex(int index) {
        // Unlike selectTab, this changes neither the highlights nor the gallery, yet it decides
        // what refreshCurrentList and Back act on.
        this.currentTab = index;
    }

    public void setListener() {
        // Tab clicks come back through onButtonClick, which maps each button to its tab number.
        this.firstTab.setEventListener(this);
        this.secondTab.setEventListener(this);
        this.thirdTab.setEventListener(this);
    }

}

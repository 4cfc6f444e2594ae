package com.baidu.browser.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.browser.framework.BdFloatView;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.BrowserLauncher;
import com.baidu.browser.inter.IconDatabaseShadow;
import com.baidu.browser.inter.TestViews;
import com.baidu.browser.quickmenu.Item;
import com.baidu.browserhd.inter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import unnamed.BrowserConfig;
import unnamed.BrowserDbHelper;
import unnamed.BrowserFrame;
import unnamed.CustomAlertDialog;
import unnamed.FloatViewHolder;
import unnamed.HomePageManager;
import unnamed.MenuItemType;
import unnamed.ShareDialog2;

/** The Bookmarks tab of the panel and the quick menu's "add bookmark". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageEngineShadow.class)
public class BookmarkTest {
    private StandInServer server;
    private BrowserFrame frame;

    @Before
    public void start() throws Exception {
        server = BrowserLauncher.startServer();
        // The preference is written and committed before launch, so the quick menu is built with
        // the add-bookmark item that tapAddBookmark looks for.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(MenuItemType.ADD_TO_BOOKMARK.toString(), true).commit();
        BrowserLauncher.launch(null);
        frame = BrowserActivity.getBrowserController();
        // the database helper outlives a test in this JVM: each test starts from no bookmarks or visits
        db().delete("bookmark", null, null);
        db().delete("history", null, null);
        if (BrowserConfig.getInstance().footprintEnabled) {
            frame.toggleFootprint();
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static SQLiteDatabase db() {
        return BrowserDbHelper.getInstance().getWritableDatabase();
    }

    private String page(String name) {
        return server.url() + "/" + name + ".html";
    }

    /**
     * Writes a row straight into the bookmark table and returns its row id. For a folder, that id
     * is the parent value its children use.
     */
    private long insert(int type, String title, String url, long parent, long position) {
        ContentValues row = new ContentValues();
        row.put("type", type);
        row.put("title", title);
        row.put("url", url);
        row.put("parent", parent);
        row.put("position", position);
        return db().insert("bookmark", null, row);
    }

    /** The bookmarks' titles under parent in their stored order. */
    private static String titlesUnder(long parent) {
        // Titles are joined with commas in position order, so "A,B" means A sorts before B. A
        // parent with no rows gives an empty string.
        Cursor c = db().rawQuery("SELECT title FROM bookmark WHERE parent = " + parent
                + " ORDER BY position", null);
        StringBuilder titles = new StringBuilder();
        while (c.moveToNext()) {
            titles.append(titles.length() > 0 ? "," : "").append(c.getString(0));
        }
        c.close();
        return titles.toString();
    }

    private void tapAddBookmark() {
        ViewGroup menu = frame.getWindowView().getQuickMenu();
        // Scans the quick menu's children for the add-bookmark type and fails the test when none
        // is present.
        for (int i = 0; i < menu.getChildCount(); i++) {
            Item item = (Item) menu.getChildAt(i);
            if (item.getType() == MenuItemType.ADD_TO_BOOKMARK) {
                PanelTouch.tap(item, 1, 1);
                return;
            }
        }
        throw new AssertionError("no add-bookmark item in the quick menu");
    }

    private DragListView openBookmarkTab() {
        frame.showMenu();
        frame.popupMenu.getContentView().findViewById(R.id.bookmark_link).performClick();
        PanelTouch.idle();
        return frame.getBookmarkPanel().getBookmarkList();
    }

    private View scroll() {
        return frame.getBookmarkPanel().findViewById(R.id.bookmarkscroll);
    }

    private static float rowY(DragListView list, int row) {
        // Returns the vertical centre of a row: row 2 with itemSpacing 60 gives 2*60 + 30 = 150.
        return row * list.itemSpacing + list.itemSpacing / 2f;
    }

    @Test
    public void quickMenuBookmarksTheCurrentPageWhichOpensFromTheBookmarksTab() throws Exception {
        PanelTouch.openPage(frame, page("saved"), "Saved page");
        tapAddBookmark();
        PanelTouch.settle();
        // The latest toast must be add_success, confirming that the current page was stored.
        assertEquals(frame.getAppContext().getString(R.string.add_success), ShadowToast.getTextOfLatestToast());

        PanelTouch.openPage(frame, page("other"), "Other page");
        DragListView list = openBookmarkTab();
        // Row 0 is the only bookmark, the saved page, so the tap should load it even though
        // another page is open.
        PanelTouch.tap(scroll(), 10, rowY(list, 0));

        assertEquals(page("saved"), frame.getCurrentTab().getExploreView().getUrl());
        BdFloatView floatView = FloatViewHolder.getInstance().floatView;
        // Opening a bookmark also closes the panel, and the table still holds exactly that one
        // bookmark.
        assertFalse(floatView.isBookmarkHistoryShown());
        assertEquals("Saved page", titlesUnder(0));
    }

    @Test
    public void aPageAlreadyBookmarkedIsRefusedFromTheQuickMenuAndFromTheHistoryList() throws Exception {
        String added = frame.getAppContext().getString(R.string.add_success);
        String refused = frame.getAppContext().getString(R.string.already_has);
        PanelTouch.openPage(frame, page("saved"), "Saved page");
        tapAddBookmark();
        PanelTouch.settle();
        // The second add of the same page must be refused with already_has.
        tapAddBookmark();
        PanelTouch.settle();
        assertEquals(refused, ShadowToast.getTextOfLatestToast());

        PanelTouch.openPage(frame, page("visited"), "Visited page");
        frame.showMenu();
        frame.popupMenu.getContentView().findViewById(R.id.history_link).performClick();
        PanelTouch.idle();
        View history = frame.getBookmarkPanel().findViewById(R.id.historyscroll);
        int row = (int) history.getResources().getDimension(R.dimen.bookmark_item_height);
        // Today: row 1 the visited page, row 2 the saved one; menu item 3 adds to the bookmarks
        PanelTouch.longPress(history, 10, 2.5f * row);
        TestViews.tapMenuItem(frame, 3);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // Row 1, the newly visited page, is not yet bookmarked, so adding it succeeds.
        PanelTouch.longPress(history, 10, 1.5f * row);
        TestViews.tapMenuItem(frame, 3);
        assertEquals(added, ShadowToast.getTextOfLatestToast());

        // The new bookmark is stored ahead of the older one at the top level.
        assertEquals("Visited page,Saved page", titlesUnder(0));
    }

    @Test
    public void theLongPressMenuEditsSendsHomeAndDeletesABookmark() throws Exception {
        insert(1, "Alpha", page("alpha"), 0, 1000000);
        insert(1, "Beta", page("beta"), 0, 2000000);
        DragListView list = openBookmarkTab();

        // Edit changes title and address; the title alone changes here
        PanelTouch.longPress(scroll(), 10, rowY(list, 0));
        // The menu entry is found by its visible words rather than by index.
        TestViews.tapMenuItem(frame, words(R.string.line_manage_modify));
        CustomAlertDialog edit = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.rename_folder_edit)).setText("Alpha renamed");
        edit.getPositiveButton().performClick();
        PanelTouch.settle();
        // Confirming the edit dialog saves the change and closes the dialog.
        assertFalse(edit.isShowing());

        PanelTouch.longPress(scroll(), 10, rowY(list, 0));
        TestViews.tapMenuItem(frame, words(R.string.add_to_home));
        // Add to home puts Alpha's URL into the home page list.
        assertTrue(HomePageManager.getInstance().containsItem(page("alpha")));
        PanelTouch.longPress(scroll(), 10, rowY(list, 1));
        // Row 1 is Beta, which is deleted here.
        TestViews.tapMenuItem(frame, words(R.string.line_manage_delete));
        PanelTouch.settle();

        // Only the renamed Alpha is left: Beta's delete and Alpha's rename were both stored.
        assertEquals("Alpha renamed", titlesUnder(0));
    }

    @Test
    public void shareAfterTheLongPressFingerSlidOnSharesNothingAndKeepsTheList() throws Exception {
        insert(1, "Alpha", page("alpha"), 0, 1000000);
        DragListView list = openBookmarkTab();

        // The finger holds until the menu opens, then slides 30px before it lifts: no row is chosen.
        PanelTouch.longPressThenSlide(scroll(), 10, rowY(list, 0), rowY(list, 0) + 30);
        TestViews.tapMenuItem(frame, words(R.string.line_manage_share));

        // No share dialog opened, and the bookmark row is left unchanged.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog2);
        assertEquals("Alpha", titlesUnder(0));
    }

    @Test
    @Config(shadows = {PageEngineShadow.class, IconDatabaseShadow.class})
    public void theLongPressMenuPromptsForANewFolderAndBookmarkAndRenamesAFolder() throws Exception {
        insert(1, "Alpha", page("alpha"), 0, 1000000);
        DragListView list = openBookmarkTab();

        PanelTouch.longPress(scroll(), 10, rowY(list, 0));
        TestViews.tapMenuItem(frame, words(R.string.line_manage_new_folder));
        // A folder prompt takes only a title, so no URL is filled in.
        answerPrompt("News", null);
        PanelTouch.longPress(scroll(), 10, rowY(list, 0));
        TestViews.tapMenuItem(frame, words(R.string.line_manage_new_link));
        answerPrompt("Gamma", "gamma.example/");
        // New items go in front of existing ones, and the link added after the folder comes first.
        assertEquals("Gamma,News,Alpha", titlesUnder(0));

        // Row 1 is now the News folder, which is renamed to Reading.
        PanelTouch.longPress(scroll(), 10, rowY(list, 1));
        TestViews.tapMenuItem(frame, words(R.string.line_manage_rename));
        answerPrompt("Reading", null);
        assertEquals("Gamma,Reading,Alpha", titlesUnder(0));
    }

    private String words(int id) {
        return frame.getAppContext().getString(id);
    }

    /** The prompt the menu started is filled in and confirmed, and answers the browser. */
    private static void answerPrompt(String title, String url) throws Exception {
        BrowserActivity browser = BrowserActivity.activeInstance;
        ShadowActivity.IntentForResult request = shadowOf(browser).getNextStartedActivityForResult();
        // The prompt class is loaded by the name in the recorded intent's component and built with
        // that same intent, so whichever prompt the menu started is the one filled in.
        Activity prompt = Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName())
                .asSubclass(Activity.class), request.intent).setup().get();
        ((EditText) prompt.findViewById(R.id.add_item_title_edit)).setText(title);
        if (url != null) {
            ((EditText) prompt.findViewById(R.id.add_item_url_edit)).setText(url);
        }
        prompt.findViewById(R.id.add_item_confirm_button).performClick();
        // The browser receives the prompt's result code and intent as the answer to its request,
        // as if the prompt had returned. The test then settles so the result is applied before the
        // caller asserts.
        shadowOf(browser).receiveResult(request.intent, shadowOf(prompt).getResultCode(), shadowOf(prompt).getResultIntent());
        PanelTouch.settle();
    }

    @Test
    public void backLeavesAFolderForTheLevelAboveThenClosesThePanelLeavingThePage() throws Exception {
        PanelTouch.openPage(frame, page("a"), "A");
        PanelTouch.openPage(frame, page("b"), "B");
        // A folder row has type 6 and an empty URL; the next row is stored under it through its
        // returned id.
        long folder = insert(6, "F", "", 0, 1000000);
        insert(1, "A", page("a"), folder, 1000000);
        DragListView list = openBookmarkTab();
        // Tapping the folder opens it, so the list's current item becomes that folder's row id.
        PanelTouch.tap(scroll(), 10, rowY(list, 0));
        assertEquals(folder, list.getCurrentItem().getKey());
        BdFloatView floatView = FloatViewHolder.getInstance().floatView;

        // The first Back moves up to the top level, whose item has no parent, and the panel stays
        // open.
        TestViews.pressBack(BrowserActivity.activeInstance);
        assertNull(list.getCurrentItem().getParent());
        assertTrue(floatView.isBookmarkHistoryShown());

        // The second Back closes the panel, page b stays in the current tab and no dialog appears.
        TestViews.pressBack(BrowserActivity.activeInstance);
        assertFalse(floatView.isBookmarkHistoryShown());
        assertEquals(page("b"), frame.getCurrentTab().getExploreView().getUrl());
        assertNull(ShadowDialog.getLatestDialog());

        // on the history tab Back closes the panel and leaves the bookmark list inside its folder
        list = openBookmarkTab();
        PanelTouch.tap(scroll(), 10, rowY(list, 0));
        PanelTouch.tap(frame.getBookmarkPanel().findViewById(R.id.baidu_bookmark_history_tab_view_history), 1, 1);
        TestViews.pressBack(BrowserActivity.activeInstance);
        assertFalse(floatView.isBookmarkHistoryShown());
        assertEquals(folder, list.getCurrentItem().getKey());
        assertEquals(page("b"), frame.getCurrentTab().getExploreView().getUrl());
    }

    @Test
    public void draggingReordersDropsIntoAFolderAndMoveTakesItBackUp() throws Exception {
        insert(1, "A", page("a"), 0, 1000000);
        insert(1, "B", page("b"), 0, 2000000);
        insert(1, "C", page("c"), 0, 3000000);
        long folder = insert(6, "F", "", 0, 4000000);
        DragListView list = openBookmarkTab();
        // x at width minus 1 puts each touch on a row's right edge, where the drag handle is.
        float handle = list.getWidth() - 1;

        // C is dragged by its handle over B and A to the top
        PanelTouch.drag(scroll(), handle, rowY(list, 2), rowY(list, 1), rowY(list, 0));
        PanelTouch.settle();
        assertEquals("C,A,B,F", titlesUnder(0));

        // A (now second) is dropped on the folder F (fourth)
        PanelTouch.drag(scroll(), handle, rowY(list, 1), rowY(list, 3));
        PanelTouch.settle();
        assertEquals("C,B,F", titlesUnder(0));
        assertEquals("A", titlesUnder(folder));

        // inside F, A's "move" (item 6) puts it back at the end of the level above
        PanelTouch.tap(scroll(), 10, rowY(list, 2));
        PanelTouch.longPress(scroll(), 10, rowY(list, 0));
        TestViews.tapMenuItem(frame, 6);
        PanelTouch.settle();
        // Moving A up a level appends it after every existing top-level row.
        assertEquals("C,B,F,A", titlesUnder(0));
    }
}

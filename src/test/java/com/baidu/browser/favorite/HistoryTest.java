/*
 * Robolectric tests of the panel's History tab, driven against a local server whose url() is the
 * base of every page address. Pages are loaded through PanelTouch.openPage, and the tab is opened
 * through the popup menu. Rows are touched at y positions computed from the row height. Results
 * are checked by raw SQL on the history and regular_visit tables. Every test starts from an empty
 * history table with the footprint toggle flipped off when the config reports it on, and the
 * server is stopped after each test.
 */
package com.baidu.browser.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;

import com.baidu.browser.framework.BdFloatView;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.BrowserLauncher;
import com.baidu.browser.inter.TestViews;
import com.baidu.browserhd.inter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import standin.StandInServer;
import unnamed.BrowserConfig;
import unnamed.BrowserDbHelper;
import unnamed.BrowserFrame;
import unnamed.CustomAlertDialog;
import unnamed.FloatViewHolder;

/** The History tab of the panel: visits are recorded as pages load, listed by date and cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageEngineShadow.class)
public class HistoryTest {
    private StandInServer server;
    private BrowserFrame frame;

    @Before
    public void start() throws Exception {
        // The server must be up before launch, and the frame can only be read once launch has run.
        server = BrowserLauncher.startServer();
        BrowserLauncher.launch(null);
        frame = BrowserActivity.getBrowserController();
        // the database helper outlives a test in this JVM: each test starts from no visits
        BrowserDbHelper.getInstance().getWritableDatabase().delete("history", null, null);
        // The toggle is only flipped when the config reports it on, so every test records visits
        // until it flips the toggle itself, as the second test does.
        if (BrowserConfig.getInstance().footprintEnabled) {
            frame.toggleFootprint();
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Every call opens the menu again and returns the list fetched anew, because tapping a row
     * closes the panel, as the first test asserts.
     */
    private HistoryListView openHistoryTab() {
        frame.showMenu();
        // PanelTouch.idle drains the main looper so the panel is shown and laid out before the
        // list is read.
        frame.popupMenu.getContentView().findViewById(R.id.history_link).performClick();
        PanelTouch.idle();
        return frame.getBookmarkPanel().getHistoryList();
    }

    private View scroll() {
        // Touches go to the historyscroll container, so the y values from rowY are measured from
        // its top.
        return frame.getBookmarkPanel().findViewById(R.id.historyscroll);
    }

    /**
     * The centre of a row, assuming equal row heights and no scroll offset: with a height of 60,
     * row 2 gives 2 * 60 + 30 = 150.
     */
    private float rowY(HistoryListView list, int row) {
        int height = (int) list.getResources().getDimension(R.dimen.bookmark_item_height);
        return row * height + height / 2f;
    }

    /**
     * The columns string is put straight into the SQL text; rows come newest first, so row 0 is
     * the latest visit.
     */
    private static Cursor history(String columns) {
        return BrowserDbHelper.getInstance().getReadableDatabase()
                .rawQuery("SELECT " + columns + " FROM history ORDER BY date DESC", null);
    }

    @Test
    public void loadedPagesAreListedUnderTodayOpenFromThereAndAreCleared() throws Exception {
        String first = server.url() + "/index.html";
        String second = server.url() + "/browser/intropage/index.htm";
        PanelTouch.openPage(frame, first, "Portal");
        PanelTouch.openPage(frame, second, "About");

        HistoryListView list = openHistoryTab();
        // row 0 is the Today header, then today's visits, newest first
        PanelTouch.tap(scroll(), 10, rowY(list, 2));
        // With two visits today, row 1 is the second page and row 2 is the first page, so the tap
        // must load the first address.
        assertEquals(first, frame.getCurrentTab().getExploreView().getUrl());
        BdFloatView floatView = FloatViewHolder.getInstance().floatView;
        assertFalse(floatView.isBookmarkHistoryShown());

        list = openHistoryTab();
        // A long press on row 1 opens the row menu, and item 2 asks for confirmation; the table is
        // then expected to hold no rows at all, so both visits go, not only the pressed one.
        PanelTouch.longPress(scroll(), 10, rowY(list, 1));
        TestViews.tapMenuItem(frame, 2);
        CustomAlertDialog confirm = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getPositiveButton().performClick();
        // The deletion answers through the database worker, so settle waits in real time before
        // the table is read.
        PanelTouch.settle();

        Cursor rows = history("url");
        assertEquals(0, rows.getCount());
        rows.close();
        assertTrue(openHistoryTab().isEmpty());
    }

    @Test
    public void aRepeatedVisitCountsOnItsRowAndNoFootprintModeRecordsNothing() throws Exception {
        String page = server.url() + "/index.html";
        // Two loads of the same URL with different titles must merge into one row whose visit
        // count is 2 and whose title is the later one.
        PanelTouch.openPage(frame, page, "Portal");
        PanelTouch.openPage(frame, page, "Portal again");
        // From here the footprint toggle is on, and the private page must leave no history row, so
        // the total stays at 1.
        frame.toggleFootprint();
        PanelTouch.openPage(frame, server.url() + "/private.html", "Private");

        Cursor rows = history("url, title, visits");
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals(page, rows.getString(0));
        assertEquals("Portal again", rows.getString(1));
        assertEquals(2, rows.getInt(2));
        rows.close();
        // the engine ends the private page's load: neither its title nor its load put it on the
        // home page's most-visited card, which keeps the regular page
        WebView web = PanelTouch.webViewOf(frame.getCurrentTab().getExploreView());
        // The engine never finishes a load by itself, so the client's onPageFinished is called by
        // hand for the page shown, which is the private one.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        PanelTouch.settle();
        // The regular page is on the regular_visit table once, not once per visit.
        assertEquals(1, regularVisits(page));
        assertEquals(0, regularVisits(server.url() + "/private.html"));
    }

    /**
     * Counts the rows of regular_visit for an exact URL, bound as a query argument; the cursor is
     * closed before returning.
     */
    private static int regularVisits(String url) {
        Cursor rows = BrowserDbHelper.getInstance().getReadableDatabase()
                .rawQuery("SELECT url FROM regular_visit WHERE url = ?", new String[] {url});
        int count = rows.getCount();
        rows.close();
        return count;
    }

    @Test
    public void visitsAreGroupedTodayYesterdayThisWeekThisMonthAndEarlier() throws Exception {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Local midnight today, the boundary from which the older dates are counted.
        long start = midnight.getTimeInMillis();
        long hour = 3600000L;
        String[] names = {"today", "yesterday", "week", "month", "earlier"};
        // Apart from DST shifts, start − 12 h is noon yesterday, and the other dates fall 4, 15
        // and 60 days before midnight, one per group in names order.
        long[] dates = {System.currentTimeMillis(), start - 12 * hour, start - 4 * 24 * hour,
                start - 15 * 24 * hour, start - 60 * 24 * hour};
        for (int i = 0; i < names.length; i++) {
            ContentValues row = new ContentValues();
            row.put("title", names[i]);
            row.put("url", server.url() + "/" + names[i] + ".html");
            row.put("visits", 1);
            row.put("date", dates[i]);
            // Rows go straight into the table, so their dates are not set by any page load.
            BrowserDbHelper.getInstance().getWritableDatabase().insert("history", null, row);
        }

        HistoryListView list = openHistoryTab();
        // Today (open) with its visit, then the four closed headers; opened from the last up
        for (int header = 5; header >= 2; header--) {
            // Opening a header adds rows below it, so headers are opened from the bottom up: rows
            // above the tapped one never move, and indices 5 to 2 stay valid.
            PanelTouch.tap(scroll(), 10, rowY(list, header));
        }
        for (int i = 0; i < names.length; i++) {
            // Once every group is open, each header is followed by its one visit, so visit i sits
            // at row 2i+1; for example "month" (i = 3) is row 7.
            PanelTouch.tap(scroll(), 10, rowY(list, 2 * i + 1));
            assertEquals(server.url() + "/" + names[i] + ".html",
                    frame.getCurrentTab().getExploreView().getUrl());
        }
    }
}

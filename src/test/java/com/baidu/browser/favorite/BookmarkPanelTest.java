package com.baidu.browser.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.baidu.browser.framework.BdFloatView;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.BrowserLauncher;
import com.baidu.browserhd.inter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import unnamed.ArchiveEntry;
import unnamed.ArchiveStore;
import unnamed.BrowserConfig;
import unnamed.BrowserDbHelper;
import unnamed.BrowserFrame;
import unnamed.FloatViewHolder;

/** The main menu opens the bookmark / history / offline panel on the tab it names; how the panel reads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PageEngineShadow.class)
public class BookmarkPanelTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = BrowserLauncher.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void menuHistoryItemOpensThePanelOnItsHistoryTab() throws Exception {
        BrowserFrame frame = openFromMenu(R.id.history_link);

        BdFloatView floatView = FloatViewHolder.getInstance().floatView;
        BdBookmarkHistoryView panel = frame.getBookmarkPanel();
        assertTrue(floatView.isBookmarkHistoryShown());
        assertTrue(panel.isShown());
        // Tab index 2 is the History tab, the same index the tap test below gets after tapping the
        // history tab.
        assertEquals(2, panel.getCurrentTab());
        // Choosing a menu link also closes the menu popup.
        assertFalse(frame.popupMenu.isShowing());
    }

    @Test
    public void eachBookmarkRowHoldsItsTitleAndAddressAndTheTabWordsStayWithinTheirTabs() throws Exception {
        BrowserFrame frame = openFromMenu(R.id.bookmark_link);

        DragListView list = frame.getBookmarkPanel().getBookmarkList();
        List<RectF> texts = texts(list);
        // the start bookmarks: a title, then its address, a row each
        assertTrue(list.getHeight() > 0);
        // Each row draws two texts and rows are itemSpacing apart, so the count is twice the
        // number of rows that fit. For example, height 600 and spacing 60 give 2*600/60 = 20
        // texts.
        assertEquals(2 * list.getHeight() / list.itemSpacing, texts.size());
        for (int i = 0; i < texts.size(); i++) {
            // Texts i and i+1 share row i/2. Text 5, for example, must lie between 2*itemSpacing
            // and 3*itemSpacing.
            int top = i / 2 * list.itemSpacing;
            assertTrue(texts.get(i).top >= top && texts.get(i).bottom <= top + list.itemSpacing);
        }
        for (int id : new int[] {R.id.baidu_bookmark_history_tab_bookmark,
                R.id.baidu_bookmark_history_tab_view_history, R.id.baidu_bookmark_history_tab_offline_reading}) {
            View tab = frame.getBookmarkPanel().findViewById(id);
            // The first text each tab draws must end within that tab's width.
            assertTrue(texts(tab).get(0).right <= tab.getWidth());
        }
    }

    @Test
    public void aTabTappedInThePanelShowsItsCurrentList() throws Exception {
        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        // the database helper outlives a test in this JVM: no visits or saved pages from another
        SQLiteDatabase db = BrowserDbHelper.getInstance().getWritableDatabase();
        db.delete("history", null, null);
        db.delete("read_later", null, null);
        // footprintEnabled is checked first, so the toggle runs only while that setting is on.
        if (BrowserConfig.getInstance().footprintEnabled) {
            frame.toggleFootprint();
        }
        // Visiting a page here gives the History list at least one entry.
        PanelTouch.openPage(frame, server.url() + "/index.html", "Portal");

        choose(frame, R.id.bookmark_link);
        BdBookmarkHistoryView panel = frame.getBookmarkPanel();
        // The tap lands at (1, 1), just inside the tab's top-left corner.
        PanelTouch.tap(panel.findViewById(R.id.baidu_bookmark_history_tab_view_history), 1, 1);
        assertEquals(2, panel.getCurrentTab());
        assertFalse(panel.getHistoryList().isEmpty());

        // a page saved while the panel is closed is on the Offline tab of the panel opened on History
        frame.dismissPopupView();
        ArchiveEntry saved = new ArchiveEntry();
        saved.url = server.url() + "/index.html";
        saved.title = "Portal";
        ArchiveStore.getInstance().insert(saved);
        choose(frame, R.id.history_link);
        PanelTouch.tap(panel.findViewById(R.id.baidu_bookmark_history_tab_offline_reading), 1, 1);
        // The Offline reader's first child is its list. It should hold one row, the entry inserted
        // above.
        ListView list = (ListView) panel.getOfflineReader().getChildAt(0);
        assertTrue(list.isShown());
        assertEquals(1, list.getAdapter().getCount());
    }

    /** Launcher tap, then the main menu's item link (bookmarks or history). */
    private static BrowserFrame openFromMenu(int link) throws InterruptedException {
        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        choose(frame, link);
        return frame;
    }

    /** The main menu's item link. */
    private static void choose(BrowserFrame frame, int link) {
        frame.showMenu();
        frame.popupMenu.getContentView().findViewById(link).performClick();
        // Idling the main looper runs the work the click posted, so the panel is shown and laid
        // out before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Where view draws its texts, in order. */
    private static List<RectF> texts(View view) {
        List<RectF> texts = new ArrayList<>();
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // The box runs from baseline minus text size to baseline plus descent. For
                // example, x=10, y=40, size 16, width 50 and descent 4 give RectF(10, 24, 60, 44).
                // Only this four-argument String overload is recorded.
                texts.add(new RectF(x, y - paint.getTextSize(), x + paint.measureText(text), y + paint.descent()));
            }
        });
        return texts;
    }
}

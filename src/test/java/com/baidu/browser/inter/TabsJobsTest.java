package com.baidu.browser.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.browser.framework.TabsSwitchPanel;
import com.baidu.browser.framework.menu.BdWindowTab;
import com.baidu.browser.framework.menu.BdWindowTabItem;
import com.baidu.browser.framework.ui.BdViewAnimatorGesture;
import com.baidu.browserhd.inter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import standin.StandInServer;
import unnamed.BrowserFrame;
import unnamed.CustomAlertDialog;
import unnamed.TabMenuManager;
import unnamed.TabPage;

/**
 * Opening, switching and closing tabs: the tab strip, the pages' own window calls, and two-finger
 * gestures over the pages with the switch panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {IconDatabaseShadow.class, PageLoadShadow.class})
public class TabsJobsTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // the tab strip is a singleton made for the window of its first launch
        Field strip = TabMenuManager.class.getDeclaredField("instance");
        strip.setAccessible(true);
        strip.set(null, null);
        server = BrowserLauncher.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BdWindowTabItem stripItem(int index) {
        BdWindowTab strip = TabMenuManager.getInstance().getWindowTab();
        ViewGroup content = (ViewGroup) ((ViewGroup) strip.getChildAt(0)).getChildAt(0);
        List<?> items = ((BdWindowTab.BdTabScrollContent) content).getTabViews();
        return (BdWindowTabItem) items.get(index);
    }

    private static WebView pageView(TabPage tab) {
        return (WebView) tab.getExploreView().getCurWebView().getWebView();
    }

    @Test
    public void tabStripOpensSwitchesAndClosesTabsAndPagesOpenAndCloseWindows() throws Exception {
        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        TabPage first = frame.getCurrentTab();
        frame.loadUrl(server.url() + "/index.html");
        idle();

        // the strip's add button: a second tab on its home page comes to the front
        TabMenuManager.getInstance().getWindowTab().getChildAt(1).performClick();
        idle();
        List<TabPage> tabs = frame.getTabs();
        assertEquals(2, tabs.size());
        TabPage second = frame.getCurrentTab();
        assertNotSame(first, second);
        assertEquals(0, second.getViewMode());

        // tapping the first item brings its page back
        stripItem(0).performClick();
        idle();
        assertSame(first, frame.getCurrentTab());
        assertEquals(server.url() + "/index.html", first.getExploreView().getUrl());
        assertTrue(first.getViewMode() != 0);

        WebView page = pageView(first);
        // a dialog window comes up over the page; its close button takes it away
        Message dialog = Message.obtain(new android.os.Handler(Looper.getMainLooper()), 0,
                page.new WebViewTransport());
        assertTrue(shadowOf(page).getWebChromeClient().onCreateWindow(page, true, true, dialog));
        idle();
        View close = frame.getAnimator().findViewById(R.id.subwindow_close);
        assertTrue(close.isShown());
        close.performClick();
        idle();
        assertNull(frame.getAnimator().findViewById(R.id.subwindow_close));
        assertSame(first.getActiveView(), frame.getAnimator().getChildAt(0));

        // the page opens a window on a user's tap: a new tab takes it
        Message open = Message.obtain(new android.os.Handler(Looper.getMainLooper()), 0,
                page.new WebViewTransport());
        assertTrue(shadowOf(page).getWebChromeClient().onCreateWindow(page, false, true, open));
        idle();
        assertEquals(3, tabs.size());
        TabPage opened = frame.getCurrentTab();
        assertSame(opened, tabs.get(1));

        // the new window closes itself: the user confirms and the tab goes
        WebView child = pageView(opened);
        shadowOf(child).getWebChromeClient().onCloseWindow(child);
        CustomAlertDialog confirm = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        confirm.getPositiveButton().performClick();
        idle();
        assertEquals(2, tabs.size());
        assertFalse(tabs.contains(opened));

        // the close button of the second item closes that tab
        stripItem(1).findViewById(R.id.bdtab_item_close_button).performClick();
        idle();
        assertEquals(1, tabs.size());
        assertSame(first, frame.getCurrentTab());
    }

    @Test
    public void aCancelledPressOnTheCloseButtonLeavesTheNextTapASwitch() throws Exception {
        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        TabPage first = frame.getCurrentTab();
        TabMenuManager.getInstance().getWindowTab().getChildAt(1).performClick();
        idle();
        List<TabPage> tabs = frame.getTabs();
        assertEquals(2, tabs.size());
        assertNotSame(first, frame.getCurrentTab());

        // a finger lands just left of the first item's close button (the item's own close area),
        // then the strip takes the gesture away
        BdWindowTabItem item = stripItem(0);
        float closeX = item.findViewById(R.id.bdtab_item_close_button).getLeft() - 1;
        float y = item.getHeight() / 2f;
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, closeX, y, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, closeX, y, 0));
        idle();

        // an ordinary tap on the item's label brings its tab to the front
        item.dispatchTouchEvent(MotionEvent.obtain(20, 20, MotionEvent.ACTION_DOWN, 5, y, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(20, 30, MotionEvent.ACTION_UP, 5, y, 0));
        idle();

        assertEquals(2, tabs.size());
        assertSame(first, frame.getCurrentTab());
    }

    @Test
    public void atTheTabLimitNoTabIsAddedAndTheLastTabIsClearedNotClosed() throws Exception {
        BrowserActivity activity = BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        List<TabPage> tabs = frame.getTabs();
        while (tabs.size() < 20) {
            frame.newTab();
        }
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        TabMenuManager.getInstance().getWindowTab().getChildAt(1).performClick();
        idle();
        assertEquals(20, tabs.size());
        assertEquals(activity.getString(R.string.tab_limit, 20), ShadowToast.getTextOfLatestToast());

        // closing down to one tab: the last one stays, back on its home page
        while (tabs.size() > 1) {
            stripItem(0).findViewById(R.id.bdtab_item_close_button).performClick();
        }
        TabPage last = frame.getCurrentTab();
        frame.loadUrl(server.url() + "/index.html");
        idle();
        stripItem(0).findViewById(R.id.bdtab_item_close_button).performClick();
        idle();
        assertEquals(1, tabs.size());
        assertSame(last, frame.getCurrentTab());
        assertEquals(0, last.getViewMode());
    }

    @Test
    public void closingATabWithAFullIconCacheLeavesTheSharedDefaultFaviconUsable() throws Exception {
        BrowserActivity activity = BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        // another view showing the default favicon, as lists of sites do
        BitmapDrawable favicon = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.defaultfavicon);
        frame.loadUrl(server.url() + "/index.html");
        idle();
        TabMenuManager.getInstance().getWindowTab().getChildAt(1).performClick();
        idle();
        // the second tab shows 32 pages, each titled by the engine: the strip caches 32 icons
        for (int i = 0; i < 32; i++) {
            frame.loadUrl(server.url() + "/missing" + i);
            WebView page = pageView(frame.getCurrentTab());
            shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Page " + i);
            idle();
        }

        stripItem(1).findViewById(R.id.bdtab_item_close_button).performClick();
        idle();

        assertEquals(1, frame.getTabs().size());
        assertFalse(favicon.getBitmap().isRecycled());
    }

    /** Two fingers side by side at (x, y) (the first one only for ACTION_DOWN and ACTION_UP). */
    private static MotionEvent fingers(long down, long time, int action, float x, float y) {
        int count = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP ? 1 : 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = x - 60 + 120 * i;
            at[i].y = y;
            at[i].pressure = 1;
            at[i].size = 1;
        }
        return MotionEvent.obtain(down, time, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers swipe (dx, dy) over the pages, then the switch panel plays until it ends. */
    private static void swipe(BdViewAnimatorGesture pages, float x, float y, float dx, float dy)
            throws InterruptedException {
        swipe(pages, x, y, dx, dy, 10);
    }

    /** The same, with step milliseconds between the six moves. */
    private static void swipe(BdViewAnimatorGesture pages, float x, float y, float dx, float dy, long step)
            throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        pages.dispatchTouchEvent(fingers(down, down, MotionEvent.ACTION_DOWN, x, y));
        pages.dispatchTouchEvent(fingers(down, down, MotionEvent.ACTION_POINTER_DOWN | second, x, y));
        for (int i = 1; i <= 6; i++) {
            pages.dispatchTouchEvent(fingers(down, down + step * i, MotionEvent.ACTION_MOVE, x + dx * i / 6, y + dy * i / 6));
        }
        pages.dispatchTouchEvent(fingers(down, down + step * 7, MotionEvent.ACTION_POINTER_UP | second, x + dx, y + dy));
        pages.dispatchTouchEvent(fingers(down, down + step * 7, MotionEvent.ACTION_UP, x + dx, y + dy));
        Bitmap frame = Bitmap.createBitmap(Math.max(1, pages.getWidth()), Math.max(1, pages.getHeight()), Bitmap.Config.ARGB_8888);
        // the panel's animation follows the wall clock
        for (int i = 0; i < 200 && pages.getChildCount() > 0 && pages.getChildAt(0) instanceof TabsSwitchPanel; i++) {
            pages.getChildAt(0).draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        idle();
    }

    @Test
    public void twoFingersOpenSwitchAndCloseTabs() throws Exception {
        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        TabPage first = frame.getCurrentTab();
        frame.loadUrl(server.url() + "/index.html");
        idle();
        BdViewAnimatorGesture pages = frame.getAnimator();
        List<TabPage> tabs = frame.getTabs();

        // down: a new tab after the current one
        swipe(pages, 160, 100, 0, 240);
        assertEquals(2, tabs.size());
        TabPage second = frame.getCurrentTab();
        assertSame(second, tabs.get(1));
        assertEquals(0, second.getViewMode());

        // sideways: back to the first tab
        swipe(pages, 100, 200, 150, 0);
        assertSame(first, frame.getCurrentTab());

        // up: the current tab closes
        swipe(pages, 160, 250, 0, -200);
        assertEquals(1, tabs.size());
        assertSame(second, frame.getCurrentTab());
    }

    @Test
    public void aShortSlowPullDownOnAPageOpensNoTab() throws Exception {
        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        TabPage page = frame.getCurrentTab();
        frame.loadUrl(server.url() + "/index.html");
        idle();

        swipe(frame.getAnimator(), 160, 100, 0, 60, 50);

        assertEquals(1, frame.getTabs().size());
        assertSame(page, frame.getCurrentTab());
        assertSame(page.getActiveView(), frame.getAnimator().getChildAt(0));
    }
}

package com.baidu.browser.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.browser.framework.menu.BdWindowTab;
import com.baidu.browser.framework.menu.BdWindowTabItem;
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
import java.util.List;

import standin.StandInServer;
import unnamed.BrowserFrame;
import unnamed.CustomAlertDialog;
import unnamed.TabMenuManager;
import unnamed.TabPage;

/** Opening, switching and closing tabs through the tab strip and the pages' own window calls. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IconDatabaseShadow.class)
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
        List<?> items = ((com.baidu.browser.framework.menu.BdWindowTab$BdTabScrollContent) content).getTabViews();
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

        // the page opens a window on a user's tap: a new tab takes it
        WebView page = pageView(first);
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
        assertTrue(!tabs.contains(opened));

        // the close button of the second item closes that tab
        stripItem(1).findViewById(R.id.bdtab_item_close_button).performClick();
        idle();
        assertEquals(1, tabs.size());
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
        assertEquals(null, ShadowToast.getTextOfLatestToast());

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
}

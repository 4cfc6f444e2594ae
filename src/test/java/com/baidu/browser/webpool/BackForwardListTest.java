/*
 * Checks the web pool's back/forward list against real loads from StandInServer pages. Five pages
 * are loaded in order; the test then counts the items that still hold a WebView, steps back four
 * and counts server requests to prove the dropped page was fetched again, and finally loads a new
 * page to see the forward entries cut off. Between loads, settle pumps the main looper with short
 * sleeps so each load has finished.
 */
package com.baidu.browser.webpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.BrowserLauncher;
import com.baidu.browser.inter.IconDatabaseShadow;
import com.baidu.browser.inter.PageLoadShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import unnamed.BrowserFrame;

/**
 * The web pool's back/forward list: each page gets a view of its own, at most three views keep
 * their pages (a page whose view went reloads in a new one, its title kept), and a new page ends
 * the forward history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {IconDatabaseShadow.class, PageLoadShadow.class})
public class BackForwardListTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = BrowserLauncher.startServer();
        BrowserLauncher.launch(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // Six rounds of idle plus a 50 ms sleep, about 300 ms, let work posted by a load reach the
    // main looper.
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private String page(int n) {
        // Cycles through three files; the query makes every URL distinct, e.g. page(4) is
        // ".../web/second.html?4".
        return server.url() + "/web/" + new String[] {"first", "second", "third"}[n % 3] + ".html?" + n;
    }

    @Test
    public void viewsAreCappedDroppedPagesReloadAndANewPageEndsForwardHistory() throws Exception {
        BrowserFrame frame = BrowserActivity.getBrowserController();
        BdWebPoolView pool = frame.getCurrentTab().getExploreView();
        for (int n = 0; n < 5; n++) {
            frame.loadUrl(page(n));
            settle();
        }
        BdWebPoolView.BackForwardList list = pool.getBackForwardList();
        assertEquals(5, list.size());
        // The current index points at the last page loaded.
        assertEquals(4, list.currentIndex);
        int live = 0;
        for (int i = 0; i < 5; i++) {
            if (list.getItemAtIndex(i).webView != null) {
                live++;
                assertEquals(page(i), list.getItemAtIndex(i).url);
            }
        }
        // Five pages but three live views: the cap.
        assertEquals(3, live);
        assertNull(list.getItemAtIndex(0).webView);
        // The dropped item still keeps its title.
        assertEquals("First Page", list.getItemAtIndex(0).getTitle());

        // back to the first page: its view is gone, so it loads again in a new one
        int loads = server.requests("/web/first.html").size();
        // From index 4, four steps back reach index 0.
        assertTrue(pool.goSteps(-4));
        settle();
        assertEquals(0, list.currentIndex);
        assertEquals(page(0), pool.getUrl());
        // One more request for first.html shows the page was loaded again, not restored from a
        // view.
        assertEquals(loads + 1, server.requests("/web/first.html").size());
        assertFalse(pool.canGoBack());
        assertTrue(pool.canGoForward());

        // a new page from there drops the four forward pages
        frame.loadUrl(page(5));
        settle();
        // Only page 0 and the new page remain; the four forward items are gone.
        assertEquals(2, list.size());
        assertEquals(1, list.currentIndex);
        assertEquals(page(5), list.getCurrentItem().url);
        assertFalse(pool.canGoForward());
    }
}

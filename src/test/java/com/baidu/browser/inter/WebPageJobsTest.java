package com.baidu.browser.inter;

import static com.baidu.browser.inter.SearchSupport.settle;
import static com.baidu.browser.inter.SearchSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.framework.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import unnamed.BrowserDbHelper;
import unnamed.BrowserFrame;

/** Web page jobs: open a page, go back/forward, reload and stop, preload, hand-offs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {IconDatabaseShadow.class, PageLoadShadow.class})
public class WebPageJobsTest {
    private StandInServer server;
    private BrowserFrame frame;

    @Before
    public void start() throws Exception {
        server = BrowserLauncher.startServer();
        BrowserLauncher.launch(null);
        frame = BrowserActivity.getBrowserController();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The address bar's Go with address (what the address bar hands the frame; typing itself is
     * SearchBoxTest's, and its suggestion fetch races: see the report).
     */
    private void type(String address) throws InterruptedException {
        frame.loadSearchUrl(address);
        settle(300);
    }

    @Test
    public void aTypedAddressOpensThePageWithItsTitle() throws Exception {
        String page = server.url() + "/web/first.html";
        type(page.substring("http://".length()));

        BdExploreView explore = frame.getCurrentTab().getExploreView();
        assertEquals(page, explore.getUrl());
        assertTrue(explore.isShown());
        assertEquals(1, server.requests("/web/first.html").size());
        assertEquals("First Page", frame.getCurrentTab().getTabTitle(explore.getContext()));
        assertEquals("First Page", explore.getTitle());
        Cursor rows = BrowserDbHelper.getInstance().getReadableDatabase()
                .rawQuery("SELECT title FROM history WHERE url = ?", new String[] {page});
        assertTrue(rows.moveToFirst());
        assertEquals("First Page", rows.getString(0));
        rows.close();
    }

    @Test
    public void toolbarGoesBackAndForwardReloadsAndStops() throws Exception {
        String first = server.url() + "/web/first.html";
        String second = server.url() + "/web/second.html";
        String third = server.url() + "/web/third.html";
        type(first);
        type(second);
        Toolbar toolbar = frame.getToolbar();
        BdExploreView explore = frame.getCurrentTab().getExploreView();

        tap(toolbar.getBackButton());
        settle(200);
        assertEquals(first, explore.getUrl());
        assertEquals("First Page", frame.getCurrentTab().getTabTitle(explore.getContext()));
        assertTrue(frame.canGoForward());

        tap(toolbar.getForwardButton());
        settle(200);
        assertEquals(second, explore.getUrl());
        assertEquals("Second Page", frame.getCurrentTab().getTabTitle(explore.getContext()));

        tap(toolbar.getPlayButton());
        settle(200);
        assertEquals(2, server.requests("/web/second.html").size());
        assertEquals(second, explore.getUrl());

        frame.loadUrl(third);
        assertTrue(frame.getCurrentTab().isInPageLoad());
        tap(toolbar.getPlayButton());
        settle(200);
        assertFalse(frame.getCurrentTab().isInPageLoad());
        assertEquals(0, server.requests("/web/third.html").size());
    }
}

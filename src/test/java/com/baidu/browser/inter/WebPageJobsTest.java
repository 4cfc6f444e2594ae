/*
 * Drives the launched browser through everyday page work and checks each result in three places:
 * what the tab's explore view shows, what the StandInServer was asked for, and what the browser
 * stored. Each test gets a fresh server and launch, takes the frame from BrowserActivity, and then
 * acts in one of several ways: through the frame, through toolbar buttons, by touch events sent to
 * the activity, or by calling the engine's clients taken from the Robolectric shadow of the tab's
 * WebView. After every action the tests call settle so that queued loads and callbacks run before
 * the asserts.
 */
package com.baidu.browser.inter;

import static com.baidu.browser.inter.SearchSupport.settle;
import static com.baidu.browser.inter.SearchSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.framework.Toolbar;
import com.baidu.browserhd.inter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import unnamed.BrowserDbHelper;
import unnamed.BrowserFrame;
import unnamed.HistoryItem3;
import unnamed.PreloadStatus;
import unnamed.ProtocolFooterView;

/**
 * Web page jobs: open a page, go back/forward, reload and stop, preload the next page, hand non-web
 * links to other apps and recover from a failed load. Pages come from the stand-in server through
 * PageLoadShadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {IconDatabaseShadow.class, PageLoadShadow.class})
public class WebPageJobsTest {
    // Replaced when the failed-load test restarts the server, so stopServer always stops whichever
    // server is current.
    private StandInServer server;
    // Controller of the launched browser; page loads, history and toolbar state are all reached
    // through it.
    private BrowserFrame frame;

    @Before
    public void start() throws Exception {
        // Started first so that server.url() is known when the tests build page addresses.
        server = BrowserLauncher.startServer();
        BrowserLauncher.launch(null);
        frame = BrowserActivity.getBrowserController();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The address bar's Go with address: what the address bar hands the frame (typing itself is
     * SearchBoxTest's; typed text also starts a suggestion fetch, whose SuggestFetcher.onComplete
     * throws when its first answer comes before the second request is made).
     */
    private void type(String address) throws InterruptedException {
        // loadSearchUrl receives the raw text that Go hands over, so the frame itself must
        // complete a bare host and path, as in the first test.
        frame.loadSearchUrl(address);
        // 300 ms lets the load finish and the title arrive before the caller asserts.
        settle(300);
    }

    @Test
    public void aTypedAddressOpensThePageWithItsTitle() throws Exception {
        String page = server.url() + "/web/first.html";
        type(page.substring("http://".length()));

        BdExploreView explore = frame.getCurrentTab().getExploreView();
        assertEquals(page, explore.getUrl());
        assertTrue(explore.isShown());
        // Exactly one request: the typed address was fetched once.
        assertEquals(1, server.requests("/web/first.html").size());
        assertEquals("First Page", frame.getCurrentTab().getTabTitle(explore.getContext()));
        assertEquals("First Page", explore.getTitle());
        // The visit is written to the history table with the page's title, read back here by url.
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

        // After two typed pages the history is first, then second; Back lands on first and makes
        // Forward possible.
        tap(toolbar.getBackButton());
        settle(200);
        assertEquals(first, explore.getUrl());
        assertEquals("First Page", frame.getCurrentTab().getTabTitle(explore.getContext()));
        assertTrue(frame.canGoForward());

        tap(toolbar.getForwardButton());
        settle(200);
        assertEquals(second, explore.getUrl());
        assertEquals("Second Page", frame.getCurrentTab().getTabTitle(explore.getContext()));

        // On a loaded page the play button reloads, so the server sees the second page a second
        // time and the address stays the same.
        tap(toolbar.getPlayButton());
        settle(200);
        assertEquals(2, server.requests("/web/second.html").size());
        assertEquals(second, explore.getUrl());

        // loadUrl with no settle leaves the tab mid-load, so the same play button now acts as
        // stop.
        frame.loadUrl(third);
        assertTrue(frame.getCurrentTab().isInPageLoad());
        tap(toolbar.getPlayButton());
        settle(200);
        assertFalse(frame.getCurrentTab().isInPageLoad());
        // Zero requests for third: the stop came before the load reached the server.
        assertEquals(0, server.requests("/web/third.html").size());
    }

    /** One finger swipes dx across the middle of view, through the window as the screen delivers it. */
    private static void swipe(View view, float dx) throws InterruptedException {
        // Window coordinates, because the events go to the activity's dispatchTouchEvent and are
        // routed down the way real screen touches are.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The stroke starts half of (width - dx) in from the left so it is centred: for a width of
        // 800 and a dx of 400 it runs from 200 to 600, and a dx of 0 gives a tap in the middle.
        float x = at[0] + (view.getWidth() - dx) / 2;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        BrowserActivity.activeInstance.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves, each a fifth of dx and 20 ms apart, then the up at 100 ms, so the gesture is
        // a quick horizontal drag.
        for (int i = 1; i <= 5; i++) {
            BrowserActivity.activeInstance.dispatchTouchEvent(
                    MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
        }
        BrowserActivity.activeInstance.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        settle(200);
    }

    @Test
    public void swipingRightGoesBackAndLeftGoesForward() throws Exception {
        String first = server.url() + "/web/first.html";
        String second = server.url() + "/web/second.html";
        type(first);
        BdExploreView explore = frame.getCurrentTab().getExploreView();
        WebView view = (WebView) explore.getCurWebView().getWebView();
        // a link on the page: the app leaves it to the engine, which opens it in the same view
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, second));
        view.loadUrl(second);
        settle(300);
        assertEquals(second, explore.getUrl());
        // the first launch's user protocol takes every touch until it is accepted, then its tip
        // takes the next touch to go
        tap(TestViews.find(frame.getWindowView(), ProtocolFooterView.class).actionButton);
        // A zero-length swipe is a plain tap, used here only to dismiss the tip.
        swipe(explore, 0);

        // A rightward drag of 400 px goes back to the first page; the leftward one goes forward
        // again.
        swipe(explore, 400);
        assertEquals(first, explore.getUrl());
        assertEquals("First Page", frame.getCurrentTab().getTabTitle(explore.getContext()));
        swipe(explore, -400);
        assertEquals(second, explore.getUrl());
    }

    @Test
    public void nonWebLinksGoToOtherAppsAndAFailedLoadOffersARetry() throws Exception {
        String page = server.url() + "/web/first.html";
        type(page);
        WebView view = (WebView) frame.getCurrentTab().getExploreView().getCurWebView().getWebView();
        WebViewClient engine = shadowOf(view).getWebViewClient();
        ShadowActivity activity = shadowOf(BrowserActivity.activeInstance);

        // true means the app handled the link itself; each handled link starts one activity, read
        // in order from the shadow.
        assertTrue(engine.shouldOverrideUrlLoading(view, "tel:5550100"));
        Intent dial = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());
        assertTrue(engine.shouldOverrideUrlLoading(view, "market://details?id=com.example.reader"));
        Intent market = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.reader", market.getDataString());
        // Neither link changed the page that is shown.
        assertEquals(page, frame.getCurrentTab().getExploreView().getUrl());

        // the server is gone: the page fails, the user is told and can retry on the error page
        int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        server.stop();
        // server.url() still gives the old address after stop, so second names a page that can't
        // be reached.
        String second = server.url() + "/web/second.html";
        type(second);
        assertEquals(BrowserActivity.activeInstance.getString(R.string.page_load_failed),
                ShadowToast.getTextOfLatestToast());
        TextView error = findErrorPage(frame.getCurrentTab().getExploreView());
        assertNotNull(error);
        assertTrue(error.getText().toString().contains(second));

        // Restarted on the same port before the retry, so the click's reload reaches it.
        server = StandInServer.start(port);
        // Clicking the error page loads its address again; on success the page is shown and the
        // error view is gone from the pool.
        error.performClick();
        settle(300);
        assertEquals(1, server.requests("/web/second.html").size());
        assertEquals("Second Page", frame.getCurrentTab().getCurrentTitle());
        assertEquals(null, findErrorPage(frame.getCurrentTab().getExploreView()));
    }

    /**
     * Preloading is off in this build (BrowserSettingsObserver); with it on in the page's
     * settings, a finished page is asked for its next page, which then loads hidden and is shown
     * by Forward without loading again.
     */
    @Test
    public void theNextPageIsPreloadedAndForwardShowsIt() throws Exception {
        String first = server.url() + "/web/first.html";
        String second = server.url() + "/web/second.html";
        // The load is not settled yet, so preload is switched on in the page's settings before the
        // page finishes.
        frame.loadUrl(first);
        BdExploreView explore = frame.getCurrentTab().getExploreView();
        explore.getCurWebView().getWebSettings().setPreloadEnabled(true);
        settle(300);
        HistoryItem3 item = explore.getCurItem();
        // A page that finishes with preload on leaves its item in the script-parsing stage and
        // adds no forward entry yet.
        assertEquals(PreloadStatus.PRELOAD_JS_PARSING, item.settings.preloadStatus);
        assertFalse(frame.canGoForward());

        // the page's script found its "next page" link
        WebView view = (WebView) explore.getCurWebView().getWebView();
        // The page script talks to the browser through console messages; this one carries the
        // address it found after the prefix and method name.
        shadowOf(view).getWebChromeClient().onConsoleMessage(new ConsoleMessage(
                "FLYFLOW-JSI:onPreloadParserFinished:" + second, first, 1, ConsoleMessage.MessageLevel.LOG));
        settle(500);
        // The next page is fetched once while the first stays on screen; the item's preload then
        // counts as finished and Forward becomes possible.
        assertEquals(1, server.requests("/web/second.html").size());
        assertEquals(first, explore.getUrl());
        assertTrue(item.settings.isPreloadFinished());
        assertTrue(frame.canGoForward());

        tap(frame.getToolbar().getForwardButton());
        settle(300);
        assertEquals(second, explore.getUrl());
        assertEquals("Second Page", frame.getCurrentTab().getTabTitle(explore.getContext()));
        // Still one request: Forward showed the preloaded page instead of loading it again.
        assertEquals(1, server.requests("/web/second.html").size());
        tap(frame.getToolbar().getBackButton());
        settle(300);
        assertEquals(first, explore.getUrl());
    }

    // Looks only at pool's direct children and returns the first clickable TextView, which is how
    // the error page appears; returns null when there is none, as after a successful retry.
    private static TextView findErrorPage(ViewGroup pool) {
        for (int i = 0; i < pool.getChildCount(); i++) {
            if (pool.getChildAt(i) instanceof TextView && pool.getChildAt(i).isClickable()) {
                return (TextView) pool.getChildAt(i);
            }
        }
        return null;
    }
}

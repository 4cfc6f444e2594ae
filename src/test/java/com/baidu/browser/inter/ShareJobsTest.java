/*
 * Tests sharing the current page through a system share target. A fake mail activity accepting
 * plain-text ACTION_SEND is registered, the browser loads a page from the local server, and the
 * page callbacks are fired by hand. The page menu's first item then asks the server's shortener
 * path for a short link and opens a ShareDialog2 once ShareManager reports its text ready. Tapping
 * the first target must start the mail activity with the page title and short link as its text.
 */
package com.baidu.browser.inter;

import static com.baidu.browser.inter.TestViews.tapMenuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browserhd.inter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import unnamed.BrowserFrame;
import unnamed.ShareDialog2;
import unnamed.ShareManager;

/** The job "Share a page, link, image or text with a short URL" through the system share targets. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IconDatabaseShadow.class)
public class ShareJobsTest {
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
    public void sharingThePageFromItsMenuSendsTitleAndShortLinkToTheChosenApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // The activity plus a default-category plain-text SEND filter make the package manager
        // list it as a share target.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, send);

        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        String page = server.url() + "/index.html";
        frame.loadUrl(page);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) frame.getCurrentTab().getExploreView().getCurWebView().getWebView();
        // Robolectric's WebView does not load pages, so the start and finish callbacks are sent by
        // hand to make the tab treat the page as loaded.
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        shadowOf(Looper.getMainLooper()).idle();

        // Long press on the page: the page menu; its first item shares.
        BdExploreView view = frame.getCurrentTab().getExploreView();
        // Bridge command 0 is what the long-press path sends, and it opens the page menu.
        view.mWebPoolChromeClient.onJsBridgeCommand(view, 0, null, null);
        tapMenuItem(frame, 0);
        // Waits up to 100 × 50 ms = 5 s for the shortener request to reach the server.
        for (int i = 0; i < 100 && server.requests("/urlshortener/v1/url").isEmpty(); i++) {
            Thread.sleep(50);
        }
        String shortUrl = "http://s.example/" + Integer.toHexString(page.hashCode());
        ShareDialog2 dialog = null;
        // Idles the looper each round so the dialog and the shortener result are delivered,
        // stopping once ShareManager marks the text ready.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (ShareDialog2) ShadowDialog.getLatestDialog();
            if (ShareManager.getInstance().textReady) {
                break;
            }
            Thread.sleep(50);
        }
        String body = new String(server.requests("/urlshortener/v1/url").get(0).body, "UTF-8");
        // The shortener request carries the long URL as a one-field JSON body.
        assertEquals("{\"longUrl\":\"" + page + "\"}", body);
        assertTrue(dialog.isShowing());

        ViewGroup targets = (ViewGroup) dialog.findViewById(R.id.share_container);
        // The first target is the first child of the container's first row.
        View target = ((ViewGroup) targets.getChildAt(0)).getChildAt(0);
        target.performClick();
        Intent shared = shadowOf(app).getNextStartedActivity();
        assertNotNull(shared);
        assertEquals(mail, shared.getComponent());
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The shared text is the page title, one space, then the short link, so the long URL is
        // not sent.
        assertEquals(web.getTitle() + " " + shortUrl, shared.getStringExtra(Intent.EXTRA_TEXT));
    }
}

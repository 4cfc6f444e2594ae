/*
 * Drives the browser's main menu under Robolectric to check three things: the orientation toggle,
 * the user agent choice, and whether the window survives a configuration change. Before each test,
 * startServer resets process state with SettingsJobsTest.freshProcess, mounts external storage,
 * clears the TabMenuManager singleton and starts a new local server; stopServer shuts that server
 * down. Tests reach the frame through the static BrowserActivity.getBrowserController and open
 * entries with menuItem. Page loads go through PageLoadShadow, so the agent test can read real
 * request headers from the server.
 */
package com.baidu.browser.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.browser.settings.BrowserPreferenceActivity;
import com.baidu.browserhd.inter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.StandInServer;
import unnamed.BrowserFrame;
import unnamed.ProtocolFooterView;
import unnamed.TabMenuManager;

/** The main menu's orientation lock and user agent entries; a rotation. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {IconDatabaseShadow.class, PageLoadShadow.class})
public class OrientationAndAgentTest {
    // A new server per test: started in startServer and stopped in stopServer.
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        SettingsJobsTest.freshProcess();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The static TabMenuManager.instance outlives a test in the same JVM; nulling it by
        // reflection makes the next launch build its own tab strip instead of reusing the previous
        // test's.
        Field strip = TabMenuManager.class.getDeclaredField("instance");
        strip.setAccessible(true);
        strip.set(null, null);
        server = BrowserLauncher.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // Opens the main menu, clicks the item with this id in the popup's content view, then idles
    // the main looper so work the item posted is done before the caller asserts.
    private static void menuItem(int id) {
        BrowserFrame frame = BrowserActivity.getBrowserController();
        frame.showMenu();
        frame.popupMenu.getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The menu's toasts are posted to the main thread from a thread of their own. */
    private static void assertToast(String text) throws Exception {
        // Polls through TestViews.waitFor until the latest toast's text equals the expected text;
        // assertTrue fails if it never does.
        assertTrue(TestViews.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void menuLocksThePortraitAndFreesItAgain() throws Exception {
        // Launched with Robolectric's default portrait qualifiers, so the first toggle locks
        // portrait.
        BrowserActivity activity = BrowserLauncher.launch(null);

        menuItem(R.id.toggleOrientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertToast(activity.getString(R.string.menu_portrait_gravity_lock));

        // The second toggle releases the lock: the requested orientation goes back to unspecified
        // and the auto-rotation toast follows.
        menuItem(R.id.toggleOrientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        assertToast(activity.getString(R.string.menu_auto_rotation));
    }

    @Test
    public void inLandscapeTheLockIsLandscapeAndTheNextLaunchKeepsIt() throws Exception {
        // Landscape qualifiers are set before launch, and the toggle locks the orientation the
        // screen has at that moment.
        RuntimeEnvironment.setQualifiers("+land");
        BrowserActivity activity = BrowserLauncher.launch(null);
        menuItem(R.id.toggleOrientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertToast(activity.getString(R.string.menu_landscape_gravity_lock));

        // a new process: the lock comes back from the preferences
        SettingsJobsTest.freshProcess();
        // The singleton reset from startServer is repeated before the second launch.
        Field strip = TabMenuManager.class.getDeclaredField("instance");
        strip.setAccessible(true);
        strip.set(null, null);
        BrowserActivity again = BrowserLauncher.launch(null);
        // The relaunched activity requests landscape before any menu use, so the lock was stored
        // and applied at launch.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, again.getRequestedOrientation());
        // A lock restored at launch is freed by the toggle just like one set in the same run.
        menuItem(R.id.toggleOrientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, again.getRequestedOrientation());
    }

    @Test
    public void menuSwitchesTheUserAgentOfThePageAndOfNewTabsAndTheSettingsShowIt() throws Exception {
        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        frame.loadUrl(server.url() + "/index.html");
        shadowOf(Looper.getMainLooper()).idle();
        // The tab's underlying WebView, whose settings the agent menu changes.
        WebView page = (WebView) frame.getCurrentTab().getExploreView().getCurWebView().getWebView();

        menuItem(R.id.ua_settings);
        // Picks choice 2 in the dialog the menu opens; the assertion expects its agent string to
        // carry the tablet marker.
        SettingsJobsTest.pick(2);
        assertTrue(page.getSettings().getUserAgentString().contains("iPad"));

        // Desktop, then a new tab from the tab strip: its page goes out under the desktop agent
        menuItem(R.id.ua_settings);
        SettingsJobsTest.pick(1);
        // Child 1 of the window tab row is clicked; the load that follows goes into that tab,
        // which the tab count of 2 confirms.
        TabMenuManager.getInstance().getWindowTab().getChildAt(1).performClick();
        frame.loadUrl(server.url() + "/web/first.html");
        // Gives the queued load time to run and reach the server before its recorded headers are
        // read.
        SearchSupport.settle(300);
        assertEquals(2, frame.getTabs().size());
        // PageLoadShadow sends the view's current agent as the User-Agent header, so the first
        // request for the page shows the agent the new tab was given.
        assertTrue(server.requests("/web/first.html").get(0).headers.get("user-agent").contains("Windows NT"));

        // A separately built settings activity reads the stored choice, and its summary label
        // shows the name of the chosen agent.
        BrowserPreferenceActivity settings = Robolectric.buildActivity(BrowserPreferenceActivity.class).setup().get();
        assertEquals("Desktop", ((TextView) settings.findViewById(R.id.user_agent_summary)).getText().toString());
    }

    @Test
    public void aRotationKeepsTheWindowItsTabsAndPage() throws Exception {
        BrowserActivity activity = BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        // Dismisses the home page's protocol footer, which the last assertion expects to stay
        // dismissed after the rotation.
        TestViews.touch(TestViews.find(frame.getWindowView(), ProtocolFooterView.class).actionButton);
        String page = server.url() + "/index.html";
        frame.openNewTab(page);
        shadowOf(Looper.getMainLooper()).idle();

        RuntimeEnvironment.setQualifiers("+land");
        // The launcher's activity controller delivers the change to landscape.
        BrowserLauncher.controller.configurationChange();

        // The same activity and frame objects remain, so the change was handled in place and the
        // activity was not recreated.
        assertSame(activity, BrowserLauncher.controller.get());
        assertSame(frame, BrowserActivity.getBrowserController());
        assertEquals(2, frame.getTabs().size());
        assertEquals(page, frame.getCurrentTab().getExploreView().getUrl());
        assertFalse(frame.homePageView.isUserProtocolShown());
    }
}

/*
 * Robolectric tests of media handling in the browser. Before each test a local server is started,
 * the browser is launched and its activity and frame are kept; the server is stopped afterwards.
 * The tests load pages from the server and then call the web engine's own hooks directly: the
 * chrome client's full-screen show and hide, the download listener's Flash request, and the kernel
 * install prompt. After each step they run settle from SearchSupport and check dialogs, toasts,
 * started intents and the requests the server recorded.
 */
package com.baidu.browser.inter;

import static com.baidu.browser.inter.SearchSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.flashplayer.BdFlashToolbar;
import com.baidu.browser.framework.BdWaitingDialog;
import com.baidu.browser.webkit.BdT5CallBack;
import com.baidu.browserhd.inter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import unnamed.BrowserFrame;
import unnamed.CustomAlertDialog;
import unnamed.ExploreDownloadListener;
import unnamed.WebEngineState;
import unnamed.VideoPlayerManager;

/**
 * Page videos, downloads of types other apps show, the Flash player install prompt, and the web
 * engine with its kernel install prompt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {IconDatabaseShadow.class, PageLoadShadow.class})
public class WebMediaTest {
    private StandInServer server;
    private BrowserActivity activity;
    private BrowserFrame frame;

    @Before
    public void start() throws Exception {
        server = BrowserLauncher.startServer();
        activity = BrowserLauncher.launch(null);
        frame = BrowserActivity.getBrowserController();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPageVideoPlaysInThePlayerAndGoesFullScreen() throws Exception {
        String page = server.url() + "/web/first.html";
        frame.loadUrl(page);
        settle(300);
        String clip = server.url() + "/web/clip.mp4";
        frame.loadUrl(clip);
        settle(300);
        // Loading a clip URL hands it to the video player instead of navigating, so the tab keeps
        // the earlier page as its URL.
        assertEquals(clip, VideoPlayerManager.getInstance().getCurrentUrl());
        // the page stays on screen
        assertEquals(page, frame.getCurrentTab().getExploreView().getCurUrl());

        // an HTML5 video's full-screen view covers the window until the page ends it
        BdExploreView explore = frame.getCurrentTab().getExploreView();
        WebView view = (WebView) explore.getCurWebView().getWebView();
        View video = new View(activity);
        final List<String> hidden = new ArrayList<String>();
        // The callback records its call in a list, so the test can count how many times hiding ran
        // it.
        shadowOf(view).getWebChromeClient().onShowCustomView(video, () -> hidden.add("hidden"));
        // The video's grandparent is the window's decor view, so the video sits in one container
        // that is added to the decor.
        assertSame(activity.getWindow().getDecorView(), ((View) video.getParent()).getParent());
        shadowOf(view).getWebChromeClient().onHideCustomView();
        assertNull(video.getParent());
        // Hiding detaches the video and calls the callback exactly once, which gives "[hidden]".
        assertEquals("[hidden]", hidden.toString());
    }

    @Test
    public void leavingAFullScreenVideoByTheFlashToolbarsExitBringsTheBarsBack() throws Exception {
        frame.loadUrl(server.url() + "/web/first.html");
        settle(300);
        // the page's video goes full screen: the flash toolbar takes the place of the bars
        WebView view = (WebView) frame.getCurrentTab().getExploreView().getCurWebView().getWebView();
        // The callback is a no-op here; only the bars' visibility is checked.
        shadowOf(view).getWebChromeClient().onShowCustomView(new View(activity), () -> { });
        settle(0);
        BdFlashToolbar flashToolbar = frame.getFlashToolbar();
        assertEquals(View.VISIBLE, flashToolbar.getVisibility());
        assertEquals(View.GONE, frame.getSearchBoxView().getVisibility());
        assertEquals(View.GONE, frame.getToolbar().getVisibility());

        // the toolbar's right button ends full screen
        TestViews.touch(flashToolbar.getChildAt(2));
        assertEquals(View.GONE, flashToolbar.getVisibility());
        assertEquals(View.VISIBLE, frame.getSearchBoxView().getVisibility());
        assertEquals(View.VISIBLE, frame.getToolbar().getVisibility());
    }

    @Test
    public void aDownloadOfATypeAnotherAppShowsIsOfferedToThatApp() throws Exception {
        // A made-up viewer activity with a label; nonLocalizedLabel is the label the offer dialog
        // shows.
        ActivityInfo reader = new ActivityInfo();
        reader.packageName = "com.example.reader";
        reader.name = "com.example.reader.View";
        reader.nonLocalizedLabel = "Reader";
        reader.applicationInfo = new ApplicationInfo();
        reader.applicationInfo.packageName = reader.packageName;
        shadowOf(activity.getPackageManager()).addOrUpdateActivity(reader);
        // The filter accepts VIEW with the DEFAULT category for http URLs of type application/pdf,
        // which matches the server's http address.
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataScheme("http");
        pdf.addDataType("application/pdf");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(
                new ComponentName(reader.packageName, reader.name), pdf);

        String guide = server.url() + "/downloads/guide.pdf";
        frame.loadUrl(guide);
        settle(300);
        CustomAlertDialog offer = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertTrue(TestViews.hasText(offer.getWindow().getDecorView(), "Reader"));
        offer.getPositiveButton().performClick();
        settle(0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(guide, open.getDataString());
        assertEquals("application/pdf", open.getType());
        // Resolving the started intent lands on the registered viewer, so the intent carries what
        // the filter needs: the action, the http URL and the PDF type.
        assertEquals(reader.name, activity.getPackageManager().resolveActivity(open, 0).activityInfo.name);
    }

    @Test
    public void aPageNeedingFlashOffersThePlayerDownload() throws Exception {
        frame.loadUrl(server.url() + "/web/first.html");
        settle(300);
        // The listener is built directly on the current tab's explore view, so onDownloadFlash can
        // be called the way the engine would call it.
        ExploreDownloadListener engine = new ExploreDownloadListener(frame.getCurrentTab().getExploreView());
        // without a storage card there is nowhere to save the player
        engine.onDownloadFlash("android");
        ((CustomAlertDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        settle(0);
        assertEquals(activity.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());

        // a storage card, and the device on Wi-Fi
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A connected Wi-Fi NetworkInfo; the type name is set by reflection so it reads "WIFI".
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        // Registers 100000 total blocks with 90000 free and available for the external storage
        // directory, so there is room to save the player.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        engine.onDownloadFlash("android");
        CustomAlertDialog prompt = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getPositiveButton().performClick();
        settle(500);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.flash_downloading)));
        // One request whose platform query parameter is "android" shows that the argument given to
        // onDownloadFlash reaches the server.
        assertEquals(1, server.requests("/flash_player.php").size());
        assertEquals("android", server.requests("/flash_player.php").get(0).query.get("platform"));
    }

    @Test
    public void theSystemEngineRunsPagesAndADownloadedKernelIsOfferedForInstall() throws Exception {
        // The test starts on the system WebView, with the other engine not active.
        assertTrue(WebEngineState.isSystemWebView());
        assertFalse(WebEngineState.isZeusEngineActive());

        // the end of the kernel package's download (DownloadJobsTest) offers the install
        BdT5CallBack.sZeusPath = activity.getFilesDir() + "/zeus.zip";
        BdT5CallBack.showUserPromtDialogInUI(activity);
        CustomAlertDialog prompt = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getPositiveButton().performClick();
        settle(0);
        assertFalse(prompt.isShowing());
        // Confirming closes the prompt and leaves a waiting dialog as the latest dialog until the
        // install ends.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BdWaitingDialog);
        BdWaitingDialog waiting = (BdWaitingDialog) ShadowDialog.getLatestDialog();

        // The install's end, as the engine manager tells it: the wait is over and the restart
        // screen is offered.
        Intent restart = null;
        // Up to 100 rounds of settle(50), stopping at the first started activity: the restart
        // screen. The waiting dialog must be gone by then.
        for (int i = 0; i < 100 && restart == null; i++) {
            settle(50);
            restart = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("com.baidu.browser.framework.BdReopenT5Activity", restart.getComponent().getClassName());
        assertFalse(waiting.isShowing());
    }
}

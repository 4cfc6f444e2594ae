/*
 * Checks how the browser answers intents from outside. A first intent starts the activity through
 * BrowserLauncher.open, and later ones reach the running activity through onNewIntent. Each
 * delivery is followed by idling the main looper, so posted work runs before the assertions.
 * Results are read back from the static browser controller (the current tab's url and the suggest
 * view's type), from the activities the shadow records as started, from the latest toast and from
 * the download view.
 */
package com.baidu.browser.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;

import com.baidu.browser.qrcode.BdCaptureActivity;
import com.baidu.browser.searchbox.BdSuggestView;
import com.baidu.browserhd.inter.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import unnamed.BrowserFrame;
import unnamed.DownloadDaemon;
import unnamed.SearchType;

/** The job "Open the browser from outside": the intents other apps, the launcher, widget and notifications send. */
@RunWith(RobolectricTestRunner.class)
public class OpenFromOutsideTest {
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
    public void linkFromAnotherAppOpensInATab() throws Exception {
        String page = server.url() + "/index.html";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(page)).addCategory(Intent.CATEGORY_BROWSABLE);

        start(link);

        BrowserFrame frame = BrowserActivity.getBrowserController();
        // A count of two shows the link was given a tab of its own.
        assertEquals(2, frame.getTabs().size());
        assertEquals(page, frame.getCurrentTab().getExploreView().getUrl());
        assertTrue(frame.getCurrentTab().getExploreView().isShown());
    }

    @Test
    public void shortcutWidgetFloatWindowAndNotificationIntentsDoTheirPart() throws Exception {
        String site = server.url() + "/browser/intropage/index.htm";
        Intent shortcut = new Intent("com.baidu.browser.inter.INVOKE")
                .putExtra("open_url", site).putExtra("app_type", "1");
        BrowserActivity activity = start(shortcut);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        assertEquals(site, currentUrl());

        // Both browse actions carry the page as data and as the url extra, and each must load it
        // in the current tab.
        for (String action : new String[] {"widget.searchbar.browse", "action.floatwindow.browse"}) {
            String page = server.url() + "/" + action + ".html";
            deliver(activity, new Intent(action, Uri.parse(page)).putExtra("url", page));
            assertEquals(page, currentUrl());
        }
        String pushed = server.url() + "/pushed.html";
        deliver(activity, new Intent("com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_OPEN_URL")
                .putExtra("url", pushed));
        assertEquals(pushed, currentUrl());

        BdSuggestView suggest = frame.getWindowView().getSuggestView();
        for (String action : new String[] {"widget.searchbar.searchbar", "action.floatwindow.searchbar"}) {
            // The type is set to search first, so the assertion shows that the action reset it to
            // normal rather than that it was already normal.
            suggest.setType(SearchType.TYPE_SEARCH);
            deliver(activity, new Intent(action));
            assertEquals(SearchType.TYPE_NORMAL, suggest.getType());
        }

        ShadowActivity shadow = shadowOf(activity);
        for (String action : new String[] {"widget.searchbar.qrcode", "action.floatwindow.qrcode"}) {
            deliver(activity, new Intent(action));
            // getNextStartedActivity consumes the recorded start, so each pass of the loop checks
            // the activity started by its own action.
            assertEquals(BdCaptureActivity.class.getName(),
                    shadow.getNextStartedActivity().getComponent().getClassName());
        }
        for (String action : new String[] {"widget.searchbar.voice", "action.floatwindow.voice"}) {
            deliver(activity, new Intent(action));
            ShadowActivity.IntentForResult speech = shadow.getNextStartedActivityForResult();
            assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
            // Both voice actions must start the recognizer for a result with request code 100.
            assertEquals(100, speech.requestCode);
        }
        Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("weather today", "whether today")));
        // Fed back as RESULT_OK with two candidates; the check below expects the first one, with
        // its space encoded as +, in the loaded url.
        shadow.receiveResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), Activity.RESULT_OK, said);
        shadowOf(Looper.getMainLooper()).idle();
        // The current url doubles as the failure message, so a mismatch shows what was loaded.
        assertTrue(currentUrl(), currentUrl().contains("weather+today"));

        deliver(activity, new Intent("ViewDownload").putExtra("ACTION", "ViewDownload"));
        assertNotNull(DownloadDaemon.getInstance().getDownloadView());
        assertTrue(DownloadDaemon.getInstance().getDownloadView().isShown());

        int tabs = frame.getTabs().size();
        // A view intent for this url must show the default-browser tip and open no tab, which is
        // why the count is read beforehand.
        deliver(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.portal.example/?")));
        assertEquals(activity.getString(R.string.set_default_browser_tip_sucess), ShadowToast.getTextOfLatestToast());
        assertEquals(tabs, frame.getTabs().size());
    }

    /** The host resolves the intent to the browser's activity, which starts with it and ends its startup. */
    private static BrowserActivity start(Intent intent) throws InterruptedException {
        BrowserActivity activity = BrowserLauncher.open(intent);
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        return activity;
    }

    /** The running (singleTask) activity gets a further intent. */
    private static void deliver(BrowserActivity activity, Intent intent) {
        // Calling onNewIntent directly skips the pause and resume a real delivery would bring.
        intent.setClass(activity, BrowserActivity.class);
        activity.onNewIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String currentUrl() {
        return BrowserActivity.getBrowserController().getCurrentTab().getExploreView().getUrl();
    }
}

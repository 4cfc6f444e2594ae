/*
 * Drives the GCM push path under Robolectric. A launched browser queues a GcmIntentService start,
 * and running it uploads the registration to the subscribe endpoint and saves GCMData in
 * AppSettings. Bundles handed to GoogleCloudMessaging.deliver reach the app's receiver, which
 * queues the same service again. push, nextPushService and run take that intent off the
 * application's started-service queue, call onHandleIntent on the test thread, and read the
 * notification back by tag GCM and its id. BdMessageService is driven through a ServiceController,
 * and MessageReceiver is fed bytes by hand to check how expiry is parsed.
 */
package com.baidu.browser.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.BrowserLauncher;
import com.baidu.browser.inter.IconDatabaseShadow;
import com.baidu.browser.message.BdMessageService;
import com.baidu.browser.video.detailnative.BdVideoDetailNativeActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.StandInServer;
import unnamed.AppSettings;
import unnamed.HttpRequest4;
import unnamed.MessageInfo;
import unnamed.MessageReceiver;
import unnamed.LocaleUtils;

/** The job "Receive GCM push": registration upload, then pushed messages shown and opened. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IconDatabaseShadow.class)
public class PushJobsTest {
    /**
     * Started before each test and stopped after it; requests(path) returns what the app sent to
     * that path, so tests can check its form, headers and query.
     */
    private StandInServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        // Settings outlive a test in this JVM; each test's process starts with its own.
        ReflectionHelpers.setStaticField(AppSettings.class, "sInstance", null);
        // Started before any test launches the browser, so the app's first requests already reach
        // it.
        server = BrowserLauncher.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startupRegistersAndAPushedLinkOpensInTheBrowser() throws Exception {
        BrowserActivity activity = BrowserLauncher.launch(null);
        // The first GcmIntentService start after launch is the registration; nextPushService skips
        // starts of other services and returns null if none is queued.
        Intent registration = nextPushService();
        assertNotNull(registration);
        // run handles the intent on the test thread, so the upload is already recorded when the
        // next line reads it.
        run(registration);

        StandInServer.Request upload = server.requests("/mbrowser/message/subscribe").get(0);
        // The form must carry a registration id built from the package name and
        // GcmIntentService.senderId, and the headers must name md5 as the sign method next to a
        // signature.
        assertEquals("standin:" + app.getPackageName() + ":" + GcmIntentService.senderId,
                upload.form().get("registrationId"));
        assertEquals("md5", upload.headers.get("x-sign-method"));
        assertNotNull(upload.headers.get("x-sign"));
        // gcm_data holds GCMData as JSON; after a successful upload its state must be
        // UPLOAD_CHANGE_DATA. If nothing is stored, fromJson of the empty default returns null and
        // the assert below throws.
        AppSettings settings = AppSettings.getInstance();
        settings.initBrowserPrefs();
        GCMData saved = new Gson().fromJson(settings.readString("gcm_data", ""), GCMData.class);
        settings.saveAndRelease();
        assertEquals(GCMData.UPLOAD_CHANGE_DATA, saved.state);

        String page = server.url() + "/pushed.html";
        // Type 1 content holds language:text pairs; the text before @ becomes the ticker, and this
        // kind is posted under id 100.
        Notification shown = push("notification",
                "{\"type\":\"1\",\"content\":\"default:Tonight's pick@Read it now\",\"srcUrl\":\"" + page + "\"}", 100);
        assertEquals("Tonight's pick", shown.tickerText.toString());
        // getSavedIntent unwraps the PendingIntent. Passing it to onNewIntent by reflection acts
        // as a tap while the browser runs, and idling the main looper lets the current tab load
        // the page.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        ReflectionHelpers.callInstanceMethod(activity, "onNewIntent", ClassParameter.from(Intent.class, tap));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, BrowserActivity.getBrowserController().getCurrentTab().getExploreView().getUrl());
    }

    @Test
    public void eachKindOfPushBecomesItsNotification() throws Exception {
        BrowserLauncher.launch(null);
        String language = LocaleUtils.getCurrentLanguage();

        // News: title and time in the notification, opening the news detail page.
        Notification news = push("news", "{\"title\":\"Rain ahead\",\"category\":\"world\",\"id\":\"7\","
                + "\"detailUrl\":\"http://news.example/7\",\"addTime\":\"1700000000000\"}",
                com.baidu.browser.inter.R.id.nf_news_title);
        assertEquals("Rain ahead", news.tickerText.toString());
        // News is posted under the layout id nf_news_title; its tap opens
        // BdVideoDetailNativeActivity with detailUrl as origin_url and id as news_id.
        Intent detail = shadowOf(news.contentIntent).getSavedIntent();
        assertEquals(BdVideoDetailNativeActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://news.example/7", detail.getStringExtra("origin_url"));
        assertEquals("7", detail.getStringExtra("news_id"));

        // Update: the text of the device's language wins over the default one.
        Notification update = push("notification", "{\"type\":\"2\",\"content\":\"default:Update||" + language
                + ":New version\",\"srcUrl\":\"http://api.example/app.apk\"}", com.baidu.browser.inter.R.id.content_title);
        // Pairs are split on ||. The pair for the current language beats the default one, so the
        // ticker is New version and not Update.
        assertEquals("New version", update.tickerText.toString());
        assertEquals("com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_UPDATE",
                shadowOf(update.contentIntent).getSavedIntent().getAction());

        // Facebook: shown, then not again within a day.
        String facebook = "{\"type\":\"3\",\"content\":\"default:Friends wrote\",\"srcUrl\":\"http://m.facebook.com\"}";
        // Type 3 is posted under id 101 and carries its own open action.
        assertEquals("com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_OPEN_FACEBOOK",
                shadowOf(push("notification", facebook, 101).contentIntent).getSavedIntent().getAction());
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The repeat still yields nothing after cancelAll, so the once-a-day rule lives in app
        // state, not in the notification still showing.
        assertNull(push("notification", facebook, 101));
        // A link push without a link, or without a text for any language, shows nothing.
        assertNull(push("notification", "{\"type\":\"1\",\"content\":\"default:No link\"}", 100));
        // The only pair is for xx, so there is neither a current-language nor a default text, and
        // nothing is posted.
        assertNull(push("notification", "{\"type\":\"1\",\"content\":\"xx:Other\",\"srcUrl\":\"http://a.example\"}", 100));

        // Video: thumbnails from the server; the same video once only; another language never.
        String thumb = server.url() + "/images/splash/splash.png";
        String video = "{\"id\":\"v1\",\"title\":\"Goal!\",\"duration\":\"01:30\",\"language\":\"" + language
                + "\",\"push_small_thumb\":\"" + thumb + "\",\"push_big_thumb\":\"" + thumb + "\"}";
        int videoId = com.baidu.browser.inter.R.id.content_notification_title;
        // Video notifications are keyed by content_notification_title.
        Notification shown = push("videos", video, videoId);
        assertEquals("Goal!", shown.tickerText.toString());
        // The tap intent marks where it came from with from=push.
        assertEquals("push", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("from"));
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The same id v1 after cancelAll gives nothing, so shown video ids are remembered.
        assertNull(push("videos", video, videoId));
        // A new id, v2, keeps the once-only rule out of the way, so only the language change to xx
        // stops this one.
        assertNull(push("videos", video.replace("v1", "v2").replace(language, "xx"), videoId));
    }

    @Test
    public void serverMessageIsShownOnceAndOpensItsPage() throws Exception {
        BrowserLauncher.launch(null);
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!BdMessageService.class.getName().equals(started.getComponent().getClassName()));
        // The service is built from the intent the launch queued; startCommand with start id 1
        // runs its message fetch, and start id 2 runs it again below.
        ServiceController<BdMessageService> service = Robolectric.buildService(BdMessageService.class, started).create();
        service.startCommand(0, 1);
        Notification shown = null;
        // The notification is posted off the test thread. Up to 100 rounds of a main looper pass
        // and a 50 ms sleep, about 5 s, wait for tag MESSAGE id 1.
        for (int i = 0; i < 100 && (shown = notifications().getNotification("MESSAGE", 1)) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(shown);
        assertEquals("Browser news", shown.extras.getString(Notification.EXTRA_TITLE));
        // The tap opens BrowserActivity with ACTION_VIEW on the message's url.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://api.example/browser/message.html", open.getDataString());
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());

        // The same message version is not shown again.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The second run is done once the server has seen a second /message.php request; 200 ms
        // more and a looper pass give any posting time before asserting that nothing came.
        service.startCommand(0, 2);
        for (int i = 0; i < 100 && server.requests("/message.php").size() < 2; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications().getNotification("MESSAGE", 1));
    }

    @Test
    public void aServerMessageCountsOnlyBeforeItsExpiryDay() throws Exception {
        assertEquals(false, message("[{\"ver\":2,\"title\":\"t\",\"content\":\"c\",\"url\":\"u\",\"exp\":\"2099-01-01\"}]").expired);
        MessageInfo old = message("[{\"ver\":2,\"title\":\"t\",\"content\":\"c\",\"url\":\"u\",\"exp\":\"2000-01-01\"}]");
        assertTrue(old.expired);
        // ver is still read into version when the message has expired.
        assertEquals(2, old.version);
        assertTrue(message("[{\"ver\":2,\"title\":\"t\"}]").expired);
        assertTrue(message("").expired);
    }

    /**
     * Feeds body as one onData chunk followed by onComplete. currentMessageId is the same request
     * object passed to both calls, and buffer is a fresh stream for the bytes to gather in; the
     * receiver gets a null context.
     */
    private static MessageInfo message(String body) throws Exception {
        MessageReceiver receiver = new MessageReceiver(null);
        HttpRequest4 request = new HttpRequest4();
        receiver.currentMessageId = request;
        receiver.buffer = new ByteArrayOutputStream();
        // The byte count passed is the UTF-8 length of body, not its character count.
        byte[] data = body.getBytes("UTF-8");
        receiver.onData(request, data, data.length);
        receiver.onComplete(request);
        return receiver.messageInfo;
    }

    /** GCM delivers the message; the app's receiver starts its service, which shows the notification. */
    private Notification push(String type, String entry, int id) {
        // Empties the started-service queue before delivering, so a start left over from launch or
        // an earlier push can't be taken below.
        while (shadowOf(app).getNextStartedService() != null) {
            // Only the service this message starts is run.
        }
        // messageType chooses the kind (notification, news, videos) and entry carries its JSON.
        Bundle data = new Bundle();
        data.putString("messageType", type);
        data.putString("entry", entry);
        GoogleCloudMessaging.deliver(app, data);
        // A main looper pass delivers the broadcast, so the receiver's service start is queued.
        shadowOf(Looper.getMainLooper()).idle();
        Intent message = nextPushService();
        assertNotNull(message);
        run(message);
        // Null when the service posted nothing under tag GCM with that id; the negative cases rely
        // on that.
        return notifications().getNotification("GCM", id);
    }

    /**
     * Consumes the queue as it walks it; starts of other services are dropped, not put back.
     */
    private Intent nextPushService() {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (GcmIntentService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /** The host's part of an IntentService: the intent is handled on the service's worker. */
    private static void run(Intent intent) {
        // The service is created, but onHandleIntent is called directly instead of through
        // onStartCommand, so handling is finished when run returns.
        Robolectric.buildService(GcmIntentService.class, intent).create().get().onHandleIntent(intent);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}

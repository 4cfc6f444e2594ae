/*
 * Tests the settings jobs: text size and script, clearing private data, the system's manage-space
 * screen, the about page and its bridge, the default-browser flow, video playback, the remaining
 * rows, and choosing a country. Before each test, freshProcess clears static state that would
 * survive between tests; then a local server starts and the device locale is saved so it can be
 * restored afterwards. Most tests launch the browser, open settings through the menu with
 * openSettings, and use pick to tap an item in the latest dialog. pageView and openPage reach the
 * current tab's web view, and IconDatabaseShadow stands in for the icon database throughout.
 */
package com.baidu.browser.inter;

import static com.baidu.browser.inter.TestViews.findList;
import static com.baidu.browser.inter.TestViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.browser.framework.util.BdRestartActivity;
import com.baidu.browser.settings.BdAboutManager;
import com.baidu.browser.settings.BdSettingDefaultBrowserEducationView;
import com.baidu.browser.settings.BrowserPreferenceActivity;
import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.browserhd.inter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;

import standin.StandInServer;
import unnamed.AppContextHolder;
import unnamed.AppSettings;
import unnamed.AppVersionState;
import unnamed.BrowserFrame;
import unnamed.DefaultBrowserHelper;
import unnamed.HistoryManager;
import unnamed.SearchRecordStore;
import unnamed.ServerHosts;
import unnamed.WebDataCleaner;

/** The settings jobs, each from the launched browser's menu (or the host) as a user takes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IconDatabaseShadow.class)
public class SettingsJobsTest {
    private StandInServer server;
    /**
     * Saved before each test and put back after it, so a country change cannot leak into later
     * tests.
     */
    private Locale deviceLocale;

    @Before
    public void startServer() throws Exception {
        // Runs before the server and the launch, so no object left by an earlier test is reused.
        freshProcess();
        server = BrowserLauncher.startServer();
        deviceLocale = Locale.getDefault();
    }

    @After
    public void stopServer() {
        server.stop();
        // The program sets the JVM's default locale from the chosen country.
        Locale.setDefault(deviceLocale);
    }

    @Test
    public void eachTextSizeOfferedInSettingsEnlargesTheOpenPagesTextAndScriptIsTurnedOff() throws Exception {
        BrowserActivity browser = openPage(server.url() + "/index.html");
        // the dialog offers these, smallest first
        String[] offered = browser.getResources().getStringArray(R.array.webview_textsize_labels);
        // Starts at 0, so any positive zoom passes the first round; after that, each size must
        // give a strictly larger zoom.
        int zoom = 0;
        for (int size = 0; size < offered.length; size++) {
            // Settings are opened again each round, and pause stands for leaving them; the zoom
            // check right after relies on the change having reached the page by then.
            ActivityController<BrowserPreferenceActivity> settings = openSettings(browser);
            settings.get().findViewById(R.id.textsize_layout).performClick();
            pick(size);
            settings.pause();
            assertTrue(pageView().getSettings().getTextZoom() > zoom);
            zoom = pageView().getSettings().getTextZoom();
        }

        ActivityController<BrowserPreferenceActivity> settings = openSettings(browser);
        // One tap is expected to turn script off, so the test assumes script starts enabled.
        settings.get().findViewById(R.id.js_layout).performClick();
        settings.pause();
        assertEquals(false, pageView().getSettings().getJavaScriptEnabled());
    }

    @Test
    public void clearPrivateDataRemovesHistoryCacheCookiesAndSearches() throws Exception {
        final String page = server.url() + "/index.html";
        BrowserActivity browser = openPage(page);
        HistoryManager.getInstance().insert("Stand-in page", page);
        SearchRecordStore.getInstance().addRecord("weather", "http://www.google.com/search?q=weather");
        CookieManager.getInstance().setCookie(page, "session=1");
        assertNotNull(CookieManager.getInstance().getCookie(page));
        final File cached = new File(browser.getCacheDir(), "page.cache");
        cached.createNewFile();
        // Clearing is only checked once both stores report entries, so an empty result later
        // cannot come from data that never arrived.
        assertTrue(waitFor(() -> HistoryManager.getInstance().getItemCount() > 0
                && SearchRecordStore.getInstance().getRecent(0).length > 0));

        ActivityController<BrowserPreferenceActivity> settings = openSettings(browser);
        settings.get().findViewById(R.id.s_other).performClick();
        settings.get().findViewById(R.id.setting_privacy_clear).performClick();
        // Confirms the clear in the dialog the privacy row opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

        // History, search records and the cache file must all be gone together before the wait
        // ends.
        assertTrue(waitFor(() -> HistoryManager.getInstance().getItemCount() == 0
                && SearchRecordStore.getInstance().getRecent(0).length == 0 && !cached.exists()));
        assertNull(CookieManager.getInstance().getCookie(page));
        assertEquals(browser.getString(R.string.setting_clear_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manageSpaceFromTheSystemClearsTheTickedData() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A store built directly on the application, because the browser is not running in this
        // job.
        SearchRecordStore searches = new SearchRecordStore(app);
        searches.addRecord("weather", "http://www.google.com/search?q=weather");
        CookieManager.getInstance().setCookie("http://api.example/", "session=1");
        assertTrue(waitFor(() -> searches.getRecent(0).length == 1));

        // The system's "Manage space" button starts the application's manageSpaceActivity, with
        // the browser not running.
        String name = app.getApplicationInfo().manageSpaceActivityName;
        Activity manage = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = findList(manage.getWindow().getDecorView());
        assertNotNull(list);
        // Rows 1 and 2 are ticked; the assertions below expect search records and cookies to be
        // cleared as a result.
        shadowOf(list).performItemClick(1);
        shadowOf(list).performItemClick(2);
        // The view with id 1 is clicked to carry out the clearing, after which the activity is
        // expected to finish.
        manage.findViewById(1).performClick();

        assertEquals(0, searches.getRecent(0).length);
        assertNull(CookieManager.getInstance().getCookie("http://api.example/"));
        assertTrue(manage.isFinishing());
        final String cleared = app.getString(R.string.manage_space_cleared);
        // The toast may appear after the clearing returns, so it is polled for.
        assertTrue(waitFor(() -> cleared.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aboutOpensTheShippedAboutPageWhoseBridgeNamesTheBrowser() throws Exception {
        BrowserActivity browser = BrowserLauncher.launch(null);
        ActivityController<BrowserPreferenceActivity> settings = openSettings(browser);
        settings.get().findViewById(R.id.s_other).performClick();
        settings.get().findViewById(R.id.setting_privacy_about).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Opening About closes the settings activity.
        assertTrue(settings.get().isFinishing());
        WebView page = pageView();
        String url = shadowOf(page).getLastLoadedUrl();
        // The English page is loaded because the host locale is English.
        assertEquals("file:///android_asset/about/about_en.html", url);
        // The URL prefix is stripped to leave the asset path.
        InputStream asset = browser.getAssets().open(url.substring("file:///android_asset/".length()));
        assertTrue(new String(readAll(asset), "UTF-8").contains("FLYFLOW-JSI:aboutGetBrowserName"));
        // The page's script asks for the browser's name through the prompt bridge.
        final String[] answer = new String[1];
        // The receiver runs when the program confirms the prompt, and stores the string it
        // answered with.
        JsPromptResult result = new JsPromptResult(r -> answer[0] = ((JsPromptResult) r).getStringResult());
        shadowOf(page).getWebChromeClient().onJsPrompt(page, url, "FLYFLOW-JSI:aboutGetBrowserName", "", result);
        // The answer itself is the failure message, so a wrong name is visible in the report.
        assertTrue(answer[0], answer[0].contains(browser.getString(R.string.browser_name)));
    }

    @Test
    public void aboutPageUpdateCheckAsksTheServerAndTellsTheUser() throws Exception {
        BrowserActivity browser = BrowserLauncher.launch(null);
        // The about page is loaded directly, without going through settings.
        BrowserActivity.getBrowserController().loadUrl("file:///android_asset/about/about_en.html");
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = pageView();

        // The page's "check for updates" button logs the bridge's console message.
        shadowOf(page).getWebChromeClient().onConsoleMessage(new ConsoleMessage(
                "FLYFLOW-JSI:aboutCheckUpdate:", shadowOf(page).getLastLoadedUrl(), 1, ConsoleMessage.MessageLevel.LOG));

        final String latest = browser.getString(R.string.update_latest);
        final String none = browser.getString(R.string.update_none_available);
        // Either toast passes, because the server's answer can be "latest" or "none available"; on
        // failure, the last toast is shown.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), waitFor(() ->
                latest.equals(ShadowToast.getTextOfLatestToast()) || none.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void defaultBrowserRowLeadsThroughTheChooserToBeingTheDefault() throws Exception {
        BrowserActivity browser = BrowserLauncher.launch(null);
        // Several browsers and no default: the probe link resolves to the system's chooser.
        Intent probe = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.portal.example/?"));
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
        // Registering only the chooser's component as the probe's resolver leaves the program with
        // no default browser.
        shadowOf(browser.getPackageManager()).addResolveInfoForIntent(probe, chooser);
        ActivityController<BrowserPreferenceActivity> settings = openSettings(browser);
        settings.get().findViewById(R.id.s_other).performClick();

        settings.get().findViewById(R.id.setting_privacy_default_browser).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View education = popup.getContentView();
        assertTrue(education instanceof BdSettingDefaultBrowserEducationView);
        education.findViewById(R.id.tv_set_now).performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings.get()).getNextStartedActivityForResult();
        assertEquals(4097, request.requestCode);
        // The request goes to the chooser's component.
        assertEquals("com.android.internal.app.ResolverActivity", request.intent.getComponent().getClassName());

        // The user picks this browser "always": the chooser opens the link with it.
        shadowOf(browser.getPackageManager()).removeResolveInfosForIntent(probe, "android");
        browser.onNewIntent(new Intent(Intent.ACTION_VIEW, request.intent.getData()));
        shadowOf(Looper.getMainLooper()).idle();
        // The success toast is checked first, then the helper's own check of being the default.
        assertEquals(browser.getString(R.string.set_default_browser_tip_sucess), ShadowToast.getTextOfLatestToast());
        assertTrue(DefaultBrowserHelper.isDefaultBrowser(browser));
    }

    @Test
    public void videoPlaybackRowOffersItsChoicesUnderItsOwnTitle() throws Exception {
        BrowserActivity browser = BrowserLauncher.launch(null);
        ActivityController<BrowserPreferenceActivity> settings = openSettings(browser);
        settings.get().findViewById(R.id.video_play_layout).performClick();
        // The dialog must show its title text before a choice is made.
        assertTrue(TestViews.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Video playback"));
        // The third choice is taken, and the row's summary must then read it.
        pick(2);
        assertEquals("Use another player",
                ((TextView) settings.get().findViewById(R.id.video_play_summary)).getText().toString());
    }

    @Test
    public void otherRowsOpenThePagesAndThePromptTheyName() throws Exception {
        BrowserActivity browser = BrowserLauncher.launch(null);
        // The engine stand-in then keeps each address as the row asks for it.
        System.clearProperty(ServerHosts.PROPERTY);
        String[][] rows = {{"Facebook", "facebook.com/examplepage"}, {"Twitter", "twitter.com/examplepage"},
                {"Questions and feedback", browser.getString(R.string.setting_privacy_feedback_mail)}};
        // Each row opens settings afresh through otherRow, and only part of the loaded URL is
        // compared.
        for (String[] row : rows) {
            otherRow(browser, row[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(row[0], shadowOf(pageView()).getLastLoadedUrl().contains(row[1]));
        }
        // The float view must be hidden before "Rate us" and shown after it.
        assertFalse(BrowserActivity.getBrowserController().getFloatViewController().isShowing());
        otherRow(browser, "Rate us").performClick();
        assertTrue(BrowserActivity.getBrowserController().getFloatViewController().isShowing());
    }

    /** Settings → Other, and its row that reads words. */
    private static View otherRow(BrowserActivity browser, String words) {
        ActivityController<BrowserPreferenceActivity> settings = openSettings(browser);
        settings.get().findViewById(R.id.s_other).performClick();
        // The parent of the view that TestViews.text finds for words is returned, so the click
        // lands on the row rather than on its label.
        return (View) TestViews.text(settings.get().getWindow().getDecorView(), words).getParent();
    }

    @Test
    public void choosingAnotherCountryRestartsTheBrowserInItsLanguage() throws Exception {
        BrowserActivity browser = BrowserLauncher.launch(null);
        ActivityController<BrowserPreferenceActivity> settings = openSettings(browser);
        settings.get().findViewById(R.id.country_layout).performClick();
        // The index of "ru" in the country-code array is used as the dialog position, which
        // assumes both lists share the same order.
        pick(Arrays.asList(browser.getResources().getStringArray(R.array.navi_country_code_defaults)).indexOf("ru"));

        assertTrue(settings.get().isFinishing());
        Intent restart = shadowOf(browser).getNextStartedActivity();
        assertEquals(BdRestartActivity.class.getName(), restart.getComponent().getClassName());
        // Building the restart activity runs it; the test expects it to finish the browser and
        // kill the process, and ShadowProcess records that kill.
        Robolectric.buildActivity(BdRestartActivity.class, restart).setup();
        assertTrue(browser.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // Cleared again, so the relaunch reads its settings as a new process would.
        freshProcess();
        BrowserActivity restarted = BrowserLauncher.launch(null);
        assertEquals("ru", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /**
     * Each test stands for a new process: the program's singletons that keep a context or values
     * read once per process are dropped, as they outlive Robolectric's per-test application.
     */
    static void freshProcess() throws Exception {
        // Each of these is set to null directly; the rest are private statics, which setStatic
        // clears.
        AppContextHolder.instance = null;
        BrowserActivity.activeInstance = null;
        BdApplication.originalLanguage = null;
        setStatic(AppSettings.class, "sInstance");
        setStatic(AppVersionState.class, "instance");
        setStatic(WebDataCleaner.class, "instance");
        setStatic(BdAboutManager.class, "aboutUrl");
    }

    /**
     * getDeclaredField reaches fields declared on that class at any visibility; it throws if the
     * field does not exist.
     */
    private static void setStatic(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Menu → settings: the settings activity the menu starts, created and shown. */
    static ActivityController<BrowserPreferenceActivity> openSettings(BrowserActivity browser) {
        BrowserFrame frame = BrowserActivity.getBrowserController();
        // The menu is shown first so that its popup's settings item exists to be clicked.
        frame.showMenu();
        frame.popupMenu.getContentView().findViewById(R.id.setting).performClick();
        Intent started = shadowOf(browser).getNextStartedActivity();
        assertEquals(BrowserPreferenceActivity.class.getName(), started.getComponent().getClassName());
        // setup takes the activity through its lifecycle to a visible state, so its views can be
        // found.
        return Robolectric.buildActivity(BrowserPreferenceActivity.class, started).setup();
    }

    /** Taps the item at position in the list of the dialog shown last. */
    static void pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = findList(dialog.getWindow().getDecorView());
        // Fails clearly when the latest dialog has no list.
        assertNotNull(list);
        shadowOf(list).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launcher tap, then a page typed into the address bar (loaded in the current tab). */
    static BrowserActivity openPage(String url) throws InterruptedException {
        BrowserActivity browser = BrowserLauncher.launch(null);
        // The address is loaded straight through the browser frame, as a typed address would be.
        BrowserActivity.getBrowserController().loadUrl(url);
        shadowOf(Looper.getMainLooper()).idle();
        return browser;
    }

    static WebView pageView() {
        BdWebPoolView pool = BrowserActivity.getBrowserController().getCurrentTab().getExploreView();
        // The current tab's pool yields its current web view, which is cast to WebView.
        return (WebView) pool.getCurWebView().getWebView();
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies 4096 bytes at a time until read returns -1, then closes the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}

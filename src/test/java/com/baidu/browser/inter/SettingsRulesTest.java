/*
 * Robolectric tests that drive the settings screens of a launched browser and check what each
 * choice does to stored data, the page view, the browser frame, the preferences and the activities
 * started. Each test starts from SettingsJobsTest's fresh-process state with a new local HTTP
 * server. Teardown stops the server and puts back the JVM default locale, because the program
 * changes that locale. Helpers shared with SettingsJobsTest open a page, open settings and pick a
 * choice; openClearDialog and startManageSpace here open the two clearing screens so their rows
 * can be ticked. Clicks post work to the main looper, so steps idle it before reading the latest
 * dialog or any result.
 */
package com.baidu.browser.inter;

import static com.baidu.browser.inter.SettingsJobsTest.openPage;
import static com.baidu.browser.inter.SettingsJobsTest.openSettings;
import static com.baidu.browser.inter.SettingsJobsTest.pageView;
import static com.baidu.browser.inter.SettingsJobsTest.pick;
import static com.baidu.browser.inter.TestViews.find;
import static com.baidu.browser.inter.TestViews.findList;
import static com.baidu.browser.inter.TestViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ListView;

import com.baidu.browser.framework.BlankActivity;
import com.baidu.browser.framework.util.BdRestartActivity;
import com.baidu.browser.settings.BdClearDefaultBrowserView;
import com.baidu.browser.settings.BdManageSpaceActivity;
import com.baidu.browser.settings.BrowserPreferenceActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.StandInServer;
import unnamed.BrowserFrame;
import unnamed.HistoryManager;
import unnamed.SearchRecordStore;

/** The rules the settings jobs rest on, related cases grouped. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IconDatabaseShadow.class)
public class SettingsRulesTest {
    private StandInServer server;
    /**
     * Holds the default locale captured before the test runs, so stopServer can restore it
     * whatever country the test ends on.
     */
    private Locale deviceLocale;

    @Before
    public void startServer() throws Exception {
        // Must run before the server starts and before any singleton is touched, so no earlier
        // test's state leaks in.
        SettingsJobsTest.freshProcess();
        server = BrowserLauncher.startServer();
        deviceLocale = Locale.getDefault();
    }

    @After
    public void stopServer() {
        server.stop();
        // The program sets the JVM's default locale from the chosen country.
        Locale.setDefault(deviceLocale);
    }

    /** The clear-data dialog of the privacy tab, shown and laid out (its ticks are set in layout). */
    static ListView openClearDialog(BrowserPreferenceActivity settings) {
        // The other tab holds the privacy rows; the clear row can only be clicked once that tab is
        // shown.
        settings.findViewById(R.id.s_other).performClick();
        settings.findViewById(R.id.setting_privacy_clear).performClick();
        // The dialog is shown through posted work, so idling is what makes getLatestDialog return
        // it rather than an older one.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Without measure and layout no row views exist, so isItemChecked would not show the
        // ticks; 480 wide and up to 2000 high lets every row, including index 5, be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list;
    }

    @Test
    public void clearDataChoicesDecideWhatGoesAndOnlyConfirmKeepsThem() throws Exception {
        final String page = server.url() + "/index.html";
        BrowserActivity browser = openPage(page);
        // Seeds one entry of each kind (history, search record, cookie) so every clear category
        // has something whose removal or survival can be seen.
        HistoryManager.getInstance().insert("Stand-in page", page);
        SearchRecordStore.getInstance().addRecord("weather", "http://www.google.com/search?q=weather");
        CookieManager.getInstance().setCookie(page, "session=1");
        // The stores may write in the background, so the test polls until both show their entries
        // before counting.
        assertTrue(waitFor(() -> HistoryManager.getInstance().getItemCount() > 0
                && SearchRecordStore.getInstance().getRecent(0).length > 0));
        // Saved so the later check can prove history was left exactly as it was.
        final long visits = HistoryManager.getInstance().getItemCount();
        ActivityController<BrowserPreferenceActivity> settings = openSettings(browser);

        // A tick followed by cancel is dropped: offline pages (5) stay unticked.
        ListView list = openClearDialog(settings.get());
        assertFalse(list.isItemChecked(5));
        // performItemClick toggles the row's tick, here from off to on.
        shadowOf(list).performItemClick(5);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reopening builds the dialog again from the stored choices, so row 5 being unticked
        // proves the cancelled tick was never saved.
        list = openClearDialog(settings.get());
        assertFalse(list.isItemChecked(5));

        // Untick history (0) and cookies (3): only the still ticked search history goes.
        shadowOf(list).performItemClick(0);
        // Both rows start ticked, so each click turns its tick off.
        shadowOf(list).performItemClick(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Clearing runs in the background; polling waits until the search records are gone.
        assertTrue(waitFor(() -> SearchRecordStore.getInstance().getRecent(0).length == 0));
        // The unchanged visit count and the surviving cookie show that unticked categories are
        // skipped.
        assertEquals(visits, HistoryManager.getInstance().getItemCount());
        assertNotNull(CookieManager.getInstance().getCookie(page));

        // The confirmed choices come back.
        list = openClearDialog(settings.get());
        assertFalse(list.isItemChecked(0));
        // Row 2 is the search history row that stayed ticked, so the saved state matches what was
        // confirmed.
        assertTrue(list.isItemChecked(2));
        assertFalse(list.isItemChecked(3));
    }

    @Test
    public void userAgentPageShrinkAndFullScreenReachThePageAndFrame() throws Exception {
        BrowserActivity browser = openPage(server.url() + "/index.html");
        // Overview mode is on before any setting changes, so the later false value can only come
        // from the page shrink choice.
        assertTrue(pageView().getSettings().getLoadWithOverviewMode());
        ActivityController<BrowserPreferenceActivity> settings = openSettings(browser);
        // Captured now so the full-screen state can be read after settings pauses.
        BrowserFrame frame = BrowserActivity.getBrowserController();

        // The desktop agent ("2") is sent at once; the default ("1") gives the engine's own back.
        String own = pageView().getSettings().getUserAgentString();
        settings.get().findViewById(R.id.user_agent_layout).performClick();
        pick(1);
        // Checked straight after the pick, with no pause, which shows the desktop agent reaches
        // the page view at once.
        assertTrue(pageView().getSettings().getUserAgentString().contains("Windows NT"));
        settings.get().findViewById(R.id.user_agent_layout).performClick();
        pick(0);
        assertEquals(own, pageView().getSettings().getUserAgentString());

        // Only page shrink "1" loads pages zoomed out.
        settings.get().findViewById(R.id.page_shrink_layout).performClick();
        pick(1);
        // Full screen: the row turns it on for the window and keeps it in the preferences.
        settings.get().findViewById(R.id.full_screen_layout).performClick();
        // The remaining checks come after pause, so the test expects page shrink and full screen
        // to be in effect once settings leaves the foreground.
        settings.pause();
        assertFalse(pageView().getSettings().getLoadWithOverviewMode());
        assertTrue(frame.isFullScreenActive());
        assertEquals(View.VISIBLE, frame.getFullToolbar().getVisibility());
        // The full_screen preference is read with false as its fallback, so true can only come
        // from a stored value.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(browser).getBoolean("full_screen", false));
    }

    /** Creates the activity the system's "Manage space" button starts. */
    static BdManageSpaceActivity startManageSpace() {
        // setup() runs create, start and resume; idling then runs work they posted, such as
        // applying the stored country's language.
        BdManageSpaceActivity manage = Robolectric.buildActivity(BdManageSpaceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return manage;
    }

    @Test
    public void manageSpaceClearsOnlyTickedRowsAndCancelKeepsAll() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // An empty file in the cache folder shows whether the web data row emptied that folder.
        File cached = new File(app.getCacheDir(), "page.cache");
        cached.createNewFile();
        // A store built on the application context, so records are seen the same way
        // BdManageSpaceActivity sees them.
        SearchRecordStore store = new SearchRecordStore(app);
        store.addRecord("weather", "http://www.google.com/search?q=weather");
        assertTrue(waitFor(() -> store.getRecent(0).length == 1));

        // Cancel (button 2) closes with nothing cleared.
        BdManageSpaceActivity manage = startManageSpace();
        ListView list = findList(manage.getWindow().getDecorView());
        // Row 0 is ticked before cancel, so the surviving file shows cancel ignores ticks.
        shadowOf(list).performItemClick(0);
        // The dialog buttons are looked up by ids 2 and 1, cancel and clear.
        manage.findViewById(2).performClick();
        assertTrue(manage.isFinishing());
        assertTrue(cached.exists());

        // Nothing ticked: clear closes without the "cleared" toast.
        manage = startManageSpace();
        manage.findViewById(1).performClick();
        assertTrue(manage.isFinishing());
        // The sleep and idle give any background clear time to post a toast, so a null latest
        // toast proves none was shown.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // Web data (0) empties the cache folder and leaves the search history.
        manage = startManageSpace();
        list = findList(manage.getWindow().getDecorView());
        shadowOf(list).performItemClick(0);
        manage.findViewById(1).performClick();
        // Checked right after the click with no waiting, and the single search record must still
        // be there.
        assertFalse(cached.exists());
        assertEquals(1, store.getRecent(0).length);
    }

    @Test
    public void storedOrDetectedCountryGivesTheUiLanguage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Pairs of stored country code and expected first UI locale; for example "gb" and the
        // unknown "other" both give en-US, while "id" gives "in".
        Object[][] stored = {
            {"gb", new Locale("en", "US")}, {"in", new Locale("en", "IN")}, {"id", new Locale("in")},
            {"br", new Locale("pt")}, {"eg", new Locale("ar")}, {"ru", new Locale("ru")},
            {"es", new Locale("es")}, {"th", new Locale("th")}, {"other", new Locale("en", "US")},
        };
        for (Object[] c : stored) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("navi_country_code", (String) c[0]).commit();
            // Starting the activity is what applies the stored country to the application's
            // configuration.
            startManageSpace();
            // The country code is the failure message, so a failing case names itself.
            assertEquals((String) c[0], c[1], app.getResources().getConfiguration().getLocales().get(0));
        }

        // Nothing stored: the SIM's country decides (mx is one of the Spanish-speaking ones) and
        // is stored; without a SIM country the device language does (pt: Brazil).
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Removing the stored code forces detection; the SIM country is then the first source.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("navi_country_code").commit();
        shadowOf(phone).setSimCountryIso("mx");
        startManageSpace();
        // The SIM country "mx" is stored as "es", not as itself, and Spanish becomes the UI
        // language.
        assertEquals("es", PreferenceManager.getDefaultSharedPreferences(app).getString("navi_country_code", null));
        assertEquals(new Locale("es"), app.getResources().getConfiguration().getLocales().get(0));

        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("navi_country_code").commit();
        // An empty SIM country moves detection to the JVM default locale, set next to Portuguese
        // (Portugal); the test expects it stored as "br".
        shadowOf(phone).setSimCountryIso("");
        Locale.setDefault(new Locale("pt", "PT"));
        startManageSpace();
        assertEquals("br", PreferenceManager.getDefaultSharedPreferences(app).getString("navi_country_code", null));
    }

    @Test
    public void countryPickerRestartsOnlyForAnotherCountry() throws Exception {
        BrowserActivity browser = BrowserLauncher.launch(null);
        ActivityController<BrowserPreferenceActivity> settings = openSettings(browser);
        settings.get().findViewById(R.id.country_layout).performClick();
        // Choosing entry 0, which the last assertion shows is "gb", starts no activity and leaves
        // settings open, meaning no restart for that country.
        pick(0);
        assertFalse(settings.get().isFinishing());
        assertEquals(null, shadowOf(browser).getNextStartedActivity());
        assertEquals("gb", PreferenceManager.getDefaultSharedPreferences(browser).getString("navi_country_code", null));
    }

    @Test
    public void afterAnUpgradeTheSimCountryIsOfferedAndTakingItRestarts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The stored country is "gb" and a stored outsideVersion of "0.1" marks the launch as
        // following an upgrade; the SIM country "ru" differs from the stored one, which is what
        // brings up the offer.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("navi_country_code", "gb").commit();
        app.getSharedPreferences("BrowserActivity", 0).edit().putString("outsideVersion", "0.1").commit();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("ru");

        BrowserActivity browser = BrowserLauncher.launch(null);
        // The offer is the dialog the launch showed, so it must be present and showing without any
        // further action.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull(offer);
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.dialog_ok).performClick();
        // Accepting posts its work; idling runs it so the new country is stored and BlankActivity
        // is started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ru", PreferenceManager.getDefaultSharedPreferences(app).getString("navi_country_code", null));
        Intent blank = shadowOf(browser).getNextStartedActivity();
        assertEquals(BlankActivity.class.getName(), blank.getComponent().getClassName());
        // Running BlankActivity with the intent it was started with lets it carry the restart on
        // to BdRestartActivity.
        Robolectric.buildActivity(BlankActivity.class, blank).setup();
        assertTrue(waitFor(() -> {
            // peek leaves the intent in place, so each poll sees the same next start until
            // BdRestartActivity appears.
            Intent next = shadowOf(browser).peekNextStartedActivity();
            return next != null && BdRestartActivity.class.getName().equals(next.getComponent().getClassName());
        }));
    }

    @Test
    public void defaultBrowserRowClearsOwnDefaultOrGuidesToClearAnothers() throws Exception {
        BrowserActivity browser = BrowserLauncher.launch(null);
        PackageManager pm = browser.getPackageManager();
        ComponentName self = new ComponentName(browser, BrowserActivity.class);
        IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
        http.addCategory(Intent.CATEGORY_DEFAULT);
        http.addDataScheme("http");
        // Makes this browser the preferred handler for http views, as a user's default choice
        // would.
        pm.addPreferredActivity(http, IntentFilter.MATCH_CATEGORY_SCHEME, new ComponentName[] {self}, self);
        List<IntentFilter> filters = new ArrayList<>();
        List<ComponentName> activities = new ArrayList<>();
        // One preferred entry for this package shows the registration took effect before settings
        // runs.
        assertEquals(1, pm.getPreferredActivities(filters, activities, browser.getPackageName()));

        // This browser is the default: the row clears it.
        ActivityController<BrowserPreferenceActivity> settings = openSettings(browser);
        settings.get().findViewById(R.id.s_other).performClick();
        settings.get().findViewById(R.id.setting_privacy_default_browser).performClick();
        // The row removed this package's preferred activity, so none remain.
        assertEquals(0, pm.getPreferredActivities(filters, activities, browser.getPackageName()));

        // Another browser is the default: a guide to clear it, whose button opens that browser's
        // details for result 4098.
        Intent probe = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.portal.example/?"));
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "org.other.browser";
        other.activityInfo.name = "org.other.browser.Main";
        // This resolution makes the http view intent resolve to a package other than this one, so
        // the next click sees another browser as default.
        shadowOf(pm).addResolveInfoForIntent(probe, other);
        settings.get().findViewById(R.id.setting_privacy_default_browser).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        BdClearDefaultBrowserView view = find(guide.getWindow().getDecorView(), BdClearDefaultBrowserView.class);
        assertNotNull(view);
        View button = view.getChildAt(0);
        // The guide's button reacts to touch events rather than performClick, so a press and
        // release at (1,1) are sent inside its bounds.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowActivity.IntentForResult details = shadowOf(settings.get()).getNextStartedActivityForResult();
        // The details screen is started for a result with request code 4098, and its data names
        // the other browser's package.
        assertEquals(4098, details.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.intent.getAction());
        assertEquals("package:org.other.browser", details.intent.getDataString());
    }
}

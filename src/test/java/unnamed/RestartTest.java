/*
 * Drives the browser through its restart paths with Robolectric: a country chosen in the question
 * shown after an upgrade, a cancelled question, and an engine notice posted to the UI handler.
 * Each test launches BrowserActivity through BrowserLauncher, with the server started before the
 * test and stopped after it. tearDown resets the singleton and static flags the tests change,
 * because those outlive a test. Dialogs are found through ShadowDialog, started activities are
 * taken from the application shadow one at a time, and the main looper is idled by hand after each
 * click so that posted work runs.
 */
package unnamed;

import static com.baidu.browser.inter.TestViews.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;

import com.baidu.browser.framework.BlankActivity;
import com.baidu.browser.framework.util.BdRestartActivity;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.BrowserLauncher;
import com.baidu.browserhd.inter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import standin.StandInServer;

/**
 * Restarting after a language or engine change: the country question after an upgrade opens
 * BlankActivity, whose short wait starts BdRestartActivity, which leaves the browser with a
 * restart pending.
 */
@RunWith(RobolectricTestRunner.class)
public class RestartTest {
    /**
     * Started before each test and stopped after it.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = BrowserLauncher.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // Resets the upgrade flag, the saved original language and the pending restart, so the
        // next test starts from a launch that is not an upgrade.
        AppVersionState.getInstance().outsideUpgrade = false;
        BdApplication.originalLanguage = null;
        AppLifecycle.getInstance().restartPending = false;
        // the engine failure sets mode 2 on the settings kept for the whole run; 0 is its start value
        AppSettings.getInstance().restartMode = 0;
    }

    /**
     * Finds the dialog's button by its shown text, clicks it, and idles the main looper so that
     * work posted by the click runs before the caller checks anything.
     */
    private static void click(Dialog dialog, int text) {
        button(dialog.getWindow().getDecorView(), dialog.getContext().getString(text)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next intent the application was asked to start, or null when none is left, so each
     * call returns a different start.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the browser again after an upgrade of the app, on a phone whose country is code. */
    private static BrowserActivity relaunchAfterUpgrade(String code) throws InterruptedException {
        // The upgrade flag and the SIM country are set between two launches, and earlier dialogs
        // are cleared. Afterwards getLatestDialog can therefore only return a dialog shown by the
        // second launch.
        BrowserLauncher.launch(null);
        AppVersionState.getInstance().outsideUpgrade = true;
        shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.TELEPHONY_SERVICE)).setSimCountryIso(code);
        ShadowDialog.reset();
        return BrowserLauncher.launch(null);
    }

    /**
     * Opens the default preferences, reads app_restart_mode and releases them again; the result is
     * false when the key was never written.
     */
    private static boolean restartModeStored() {
        AppSettings settings = AppSettings.getInstance();
        settings.initDefaultPrefs();
        boolean mode = settings.readBoolean("app_restart_mode", false);
        settings.saveAndRelease();
        return mode;
    }

    @Test
    public void choosingTheCountryAfterAnUpgradeRestartsTheBrowser() throws Exception {
        BrowserActivity activity = relaunchAfterUpgrade("ru");

        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        // Answering with the ffh_set_pic button is expected to store the SIM country as
        // navi_country_code and to start BlankActivity.
        click(question, R.string.ffh_set_pic);
        assertFalse(question.isShowing());
        assertEquals("ru", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("navi_country_code", null));
        Intent blank = nextStarted();
        assertEquals(BlankActivity.class.getName(), blank.getComponent().getClassName());

        // BlankActivity starts the restart only after a short wait. The loop sleeps 20 ms and
        // idles the looper up to 50 times, about one second in all, until a started activity
        // appears.
        Robolectric.buildActivity(BlankActivity.class, blank).setup();
        Intent restart = null;
        for (int i = 0; i < 50 && restart == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            restart = nextStarted();
        }
        assertEquals(BdRestartActivity.class.getName(), restart.getComponent().getClassName());
        // The restart mode must already be stored as true before BdRestartActivity runs.
        assertTrue(restartModeStored());

        // Running BdRestartActivity is expected to finish both itself and the browser, kill this
        // process and clear restartPending.
        BdRestartActivity restarter = Robolectric.buildActivity(BdRestartActivity.class, restart).setup().get();
        assertTrue(restarter.isFinishing());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(AppLifecycle.getInstance().restartPending);
    }

    @Test
    public void theCountryQuestionComesOnlyAfterAnUpgradeForItsCountriesAndCancelKeepsAll() throws Exception {
        // After an upgrade, gb gets no question, and neither does a launch without an upgrade that
        // has a saved original language; eg does get the question.
        BrowserActivity activity = relaunchAfterUpgrade("gb");
        assertNull(ShadowDialog.getLatestDialog());

        AppVersionState.getInstance().outsideUpgrade = false;
        BdApplication.originalLanguage = "es";
        BrowserLauncher.launch(null);
        assertNull(ShadowDialog.getLatestDialog());

        activity = relaunchAfterUpgrade("eg");
        Dialog question = ShadowDialog.getLatestDialog();
        // Cancel closes the question without starting an activity, storing a country or finishing
        // the browser.
        click(question, R.string.cancel);
        assertFalse(question.isShowing());
        assertNull(nextStarted());
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("navi_country_code", null));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anInstalledOrFailedEngineRestartsFromItsNotice() throws Exception {
        BrowserActivity activity = BrowserLauncher.launch(null);

        // Message 277 with TRUE, sent to the UI handler, is expected to show a notice with an ok
        // button whose click starts BdRestartActivity.
        BrowserActivity.getUiHandler(activity).sendMessage(Message.obtain(null, 277, Boolean.TRUE));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(button(notice.getWindow().getDecorView(),
                activity.getString(R.string.ok)));
        click(notice, R.string.ok);
        assertEquals(BdRestartActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Dialogs are reset so that the FALSE notice becomes the latest one; this case also sets
        // AppSettings' restartMode to 2, which tearDown puts back to 0.
        ShadowDialog.reset();
        BrowserActivity.getUiHandler(activity).sendMessage(Message.obtain(null, 277, Boolean.FALSE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, AppSettings.getInstance().restartMode);
        click(ShadowDialog.getLatestDialog(), R.string.ok);
        assertEquals(BdRestartActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}

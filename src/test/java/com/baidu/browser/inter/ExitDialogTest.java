/*
 * Drives the exit flow of a launched BrowserActivity under Robolectric. Each test presses back and
 * then works the latest AlertDialog that ShadowAlertDialog captured. It then checks whether the
 * activity is finishing, whether ShadowProcess saw this process killed, and what default shared
 * preferences hold under exit_no_remind. A fresh server is started before every test and stopped
 * after it. The main looper is idled after each button click because the finish, the kill and the
 * preference write are checked only after queued main-thread work has run.
 */
package com.baidu.browser.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.baidu.browserhd.inter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import standin.StandInServer;
import unnamed.BrowserFrame;

/**
 * Leaving the browser: the back key at the first page asks through the exit dialog, whose
 * "do not ask again" choice is stored when OK is pressed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    /**
     * Created per test by BrowserLauncher.startServer and stopped in stopServer; only
     * backOnAPageGoesHomeInsteadOfAsking loads a page from it, through url().
     */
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
    public void backAtTheFirstPageAsksAndOkWithDoNotAskAgainLeaves() throws Exception {
        BrowserActivity activity = BrowserLauncher.launch(null);

        TestViews.pressBack(activity);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.exit_dialog_title),
                shadowOf(dialog).getTitle().toString());
        ListView choices = dialog.getListView();
        assertEquals(activity.getString(R.string.exit_dialog_no_remind),
                choices.getAdapter().getItem(0).toString());
        // Row 0 is clicked before OK so that the positive handler sees the ticked choice and
        // writes exit_no_remind as true.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work so that the finish, the process kill and the preference write are
        // visible to the asserts below.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("exit_no_remind", false));
    }

    @Test
    public void okLeavesForACountryWithoutContentCards() throws Exception {
        // a Turkish user: the stored country code has no content-card slot
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("navi_country_code", "tr").commit();
        BrowserActivity activity = BrowserLauncher.launch(null);

        TestViews.pressBack(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void cancelKeepsTheBrowserAndAStoredChoiceSkipsTheQuestion() throws Exception {
        BrowserActivity activity = BrowserLauncher.launch(null);

        TestViews.pressBack(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Cancel writes nothing at all: the key is absent rather than stored as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("exit_no_remind"));

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("exit_no_remind", true).commit();
        // Clears the recorded latest dialog so the null check below proves the second back press
        // showed no dialog, instead of finding the cancelled one.
        ShadowAlertDialog.reset();
        TestViews.pressBack(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backOnAPageGoesHomeInsteadOfAsking() throws Exception {
        BrowserActivity activity = BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        frame.loadUrl(server.url() + "/");
        shadowOf(Looper.getMainLooper()).idle();
        // The loaded page gives the tab a back history, so the next back press is handled by the
        // page rather than by the exit question.
        assertTrue(frame.canGoBack());

        TestViews.pressBack(activity);

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
        // After back, the current tab reports view mode 0, which the test name reads as being back
        // home.
        assertEquals(0, frame.getCurrentTab().getViewMode());
    }
}

/*
 * Drives the browser through repeated launches, each in a fresh process, and checks the prompts
 * floated over its window: the restore-last-page prompt and the rate prompt. A server is started
 * before each test and stopped after it. Default shared preferences carry state from one launch to
 * the next, so a test seeds them between launches and reads them back afterwards. Prompts are
 * found by a depth-first walk of the decor view that returns only views that are shown.
 */
package com.baidu.browser.inter;

import static com.baidu.browser.inter.TestViews.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.browser.framework.floatview.BdDialogFloatView;
import com.baidu.browser.framework.floatview.BdOkOrCancelFloatView;
import com.baidu.browserhd.inter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Calendar;

import standin.StandInServer;
import unnamed.AppConfig;
import unnamed.BrowserFrame;
import unnamed.TabMenuManager;

/** The prompts the browser floats over its window at launch. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IconDatabaseShadow.class)
public class LaunchPromptsTest {
    private StandInServer server;
    private SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        server = BrowserLauncher.startServer();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A launch in a new process. */
    private static BrowserActivity launch() throws Exception {
        // Clearing the static field named instance on TabMenuManager and AppConfig by reflection
        // makes the next launch build those singletons again, as a new process would; preferences
        // are not cleared, so values written between launches survive.
        SettingsJobsTest.freshProcess();
        for (Class<?> type : new Class<?>[] {TabMenuManager.class, AppConfig.class}) {
            Field single = type.getDeclaredField("instance");
            single.setAccessible(true);
            single.set(null, null);
        }
        return BrowserLauncher.launch(null);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        // Returns the first shown view of the type in depth-first pre-order. A match that is
        // hidden is skipped, but if it is a ViewGroup its children are still searched. Null means
        // no shown match exists.
        if (type.isInstance(view) && view.isShown()) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View view) {
        // Reads the first shown TextView inside the view; if there is none, the null result makes
        // getText throw NullPointerException.
        return ((TextView) find(view, TextView.class)).getText().toString();
    }

    @Test
    public void thePageLeftAtACrashIsOfferedAndOpenedAgain() throws Exception {
        launch();
        String url = server.url() + "/index.html";
        // commit writes synchronously, so the url is stored before the next launch reads it.
        prefs.edit().putString("LattestVisitedUrl", url).commit();
        BrowserActivity activity = launch();

        BdOkOrCancelFloatView prompt = find(activity.getWindow().getDecorView(), BdOkOrCancelFloatView.class);
        assertNotNull(prompt);
        assertEquals(activity.getString(R.string.float_restore_last_page), text(prompt));
        // the OK button comes after the message
        prompt.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        BrowserFrame frame = BrowserActivity.getBrowserController();
        assertFalse(frame.getFloatViewController().isShowing());
        assertNull(find(activity.getWindow().getDecorView(), BdOkOrCancelFloatView.class));
        assertEquals(url, frame.getCurrentTab().getExploreView().getUrl());
        // Accepting the prompt empties the stored url, so a later launch has nothing to offer.
        assertEquals("", prefs.getString("LattestVisitedUrl", ""));
    }

    @Test
    public void theRatePromptComesAtTheFifthLaunchAndARefusalIsCounted() throws Exception {
        launch();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Seeded with a count of 3 and today as the first-launch day, the fourth launch must show
        // no rate prompt and the fifth must show one.
        prefs.edit().putInt("launch_count", 3).putInt("first_launch_date", today).commit();
        BrowserActivity fourth = launch();
        assertNull(find(fourth.getWindow().getDecorView(), BdDialogFloatView.class));

        BrowserActivity fifth = launch();
        BdDialogFloatView prompt = find(fifth.getWindow().getDecorView(), BdDialogFloatView.class);
        assertNotNull(prompt);
        assertTrue(hasText(prompt, fifth.getString(R.string.float_rate_text)));
        prompt.findViewById(R.id.dialog_cancel).performClick();
        // Cancelling records one refusal in refuse_rate_count, and the sixth launch then floats no
        // rate prompt.
        assertEquals(1, prefs.getInt("refuse_rate_count", 0));
        assertFalse(BrowserActivity.getBrowserController().getFloatViewController().isShowing());

        BrowserActivity sixth = launch();
        assertNull(find(sixth.getWindow().getDecorView(), BdDialogFloatView.class));
    }
}

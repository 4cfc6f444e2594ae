/*
 * Walks the floating ball end to end. The test makes a home launcher appear installed and in
 * front, then picks out the FloatWindowService start that the browser requested and runs that
 * service by hand. It then works the ball and the turnplate through the views added to the
 * service's window manager. touch sends a down/up pair and idles the looper. window searches the
 * shadow window manager of the running service, so it only works once FloatWindowService has been
 * created. Turnplate items start activities whose intents are handed back to
 * BrowserActivity.onNewIntent.
 */
package com.baidu.browser.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.baidu.browser.floatwindow.FloatWindowBigView;
import com.baidu.browser.floatwindow.FloatWindowService;
import com.baidu.browser.floatwindow.FloatWindowSmallView;
import com.baidu.browser.settings.BrowserPreferenceActivity;
import com.baidu.browserhd.inter.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandInServer;
import unnamed.FloatWindowConfig;

/** The job "Use the floating ball outside the app": the ball on the home screen, drag, turnplate. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IconDatabaseShadow.class)
public class FloatWindowJobTest {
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
    public void ballOnTheHomeScreenDocksWhenDraggedAndItsTurnplateReachesTheBrowser() throws Exception {
        BrowserActivity activity = BrowserLauncher.launch(null);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The host: a launcher is installed and in front.
        ComponentName home = new ComponentName("org.example.launcher", "org.example.launcher.Home");
        // A launcher activity with the MAIN, HOME and DEFAULT filter, placed on top of the running
        // tasks, gives the service a home screen in front, which is the case under which the ball
        // is expected.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = home;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(front));

        Intent started;
        // Skips every other service the launch started until the FloatWindowService intent turns
        // up; if the queue runs out, getNextStartedService returns null and the loop ends in a
        // NullPointerException.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!FloatWindowService.class.getName().equals(started.getComponent().getClassName()));
        // Robolectric does not run started services itself, so the captured intent is built into a
        // real service, created and given one start command with flags 0 and start id 1.
        Robolectric.buildService(FloatWindowService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        FloatWindowSmallView ball = window(FloatWindowSmallView.class);
        assertNotNull(ball);

        // A drag from x 600 to x 100 at the same height is expected to dock the ball at the left
        // edge, so both the in-memory X and the stored floatwindow_position_x read 0; the default
        // of -1 tells a missing value apart from that 0.
        touch(ball, 600, 700, 100, 700);
        assertEquals(0, FloatWindowConfig.getInstance().positionX);
        assertEquals(0, app.getSharedPreferences(app.getPackageName() + "_preferences", 0)
                .getInt("floatwindow_position_x", -1));

        // Down and up at the same point make a tap, which swaps the small ball window for the
        // turnplate window.
        touch(ball, 10, 700, 10, 700);
        FloatWindowBigView turnplate = window(FloatWindowBigView.class);
        assertNotNull(turnplate);
        assertNull(window(FloatWindowSmallView.class));

        turnplate.onItemSelected(R.drawable.float_item_category);
        Intent category = shadowOf(app).getNextStartedActivity();
        assertEquals("action.floatwindow.category", category.getAction());
        // The started activity is not launched by Robolectric, so its intent is handed to the
        // running activity; after that the home page is expected on page 1.
        activity.onNewIntent(category);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, BrowserActivity.getBrowserController().homePageView.getCurrentPage());

        touch(window(FloatWindowSmallView.class), 10, 700, 10, 700);
        window(FloatWindowBigView.class).onItemSelected(R.drawable.float_item_setting);
        activity.onNewIntent(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // Settings takes two hops: the turnplate starts the browser activity, which then starts
        // BrowserPreferenceActivity.
        assertEquals(BrowserPreferenceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void touch(View view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system window of that class the app shows, or null. */
    private static <T extends View> T window(Class<T> type) {
        // Views are looked up through the running service's window manager, so this throws if
        // FloatWindowService.getInstance() is null.
        WindowManager manager = (WindowManager) FloatWindowService.getInstance().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }
}

/*
 * Drives the crash path end to end: a thread throws, the app's uncaught-exception handling runs on
 * that thread, and then it opens BdDebugActivity, posts the report straight to the StandInServer,
 * or only exits, depending on network state. ExitTrap catches the handler's System.exit, so the
 * test JVM survives and the requested status is recorded. GlobalConfig.networkType is a static
 * that the tests overwrite, so setUp saves it and tearDown restores it, along with removing the
 * security manager and stopping the server.
 */
package unnamed;

import static com.baidu.browser.inter.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.browser.debug.BdDebugActivity;
import com.baidu.browser.inter.BrowserLauncher;
import com.baidu.browserhd.inter.R;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Reporting a crash: an uncaught exception reaches CrashHandler (installed by BdApplication), which
 * opens BdDebugActivity on a mobile network; its Send button posts the report to the feedback
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private StandInServer server;
    private ExitTrap exits;
    private String networkType;

    /** Turns System.exit into an exception (the handler ends the process) and notes the status. */
    private static final class ExitTrap extends SecurityManager {
        /**
         * Synchronized because checkExit runs on the crashing thread while the test thread reads
         * the list.
         */
        final List<Integer> statuses = Collections.synchronizedList(new ArrayList<Integer>());

        /**
         * Both permission checks allow everything, so installing this manager blocks nothing but
         * exit.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkPermission(Permission permission, Object context) {
        }

        @Override
        public void checkExit(int status) {
            statuses.add(status);
            // Throwing keeps System.exit from completing, so the crashing thread ends instead of
            // the test JVM.
            throw new SecurityException("exit " + status);
        }
    }

    @Before
    public void setUp() throws Exception {
        networkType = GlobalConfig.networkType;
        server = BrowserLauncher.startServer();
        // The manager is set after the launch, so only exits from this point on are trapped.
        BrowserLauncher.launch(null);
        exits = new ExitTrap();
        System.setSecurityManager(exits);
    }

    @After
    public void tearDown() {
        // Removing the manager lets later tests in the same JVM exit normally.
        System.setSecurityManager(null);
        server.stop();
        GlobalConfig.networkType = networkType;
    }

    /** An exception nobody catches ends a thread of the app; returns when the handler is done. */
    private static void crash(final String message) throws InterruptedException {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Nothing catches this, so the default uncaught-exception handler runs on this
                // thread before it dies.
                throw new IllegalStateException(message);
            }
        }, "crashing");
        thread.start();
        // join returns once the handler, including its trapped exit, has finished on that thread.
        thread.join();
    }

    /** The report forms the feedback server received. */
    private List<Map<String, String>> feedback() throws Exception {
        List<Map<String, String>> forms = new ArrayList<Map<String, String>>();
        // Each recorded post becomes one parsed form, so the list size is the number of reports
        // received.
        for (StandInServer.Request request : server.requests("/feedback/send_feedback.php")) {
            forms.add(request.form());
        }
        return forms;
    }

    private List<Map<String, String>> awaitFeedback() throws Exception {
        // Polls up to 100 times at 50 ms each, about five seconds, because the post happens off
        // the test thread; if nothing arrives, the caller's size check fails.
        for (int i = 0; i < 100 && feedback().isEmpty(); i++) {
            Thread.sleep(50);
        }
        return feedback();
    }

    private static Button button(View view, String text) {
        TextView found = text(view, text);
        // A matching view that is not a Button counts as absent, which lets the offline check
        // assert that there is no Cancel button.
        return found instanceof Button ? (Button) found : null;
    }

    private static Intent nextStarted() {
        // Each call takes the next started activity off the shadow's queue, so a later call with
        // no new start returns null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void crashOnAMobileNetworkOffersTheReportAndSendPostsIt() throws Exception {
        // the frame receiver's last connectivity broadcast named a mobile network
        GlobalConfig.networkType = "mobile";

        crash("frame broke");

        Intent report = nextStarted();
        assertEquals(BdDebugActivity.class.getName(), report.getComponent().getClassName());
        // On a mobile network the handler both starts the dialog and exits with status 0.
        assertEquals(0, (int) exits.statuses.get(0));
        // The dialog is built from the very intent the handler started, so it gets whatever extras
        // the handler put into it.
        BdDebugActivity dialog = Robolectric.buildActivity(BdDebugActivity.class, report).setup().get();
        View content = dialog.findViewById(android.R.id.content);
        button(content, dialog.getString(R.string.debug_submit)).performClick();

        List<Map<String, String>> received = awaitFeedback();
        assertEquals(1, received.size());
        assertTrue(received.get(0).get("content").contains("IllegalStateException: frame broke"));
        assertEquals("Crash Report", received.get(0).get("contact"));
        // The post URL also carries a non-empty key query parameter.
        assertTrue(server.requests("/feedback/send_feedback.php").get(0).query.get("key").length() > 0);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void wifiPostsTheReportAtOnceAndNoNetworkOnlyExits() throws Exception {
        GlobalConfig.networkType = "wifi";
        crash("on wifi");
        assertNull(nextStarted());
        List<Map<String, String>> received = awaitFeedback();
        assertEquals(1, received.size());
        assertTrue(received.get(0).get("content").contains("IllegalStateException: on wifi"));
        assertEquals(255, (int) exits.statuses.get(0));

        exits.statuses.clear();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the next crash posts nothing, so the total stays at the one wifi
        // report, and the exit status is 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        crash("offline");
        assertNull(nextStarted());
        assertEquals(1, feedback().size());
        assertEquals(0, (int) exits.statuses.get(0));
    }

    @Test
    public void cancelClosesTheReportUnsentAndOfflineOffersOnlyOk() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BdDebugActivity.class);
        // The test supplies the extras itself: a short stack trace and the post URL.
        intent.putExtra("crashlog", "java.lang.IllegalStateException: x\n\tat a.b(c.java:1)\n");
        intent.putExtra("url", "http://203.0.113.10/feedback/send_feedback.php");
        BdDebugActivity dialog = Robolectric.buildActivity(BdDebugActivity.class, intent).setup().get();
        View content = dialog.findViewById(android.R.id.content);
        button(content, dialog.getString(R.string.common_cancel)).performClick();
        assertTrue(dialog.isFinishing());
        // Half a second gives any report time to arrive before the test asserts that none did.
        Thread.sleep(500);
        assertTrue(feedback().isEmpty());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // The same intent, shown with no network, offers the offline message and only an OK
        // button.
        dialog = Robolectric.buildActivity(BdDebugActivity.class, intent).setup().get();
        content = dialog.findViewById(android.R.id.content);
        assertNotNull(text(content, dialog.getString(R.string.debug_message_offline)));
        assertNotNull(button(content, dialog.getString(R.string.common_ok)));
        assertNull(button(content, dialog.getString(R.string.common_cancel)));
    }
}

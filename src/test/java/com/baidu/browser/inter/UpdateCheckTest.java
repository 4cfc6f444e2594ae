/*
 * Robolectric tests of the update check started from settings. checkForUpdate opens the menu,
 * starts the settings activity from the intent the menu fired, presses the check row, and polls
 * the server's recorded /update.php requests until one with type=2 arrives, then runs the looper a
 * little longer so the answer is handled. One test uses the default server data and expects the
 * latest-version toast. The other patches a copy of the data to offer a newer version, then
 * follows update now through the download and the install intent. Each test starts its own server;
 * @After stops it.
 */
package com.baidu.browser.inter;

import static com.baidu.browser.inter.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.browser.settings.BrowserPreferenceActivity;
import com.baidu.browserhd.inter.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import unnamed.BrowserFrame;
import unnamed.CustomAlertDialog;

/** The job "check for an update": from the settings' check, against the stand-in's update.php. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IconDatabaseShadow.class)
public class UpdateCheckTest {
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void checkFromSettingsAsksTheServerAndSaysTheBrowserIsLatest() throws Exception {
        server = BrowserLauncher.startServer();
        BrowserActivity browser = BrowserLauncher.launch(null);

        checkForUpdate(browser);

        assertEquals(browser.getString(R.string.update_latest), ShadowToast.getTextOfLatestToast());
        assertTrue(!BrowserActivity.getBrowserController().getFloatViewController().isShowing());
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndUpdateNowDownloadsAndInstallsIt() throws Exception {
        // The server data is copied into a fresh temp directory, so patching update.txt leaves the
        // shared data untouched.
        File data = Files.createTempDirectory("standin").toFile();
        copy(Paths.get(System.getProperty(StandInServer.DATA_PROPERTY, "stubs/server/data")), data.toPath());
        Path update = new File(data, "update/update.txt").toPath();
        String text = new String(Files.readAllBytes(update), StandardCharsets.UTF_8)
                .replace("{vcode:4.5.0.260}", "{vcode:4.6.0.1}")
                .replace("You have the latest version.\\nNothing to update.", "Faster pages in 4.6");
        Files.write(update, text.getBytes(StandardCharsets.UTF_8));
        server = StandInServer.start(0, data);
        // Set before the launch, so the browser started next sees this test's server URL.
        System.setProperty("browser.server", server.url());
        BrowserActivity browser = BrowserLauncher.launch(null);

        checkForUpdate(browser);

        BrowserFrame frame = BrowserActivity.getBrowserController();
        assertTrue(frame.getFloatViewController().isShowing());
        View decor = browser.getWindow().getDecorView();
        assertTrue(shows(decor, browser.getString(R.string.update_available_title)));
        assertTrue(shows(decor, "Faster pages in 4.6"));
        assertNotEquals(browser.getString(R.string.update_latest), ShadowToast.getTextOfLatestToast());

        // Update now: the package is downloaded and, the browser being in front, installed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 total blocks with 90000 free and available for the external storage
        // directory, so there is space for the package.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = browser.getComponentName();
        // A single running task with the browser as top activity lets the browser count as being
        // in front when the download finishes.
        shadowOf((ActivityManager) browser.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
        text(decor, browser.getString(R.string.update_now)).performClick();
        Intent install = null;
        // Up to 200 rounds of 50 ms. Each round drains the looper, confirms a save-as dialog if
        // one is showing, and takes the next started activity; the loop stops on the first intent.
        for (int i = 0; i < 200 && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            Dialog saveAs = ShadowDialog.getLatestDialog();
            if (saveAs instanceof CustomAlertDialog && saveAs.isShowing()) {
                // The download asks for the name and folder, as every download the user starts.
                ((CustomAlertDialog) saveAs).getPositiveButton().performClick();
            }
            install = shadowOf(browser).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("reader.apk"));
        // Exactly one request for the package shows that it was downloaded once and not fetched
        // again.
        assertEquals(1, server.requests("/downloads/reader.apk").size());
    }

    /** Menu → settings → the other page → check for update; waits for the server's answer. */
    private void checkForUpdate(BrowserActivity browser) throws InterruptedException {
        BrowserFrame frame = BrowserActivity.getBrowserController();
        frame.showMenu();
        frame.popupMenu.getContentView().findViewById(R.id.setting).performClick();
        Intent started = shadowOf(browser).getNextStartedActivity();
        ActivityController<BrowserPreferenceActivity> settings =
                Robolectric.buildActivity(BrowserPreferenceActivity.class, started).setup();
        settings.get().findViewById(2131231153).performClick();
        ((View) text(settings.get().getWindow().getDecorView(), "Check for updates").getParent()).performClick();
        // First waits up to 200 × 50 ms for the request to reach the server; 20 more rounds (about
        // 1 s) follow so the browser can act on the reply.
        for (int i = 0; i < 200 && !asked(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("no update check of type 2 reached the server", asked());
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private boolean asked() {
        for (StandInServer.Request request : server.requests("/update.php")) {
            // Only requests whose type query parameter is "2" count, so other update.php calls
            // made by the launch do not satisfy the wait.
            if ("2".equals(request.query.get("type"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        // Unlike TestViews.text, a view that is not VISIBLE hides its whole subtree, and the match
        // is a substring (contains) rather than equality.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void copy(Path from, Path to) throws Exception {
        // Files.walk visits a directory before its contents, so each target directory exists
        // before files are copied into it. The stream is closed by try-with-resources.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path source : (Iterable<Path>) files::iterator) {
                // The relative path is turned into a string before resolve, so it works even when
                // the two paths come from different file systems.
                Path target = to.resolve(from.relativize(source).toString());
                if (Files.isDirectory(source)) {
                    Files.createDirectories(target);
                } else {
                    // Files.copy fails on an existing target, so the destination must be the fresh
                    // temp directory.
                    Files.copy(source, target);
                }
            }
        }
    }
}

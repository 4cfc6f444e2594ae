/*
 * Launches the browser through the launcher route and checks the main window it ends on. Each test
 * gets its own server from the @Before and @After pair. The second test waits until the first
 * launch has saved a downloaded splash file, then launches again and checks the window and the
 * width of the address field.
 */
package com.baidu.browser.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.baidu.browser.framework.BdWindowView;
import com.baidu.browser.searchbox.BdSearchBoxUrlbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.StandInServer;
import unnamed.BrowserFrame;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserStartTest {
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
    public void launcherTapOpensTheMainWindowWithTheHomePage() throws Exception {
        BrowserActivity activity = BrowserLauncher.launch(null);

        BrowserFrame frame = BrowserActivity.getBrowserController();
        assertSame(activity, BrowserActivity.activeInstance);
        // This is the same condition BrowserLauncher.open waits for, so it holds after the launch
        // returns.
        assertTrue(BrowserActivity.isRefreshNeeded(activity));
        BdWindowView window = frame.getWindowView();
        assertNotNull(window);
        assertTrue(window.isShown());
        assertEquals(1, frame.getTabs().size());
        // View mode 0 goes with the home page view being shown, which the next assert checks.
        assertEquals(0, frame.getCurrentTab().getViewMode());
        assertTrue(frame.homePageView.isShown());
    }

    @Test
    public void secondLaunchOpensTheMainWindowWithTheSplashTheFirstDownloaded() throws Exception {
        BrowserLauncher.launch(null);
        File splashDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "splash");
        // the download is saved under its dates (from_to_order.dat), which the second launch decodes
        for (int i = 0; i < 200 && !splashSaved(splashDir); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(splashSaved(splashDir));

        BrowserActivity second = BrowserLauncher.launch(null);

        assertSame(second, BrowserActivity.activeInstance);
        assertTrue(BrowserActivity.getBrowserController().getWindowView().isShown());
        // the host's screen leaves the address field room for its hint
        BdSearchBoxUrlbar urlbar = TestViews.find(second.getWindow().getDecorView(), BdSearchBoxUrlbar.class);
        EditText field = BdSearchBoxUrlbar.getEditText(urlbar);
        assertTrue(field.isShown());
        // The field's width in pixels must be greater than the measured pixel width of its hint
        // text.
        assertTrue(field.getWidth() > field.getPaint().measureText(field.getHint().toString()));
    }

    private static boolean splashSaved(File dir) {
        String[] names = dir.list();
        // dir.list() returns null while the directory does not yet exist. Only a single file named
        // as three digit runs joined by underscores with .dat counts, such as 1_2_3.dat.
        return names != null && names.length == 1 && names[0].matches("\\d+_\\d+_\\d+\\.dat");
    }
}

/*
 * Checks the screenshot flow of the browser frame under Robolectric. The main menu or the page's
 * long press opens a screenshot panel with a pop menu, whose item 0 saves the image and item 1
 * shares it. Each test starts from fresh process state, mounted storage and a new local server,
 * and a test may override the storage state afterwards. The image path is read from ShareState
 * before an item is tapped. It is then checked against the written file and against ShareManager.
 */
package com.baidu.browser.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.MotionEvent;

import com.baidu.browser.core.ui.BdPopMenu;
import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browserhd.inter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;
import unnamed.BrowserFrame;
import unnamed.ShareManager;
import unnamed.ShareState;

/** A page screenshot from the main menu or the page's long press, then saved or shared from the menu it brings up. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IconDatabaseShadow.class)
public class ScreenshotTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        SettingsJobsTest.freshProcess();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = BrowserLauncher.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Menu → screenshot; the panel comes up with the save / share menu over it. */
    private static BdPopMenu screenshot(BrowserFrame frame) {
        frame.showMenu();
        frame.popupMenu.getContentView().findViewById(R.id.save_screenshot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, frame.getScreenshotMenuLayout().getVisibility());
        // The pop menu layout's current menu is the save and share menu that came up with the
        // panel.
        return frame.getPopMenuLayout().getCurrentMenu();
    }

    /** A finger on the menu's item at index. */
    private static void tapItem(BdPopMenu menu, int index) {
        View item = menu.getChildAt(index);
        long down = SystemClock.uptimeMillis();
        // The item gets a down event and then an up event at (1,1) with the same timestamp, passed
        // straight to its onTouchEvent.
        item.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        item.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuScreenshotIsSavedOrShared() throws Exception {
        BrowserActivity activity = BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        frame.loadUrl(server.url() + "/index.html");
        shadowOf(Looper.getMainLooper()).idle();

        BdPopMenu menu = screenshot(frame);
        // Read before saving, because the save writes the image to this path.
        String path = ShareState.getInstance().imagePath;
        tapItem(menu, 0);
        // A non-empty file shows the image was written. The panel then hides, and the toast naming
        // the path, posted from another thread, is polled for.
        assertTrue(new File(path).length() > 0);
        assertEquals(View.GONE, frame.getScreenshotMenuLayout().getVisibility());
        assertTrue(TestViews.waitFor(() ->
                (activity.getString(R.string.download_info_path) + path).equals(ShadowToast.getTextOfLatestToast())));

        // a long press on the page offers the screenshot too, and its panel keeps the same menu
        Thread.sleep(2);
        BdExploreView page = frame.getCurrentTab().getExploreView();
        // Sends command 0 through the page's chrome client, which opens the long-press menu that
        // TestViews.tapMenuItem picks the screenshot entry from.
        page.mWebPoolChromeClient.onJsBridgeCommand(page, 0, null, null);
        TestViews.tapMenuItem(frame, activity.getString(R.string.menu_screenshot));
        assertEquals(View.VISIBLE, frame.getScreenshotMenuLayout().getVisibility());
        menu = frame.getPopMenuLayout().getCurrentMenu();
        // Read again for this second screenshot before sharing.
        String shared = ShareState.getInstance().imagePath;
        tapItem(menu, 1);
        assertTrue(new File(shared).length() > 0);
        assertEquals(shared, ShareManager.getInstance().imagePath);
        assertTrue(ShareManager.getInstance().shareDialog.isShowing());
    }

    @Test
    public void withoutStorageNoScreenshotIsTaken() throws Exception {
        // Removed before launch, overriding the mounted state that startServer set.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        BrowserActivity activity = BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();

        frame.showMenu();
        frame.popupMenu.getContentView().findViewById(R.id.save_screenshot).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.showedToast(activity.getString(R.string.sdcard_no_exist)));
        assertEquals(View.GONE, frame.getScreenshotMenuLayout().getVisibility());
        // Neither the panel nor a pop menu appears; the attempt ends with the no-storage toast.
        assertNull(frame.getPopMenuLayout().getCurrentMenu());
    }
}

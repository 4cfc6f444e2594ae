/*
 * Robolectric tests of saving the shown page for offline reading and of the panel's Offline tab.
 * The host is set up with a mounted SD card and an active Wi-Fi network, and the read_later table
 * is emptied before each test. The offline_link menu item saves the page through the shadow's
 * saveWebArchive, which writes the served bytes to the path that ArchiveStore records. The
 * quit_page item brings up the panel, whose OfflineReader holds the list as child 0. Rows are
 * opened by clicks and deleted through the long-press menu. Deletion completes on background work,
 * so waitForTasks is used before the disk and the store are checked.
 */
package com.baidu.browser.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.BrowserLauncher;
import com.baidu.browser.inter.TestViews;
import com.baidu.browserhd.inter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;
import unnamed.ArchiveStore;
import unnamed.BrowserDbHelper;
import unnamed.BrowserFrame;
import unnamed.CustomAlertDialog;

/** Saving the shown page for offline reading, and the Offline tab of the panel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageEngineShadow.class)
public class OfflineTest {
    private StandInServer server;
    private BrowserFrame frame;

    @Before
    public void start() throws Exception {
        server = BrowserLauncher.startServer();
        // the host: an SD card is in and the device is on Wi-Fi (the menu offers no offline
        // saving on mobile data)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The network info reports Wi-Fi with subtype 0, marked available and connected.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        BrowserLauncher.launch(null);
        frame = BrowserActivity.getBrowserController();
        // the database helper outlives a test in this JVM: each test starts with no saved pages
        BrowserDbHelper.getInstance().getWritableDatabase().delete("read_later", null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Opens the popup menu, clicks the item with the given id and drains the main looper; the
     * tests use quit_page to bring up the offline list.
     */
    private void chooseMainMenu(int id) {
        frame.showMenu();
        frame.popupMenu.getContentView().findViewById(id).performClick();
        PanelTouch.idle();
    }

    /** Runs the main looper until background tasks have answered. */
    private static void waitForTasks() throws InterruptedException {
        // Twenty rounds of a 30 ms real sleep followed by a looper idle, about 600 ms in all: the
        // sleep lets worker threads run, and the idle delivers what they posted.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theMenuSavesThePageWhichTheOfflineTabListsOpensAndDeletes() throws Exception {
        String page = server.url() + "/index.html";
        PanelTouch.openPage(frame, page, "Portal page");

        chooseMainMenu(R.id.offline_link);
        // The toast text is compared with the string resource, so this checks that a fresh save
        // succeeded.
        assertEquals(frame.getAppContext().getString(R.string.period_save_success),
                ShadowToast.getTextOfLatestToast());
        // The store's record gives the path to which the shadow copied the page.
        File saved = new File(ArchiveStore.getInstance().getByUrl(page).filePath);
        assertTrue(saved.isFile());

        chooseMainMenu(R.id.quit_page);
        OfflineReader reader = frame.getBookmarkPanel().getOfflineReader();
        ListView list = (ListView) reader.getChildAt(0);
        assertTrue(list.isShown());
        assertEquals(1, list.getAdapter().getCount());
        // A null convert view makes the adapter build a fresh row, from which the title is read.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Portal page", ((TextView) row.findViewById(R.id.favesItemTitle)).getText().toString());

        list.performItemClick(row, 0, 0);
        PanelTouch.idle();
        // An intact saved copy is opened as its file URI, not as the original address.
        assertEquals(Uri.fromFile(saved).toString(), frame.getCurrentTab().getExploreView().getUrl());

        chooseMainMenu(R.id.quit_page);
        // The long-click listener is called directly rather than through a touch; menu item 1
        // removes this single entry, its file and its store record.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        PanelTouch.idle();
        TestViews.tapMenuItem(frame, 1);
        waitForTasks();
        assertFalse(saved.exists());
        assertFalse(ArchiveStore.getInstance().containsUrl(page));
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * Row order isn't fixed, so rows are searched by title; a missing title throws AssertionError
     * and fails the test.
     */
    private static int rowTitled(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.favesItemTitle)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void savingAgainReplacesAGoneFileOpensTheLivePageAndDeleteAllEmptiesTheTab() throws Exception {
        String portal = server.url() + "/index.html";
        String about = server.url() + "/browser/intropage/index.htm";
        PanelTouch.openPage(frame, portal, "Portal page");
        chooseMainMenu(R.id.offline_link);
        // Saving the same page a second time gives the update toast and keeps a single record.
        chooseMainMenu(R.id.offline_link);
        assertEquals(frame.getAppContext().getString(R.string.open_offline_file_update_success),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, ArchiveStore.getInstance().getAll().size());
        PanelTouch.openPage(frame, about, "About page");
        chooseMainMenu(R.id.offline_link);
        File aboutFile = new File(ArchiveStore.getInstance().getByUrl(about).filePath);

        // The portal's file is removed behind the store's back, so its record still points at a
        // missing file.
        assertTrue(new File(ArchiveStore.getInstance().getByUrl(portal).filePath).delete());
        chooseMainMenu(R.id.quit_page);
        ListView list = (ListView) frame.getBookmarkPanel().getOfflineReader().getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        int gone = rowTitled(list, "Portal page");
        list.performItemClick(list.getAdapter().getView(gone, null, list), gone, 0);
        PanelTouch.idle();
        // A record whose file is gone opens the live address instead and shows the not-exist
        // toast.
        assertEquals(portal, frame.getCurrentTab().getExploreView().getUrl());
        assertEquals(frame.getAppContext().getString(R.string.str_favorite_file_not_exist),
                ShadowToast.getTextOfLatestToast());

        // long press, "delete all" (item 2), confirmed
        chooseMainMenu(R.id.quit_page);
        // Any row will do here, since the menu item used deletes every entry.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        TestViews.tapMenuItem(frame, 2);
        ((CustomAlertDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        waitForTasks();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(ArchiveStore.getInstance().getAll().isEmpty());
        // Delete-all also removes the remaining page's file from disk.
        assertFalse(aboutFile.exists());
    }
}

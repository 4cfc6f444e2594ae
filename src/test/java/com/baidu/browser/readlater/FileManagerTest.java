/*
 * Drives BdFileManagerActivity over a folder tree on mounted external storage under
 * BaiduDownloads/ReadlaterFiles. start writes Trips/Rome with a file inside, Work, and a loose
 * page file, then builds the activity and takes its BdFileExplorerView and that view's child
 * ListView. The helpers act as a user would: open clicks a row, menu long-presses a row and
 * touches a pop menu item by id, and answer fills and confirms the top CustomAlertDialog. Each
 * waits with scanned for the background directory scan, and names then lists the row titles in
 * order.
 */
package com.baidu.browser.readlater;

import static com.baidu.browser.inter.TestViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.browser.core.ui.BdPopMenu;
import com.baidu.browser.core.ui.BdPopMenuItem;
import com.baidu.browser.fileexplorer.BdFileExplorerView;
import com.baidu.browser.fileexplorer.BdFileListItem;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.BrowserLauncher;
import com.baidu.browser.inter.IconDatabaseShadow;
import com.baidu.browserhd.inter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;
import unnamed.CustomAlertDialog;

/** The file manager on the SD card's read-later folder: open, new folder, rename, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IconDatabaseShadow.class)
public class FileManagerTest {
    /**
     * Started in start and stopped after each test; BrowserLauncher needs it for the launch.
     */
    private StandInServer server;
    private File root;
    private BdFileManagerActivity activity;
    private BdFileExplorerView explorer;
    private ListView list;

    @Before
    public void start() throws Exception {
        server = BrowserLauncher.startServer();
        // Storage must read as mounted before the launch and before the folders are made.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The browser is launched first, since menu reads the pop menu from its controller.
        BrowserLauncher.launch(null);
        root = new File(Environment.getExternalStorageDirectory(), "BaiduDownloads/ReadlaterFiles");
        // mkdirs returns false if the folder already exists, so each test must begin without the
        // tree.
        assertTrue(new File(root, "Trips/Rome").mkdirs());
        new FileOutputStream(new File(root, "Trips/Rome/notes.txt")).close();
        assertTrue(new File(root, "Work").mkdirs());
        // A file at root level: the list must leave it out, since only folders are listed.
        new FileOutputStream(new File(root, "page.webarchivexml")).close();

        activity = Robolectric.buildActivity(BdFileManagerActivity.class).setup().get();
        explorer = findExplorer(activity.getWindow().getDecorView());
        // The list is taken as the explorer's child at index 1; another layout order would make
        // this cast fail.
        list = (ListView) explorer.getChildAt(1);
        scanned();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Depth-first walk of the view tree that returns the first BdFileExplorerView, or null.
     */
    private static BdFileExplorerView findExplorer(View view) {
        if (view instanceof BdFileExplorerView) {
            return (BdFileExplorerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BdFileExplorerView found = findExplorer(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the directory scan of the background thread and lays the list out. */
    private void scanned() throws InterruptedException {
        // Ten rounds of a 30 ms sleep and a main looper pass, about 300 ms, give the scan thread
        // time to post and the list time to update.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Row titles joined by commas in adapter order, e.g. Trips,Work; used in asserts and failure
     * messages.
     */
    private String names() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(names.length() > 0 ? "," : "")
                    .append(((BdFileListItem) list.getAdapter().getItem(i)).getTitleStr());
        }
        return names.toString();
    }

    /**
     * Index of the first row with that exact title, or an AssertionError that lists the current
     * rows.
     */
    private int row(String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((BdFileListItem) list.getAdapter().getItem(i)).getTitleStr())) {
                return i;
            }
        }
        throw new AssertionError("no row " + name + " in " + names());
    }

    private void open(String name) throws InterruptedException {
        int i = row(name);
        // getView builds a fresh row view for the click; position i is what the listener acts on.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
        scanned();
    }

    /** Long-presses the row and taps the pop menu's item of that id. */
    private void menu(String name, int id) {
        int i = row(name);
        // The long-click listener is called directly; the menu it opens is read from the browser
        // controller's pop menu layout.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, 0);
        BdPopMenu menu = BrowserActivity.getBrowserController().getPopMenuLayout().getCurrentMenu();
        for (int c = 0; c < menu.getChildCount(); c++) {
            if (menu.getChildAt(c) instanceof BdPopMenuItem && menu.getChildAt(c).getId() == id) {
                View item = menu.getChildAt(c);
                // A down and an up at (1,1) with the same timestamp make a tap in touch events.
                long now = SystemClock.uptimeMillis();
                item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
                item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + id);
    }

    /** Types text into the name field of the dialog on top and confirms it. */
    private void answer(String text) throws InterruptedException {
        // With null the proposed name is kept, as for a delete or a default new name.
        CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.rename_name)).setText(text);
        }
        dialog.getPositiveButton().performClick();
        scanned();
    }

    @Test
    public void foldersOpenAndAreMadeRenamedAndDeleted() throws Exception {
        // the read-later manager lists folders, not files
        assertEquals("Trips,Work", names());
        open("Trips");
        assertEquals("Rome", names());
        // Toolbar child 0 goes back up to the root.
        explorer.mToolBar.getChildAt(0).performClick();
        scanned();
        assertEquals("Trips,Work", names());

        // Toolbar child 2 opens the new-folder dialog.
        explorer.mToolBar.getChildAt(2).performClick();
        answer("Music");
        assertTrue(new File(root, "Music").isDirectory());

        // Menu item 1 renames, reported with file_move_done; item 0 deletes.
        menu("Work", 1);
        answer("Office");
        assertEquals(activity.getString(R.string.file_move_done), ShadowToast.getTextOfLatestToast());

        menu("Trips", 0);
        answer(null);
        assertFalse(new File(root, "Trips").exists());
        // Work now shows as Office, and Trips is gone along with its subfolder.
        assertEquals("Music,Office", names());
    }

    @Test
    public void namesSkipTakenOnesDropForbiddenCharactersAndHiddenFoldersStayOut() throws Exception {
        // A dot folder, to check that hidden folders never show.
        assertTrue(new File(root, ".thumbs").mkdirs());
        String newFolder = activity.getString(R.string.new_folder);
        // With the default name already taken, the dialog proposes that name plus 1.
        assertTrue(new File(root, newFolder).mkdirs());
        explorer.mToolBar.getChildAt(2).performClick();
        CustomAlertDialog create = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        EditText name = (EditText) create.findViewById(R.id.rename_name);
        assertEquals(newFolder + "1", name.getText().toString());
        // Typing a:b*c? leaves abc in the field and raises the invalid-character toast, which
        // waitFor polls for.
        name.setText("a:b*c?");
        assertEquals("abc", name.getText().toString());
        String invalid = activity.getString(R.string.file_name_invalid_char);
        assertTrue(waitFor(() -> invalid.equals(ShadowToast.getTextOfLatestToast())));
        answer(null);
        assertTrue(new File(root, "abc").isDirectory());

        menu("Work", 1);
        // Renaming Work to the taken name Trips fails with file_move_failed and leaves Work in
        // place.
        answer("Trips");
        assertEquals(activity.getString(R.string.file_move_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "Work").isDirectory());
        // The four visible folders in list order, with .thumbs left out.
        assertEquals(newFolder + ",Trips,Work,abc", names());
    }
}

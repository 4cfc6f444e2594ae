/*
 * Robolectric tests that drive the browser's download path from end to end. Each download starts
 * either from a page's download callback or from the daemon's startDownloadTo, and then runs a
 * real HTTP fetch against a local server. The assertions read back the downloads table through
 * DownloadDatabase, the saved bytes, the server's logged requests and headers, and the
 * notifications, toasts and self-drawn lists of the manager. setUp starts the server, registers a
 * mounted card with room, and clears the daemon singleton's view and queue, while tearDown writes
 * the preference singleton's values back. Downloads run on background threads while the main
 * looper is paused, so every wait goes through waitUntil, which idles the looper and sleeps in 50
 * ms steps.
 */
package com.baidu.browser.inter;

import static com.baidu.browser.inter.TestViews.find;
import static com.baidu.browser.inter.TestViews.tapMenuItem;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.browser.downloads.BdDownloadToastLikeView;
import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.feature.BdFeatureTabButton;
import com.baidu.browser.fileexplorer.BdFileExplorerView;
import com.baidu.browser.fileexplorer.BdFileListItem;
import com.baidu.browser.settings.BrowserPreferenceActivity;
import com.baidu.browser.webkit.BdT5CallBack;
import com.baidu.browserhd.inter.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import unnamed.BrowserFrame;
import unnamed.CustomAlertDialog;
import unnamed.DirectoryProvider;
import unnamed.DownloadDaemon;
import unnamed.DownloadDatabase;
import unnamed.DownloadTask2;
import unnamed.DownloadTaskStore;
import unnamed.FeatureManager;
import unnamed.ServerConfig;

/**
 * The download jobs: a file from a page (name and folder asked), downloads run by DownloadDaemon
 * (queue, parallel limit, resume, database), the download manager, progress and notifications,
 * finished-download actions and the download preferences. Downloads run for real over HTTP
 * against the stand-in server; the device has mounted storage with free space. Native graphics give
 * texts their true widths, on which the screens' layouts depend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IconDatabaseShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadJobsTest {
    /**
     * Paths on the test server: the tests expect 20000 bytes for GUIDE and 30000 for ATLAS, as
     * their total_bytes checks show.
     */
    private static final String GUIDE = "/downloads/guide.pdf";
    private static final String ATLAS = "/downloads/atlas.zip";

    /**
     * A new server per test, made in setUp and stopped in tearDown. Its request log is how the
     * tests check the Range and Referer headers the downloads sent.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = BrowserLauncher.startServer();
        // The card gets 100000 blocks with 90000 free and available. The no-space case later swaps
        // in 2 free blocks out of 100, then puts these numbers back.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        // Runs only when appContext is set, so the daemon singleton is not touched here before any
        // launch has made it.
        if (DownloadDaemon.appContext != null) {
            // The daemon outlives the activity of an earlier test: it forgets that one's manager
            // and queue.
            DownloadDaemon.getInstance().clearDownloadView();
            DownloadDaemon.getInstance().cancelAllTasks();
        }
    }

    @After
    public void tearDown() {
        server.stop();
        // Same guard as in setUp. The tests that change these values are: maxDownloads in the
        // limit and preferences tests, toastTip in the failure and preferences tests, and savePath
        // through the preferences folder chooser.
        if (DownloadDaemon.appContext != null) {
            // The download preferences live in a singleton: the next test starts from the defaults.
            DirectoryProvider prefs = DirectoryProvider.getInstance();
            prefs.maxDownloads = 3;
            prefs.soundTip = true;
            prefs.toastTip = true;
            prefs.savePath = "/ExampleDownloads";
        }
    }

    @Test
    public void fileFromAPageIsSavedUnderTheNameAndFolderChosenInTheSaveDialog() throws Exception {
        BrowserFrame frame = openPage();
        // The subfolder must exist before the save dialog so that its folder chooser can list it;
        // mkdirs returns false if the folder is already there.
        File books = new File(saveFolder(), "books");
        assertTrue(books.mkdirs());

        // Calls the web view's DownloadListener directly with a content length of 20000. The
        // rename dialog that follows is waited for rather than read at once.
        pageWebView(frame).onDownloadStart(server.url() + GUIDE, "ua", null, "application/pdf", 20000);

        CustomAlertDialog saveAs = waitForDialog(R.string.downloads_dialog_rename_title);
        EditText name = saveAs.findViewById(R.id.downloads_dialog_edittext);
        TextView folder = saveAs.findViewById(R.id.downloads_dialog_path);
        assertEquals("guide.pdf", name.getText().toString());
        assertEquals(saveFolder().getPath(), folder.getText().toString());
        // The name is edited before the folder is changed, so the edit must survive the chooser
        // round trip. The button opens the chooser, which is then taken as the latest dialog.
        name.setText("manual.pdf");
        click(saveAs.findViewById(R.id.downloads_dialog_button));
        CustomAlertDialog chooser = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        openFolder(chooser, "books");
        click(chooser.getPositiveButton());
        // After the chooser's positive button, the save dialog's path text holds the subfolder;
        // only the save dialog's own positive button starts the download.
        assertEquals(books.getPath(), folder.getText().toString());
        click(saveAs.getPositiveButton());

        File saved = new File(books, "manual.pdf");
        // The row is matched by its final path under books, so status 200 here also shows the .tmp
        // was renamed. total_bytes carries the length given to onDownloadStart.
        ContentValues row = waitForRow(saved, 200);
        assertArrayEquals(served(GUIDE), Files.readAllBytes(saved.toPath()));
        assertEquals(server.url() + GUIDE, row.getAsString("uri"));
        assertEquals(20000, (int) row.getAsInteger("total_bytes"));
        assertTrue(frame.isUrlPrefixEnabled());
    }

    @Test
    public void savingAnImageFromTheLongPressMenuNeedsNoDialogAndKeepsTheEarlierCopy() throws Exception {
        BrowserFrame frame = openPage();
        String page = frame.getCurrentTab().getCurrentUrl();
        String image = "/images/splash/splash.png";

        File first = new File(saveFolder(), "splash.png");
        File second = new File(saveFolder(), "splash(1).png");
        // The same image is saved twice. The second copy gets "(1)" before the extension instead
        // of overwriting the first, and each pass waits for its own file's row before the next
        // request.
        for (File copy : new File[] {first, second}) {
            BdExploreView view = frame.getCurrentTab().getExploreView();
            // Feeds the page's bridge command 5 with the image address, then taps item 5 of the
            // menu that follows, as a long press on the image would.
            view.mWebPoolChromeClient.onJsBridgeCommand(view, 5, server.url() + image, null);
            tapMenuItem(frame, 5);
            waitForRow(copy, 200);
        }

        // No save dialog is shown here, unlike the page-download path; the latest dialog is not a
        // CustomAlertDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        assertArrayEquals(served(image), Files.readAllBytes(first.toPath()));
        assertArrayEquals(served(image), Files.readAllBytes(second.toPath()));
        // Exactly two requests, each carrying the page's URL as its Referer.
        List<StandInServer.Request> requests = server.requests(image);
        assertEquals(2, requests.size());
        for (StandInServer.Request request : requests) {
            assertEquals(page, request.headers.get("referer"));
        }
        assertTrue(frame.isUrlPrefixEnabled());
    }

    @Test
    public void downloadsStartedTogetherRunSideBySideAndLeaveTheQueueWithTheirRows() throws Exception {
        BrowserLauncher.launch(null);
        DownloadDaemon daemon = DownloadDaemon.getInstance();

        // A null second argument saves under the preference folder, named after the last part of
        // the URL path (guide.pdf, atlas.zip).
        daemon.startDownloadTo(server.url() + GUIDE, null);
        daemon.startDownloadTo(server.url() + ATLAS, null);

        File guide = new File(saveFolder(), "guide.pdf");
        File atlas = new File(saveFolder(), "atlas.zip");
        assertEquals(20000, (int) waitForRow(guide, 200).getAsInteger("total_bytes"));
        assertEquals(30000, (int) waitForRow(atlas, 200).getAsInteger("total_bytes"));
        assertArrayEquals(served(GUIDE), Files.readAllBytes(guide.toPath()));
        assertArrayEquals(served(ATLAS), Files.readAllBytes(atlas.toPath()));
        // The task count must drop to 0 once both rows are finished, so finished tasks leave the
        // daemon's queue.
        waitUntil(() -> daemon.getTaskCount() == 0);
    }

    @Test
    public void overTheParallelLimitADownloadWaitsAndThenResumesFromItsPartialFile() throws Exception {
        BrowserLauncher.launch(null);
        DownloadDaemon daemon = DownloadDaemon.getInstance();
        // With the limit at 1 and GUIDE held by the server, GUIDE takes the only slot. ATLAS
        // starts only after GUIDE's row exists, which fixes the order of the two.
        DirectoryProvider.getInstance().maxDownloads = 1;
        server.hold(GUIDE);
        File guide = new File(saveFolder(), "guide.pdf");
        File atlas = new File(saveFolder(), "atlas.zip");

        daemon.startDownloadTo(server.url() + GUIDE, null);
        waitUntil(() -> row(guide) != null);
        daemon.startDownloadTo(server.url() + ATLAS, null);

        // The second download still fetches some bytes before it stops: its row reaches status 193
        // with control 1, and its .tmp holds between 0 and 30000 bytes while GUIDE stays at 190.
        ContentValues waiting = waitForRow(atlas, 193);
        assertEquals(1, (int) waiting.getAsInteger("control"));
        long partial = new File(atlas.getPath() + ".tmp").length();
        assertTrue(partial > 0 && partial < 30000);
        assertEquals(190, (int) row(guide).getAsInteger("status"));

        // Releasing GUIDE frees the slot and ATLAS resumes. Its second request asks for the rest,
        // e.g. "bytes=12000-" after a 12000-byte part, while the first request had no Range.
        server.release(GUIDE);
        waitForRow(guide, 200);
        waitForRow(atlas, 200);
        assertArrayEquals(served(ATLAS), Files.readAllBytes(atlas.toPath()));
        List<StandInServer.Request> requests = server.requests(ATLAS);
        assertEquals(2, requests.size());
        assertNull(requests.get(0).headers.get("range"));
        assertEquals("bytes=" + partial + "-", requests.get(1).headers.get("range"));
    }

    @Test
    public void failedDownloadsLeaveNoFileAndAFailedRowIsReportedInTheStatusBar() throws Exception {
        BrowserFrame frame = openPage();
        DownloadDaemon daemon = DownloadDaemon.getInstance();
        String missing = "/downloads/missing.pdf";

        // A file the server does not have: nothing is written and the task leaves the queue.
        daemon.startDownloadTo(server.url() + missing, null);
        // The missing path is requested once and the queue empties. The save folder stays empty,
        // so no partial file is left behind.
        waitUntil(() -> server.requests(missing).size() == 1 && daemon.getTaskCount() == 0);
        assertEquals(0, saveFolder().list().length);

        // No room left on the card: the user is told (with the end-of-download tips off, the
        // warning is the last toast), nothing is written.
        DirectoryProvider.getInstance().toastTip = false;
        // 100 blocks with only 2 free, far below GUIDE's size. The stats are restored right after
        // the check so that the third case has room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 2, 2);
        daemon.startDownloadTo(server.url() + GUIDE, null);
        String noSpace = BrowserActivity.activeInstance.getString(R.string.no_enough_space);
        waitUntil(() -> noSpace.equals(ShadowToast.getTextOfLatestToast()) && daemon.getTaskCount() == 0);
        assertEquals(0, saveFolder().list().length);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);

        // The chosen folder is gone when the user confirms: the row ends failed, without a file,
        // and the status bar says so until the user taps the notice.
        pageWebView(frame).onDownloadStart(server.url() + GUIDE, "ua", null, "application/pdf", 20000);
        CustomAlertDialog saveAs = waitForDialog(R.string.downloads_dialog_rename_title);
        File folder = saveFolder();
        // The folder is replaced by a plain file of the same name after the dialog has opened, so
        // the path the dialog holds can no longer hold files.
        assertTrue(folder.delete() && folder.createNewFile());
        click(saveAs.getPositiveButton());
        // Looked up by URI because the failed row has no _data path for row(File) to match; 492 is
        // the status this test expects for it.
        ContentValues failed = waitForUriRow(server.url() + GUIDE, 492);
        assertNull(failed.getAsString("_data"));
        int id = failed.getAsInteger("_id");
        Notification notice = waitForNotice(id, R.string.notification_download_failed);
        // getSavedIntent gives the broadcast that the notice's PendingIntent wraps. Sending it by
        // hand and idling the looper runs the receiver, which must cancel the notice.
        Intent tapped = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals("baidu.intent.action.DOWNLOAD_FAILURE", tapped.getAction());
        BrowserActivity.activeInstance.sendBroadcast(tapped);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications().getNotification(id));
    }

    @Test
    public void theManagerOpensRenamesAndDeletesAFinishedDownload() throws Exception {
        BrowserActivity browser = BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        File guide = new File(saveFolder(), "guide.pdf");
        DownloadDaemon.getInstance().startDownloadTo(server.url() + GUIDE, null);
        waitForRow(guide, 200);

        frame.showDownloadView();
        // Index 1 of cellLists is the finished list. A tap at x 1 on the guide's row opens the
        // file with ACTION_VIEW, its file URI and the PDF type.
        View finished = cellLists(frame).get(1);
        tap(finished, finishedIndex(guide), 1);
        Intent open = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(guide), open.getData());
        assertEquals("application/pdf", open.getType());

        // A long press and then menu item 3 open the rename dialog. Renaming moves the file, keeps
        // its bytes and updates the row's title.
        longPress(finished, finishedIndex(guide));
        tapMenuItem(frame, 3);
        CustomAlertDialog rename = waitForDialog(R.string.menu_rename);
        ((EditText) rename.findViewById(R.id.rename_name)).setText("handbook.pdf");
        click(rename.getPositiveButton());
        File handbook = new File(saveFolder(), "handbook.pdf");
        assertFalse(guide.exists());
        assertArrayEquals(served(GUIDE), Files.readAllBytes(handbook.toPath()));
        assertEquals("handbook.pdf", row(handbook).getAsString("title"));
        // Waits for everything posted to the daemon's handler so far, so the database and list are
        // settled before handbook's row is looked up.
        drainDaemon();

        longPress(finished, finishedIndex(handbook));
        tapMenuItem(frame, 0);
        CustomAlertDialog delete = waitForDialog(R.string.common_tip_title);
        ListView withFile = find(delete.getWindow().getDecorView(), ListView.class);
        // Clicking item 0 of the delete dialog's list before confirming makes the delete remove
        // the file as well as the row.
        withFile.performItemClick(withFile.getAdapter().getView(0, null, withFile), 0, 0);
        click(delete.getPositiveButton());
        assertNull(row(handbook));
        assertFalse(handbook.exists());
    }

    @Test
    public void backClosesTheManagerWithoutAskingToExit() throws Exception {
        BrowserActivity browser = BrowserLauncher.launch(null);
        BrowserActivity.getBrowserController().showDownloadView();
        View manager = DownloadDaemon.getInstance().getDownloadView();

        // Back with the manager open must detach the manager from its parent and clear the
        // daemon's reference, without showing any dialog such as an exit prompt.
        TestViews.pressBack(browser);

        assertNull(manager.getParent());
        assertNull(DownloadDaemon.getInstance().getDownloadView());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theManagerListsRunningAboveFinishedDownloadsByNameInRowsApartAndItsFilesTabShowsTheFolder() throws Exception {
        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        DownloadDaemon.getInstance().startDownloadTo(server.url() + GUIDE, null);
        waitForRow(new File(saveFolder(), "guide.pdf"), 200);
        // GUIDE has finished by now; ATLAS is held so that it is still running while the manager
        // is drawn.
        server.hold(ATLAS);
        DownloadDaemon.getInstance().startDownloadTo(server.url() + ATLAS, null);
        waitUntil(() -> row(new File(saveFolder(), "atlas.zip")) != null);

        frame.showDownloadView();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> lists = cellLists(frame);
        // Each row draws two texts, so two texts mean a single running row, with the name first.
        List<String> running = drawnTexts(lists.get(0));
        assertEquals(2, running.size());
        assertEquals("atlas.zip", running.get(0));
        assertEquals("guide.pdf", drawnTexts(lists.get(1)).get(0));

        View manager = DownloadDaemon.getInstance().getDownloadView();
        View explorer = find(manager, BdFileExplorerView.class);
        ((ViewGroup) find(manager, BdFeatureTabButton.class).getParent()).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The manager is drawn into a bitmap of its own size. The explorer must then start at x 0
        // on screen and list guide.pdf.
        manager.draw(new Canvas(Bitmap.createBitmap(manager.getWidth(), manager.getHeight(), Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        explorer.getLocationOnScreen(at);
        assertEquals(0, at[0]);
        assertNotNull(TestViews.text(explorer, "guide.pdf"));
        // Lets the held ATLAS response finish before tearDown stops the server.
        server.release(ATLAS);
    }

    @Test
    public void aDownloadFinishingInTheOpenManagerMovesToTheTopOfTheFinishedListAndADeletedRowLeavesIt() throws Exception {
        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        File atlas = new File(saveFolder(), "atlas.zip");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        DownloadDaemon.getInstance().startDownloadTo(server.url() + GUIDE, null);
        ContentValues guide = waitForRow(new File(saveFolder(), "guide.pdf"), 200);
        // The finished row's second line is the lastmod date, three spaces, and the size in KB to
        // two decimals: 20000 / 1024 = 19.53 and 30000 / 1024 = 29.30.
        String guideInfo = day.format(new Date(guide.getAsLong("lastmod"))) + "   19.53KB";
        server.hold(ATLAS);
        DownloadDaemon.getInstance().startDownloadTo(server.url() + ATLAS, null);
        waitUntil(() -> row(atlas) != null);
        frame.showDownloadView();

        server.release(ATLAS);
        String atlasInfo = day.format(new Date(waitForRow(atlas, 200).getAsLong("lastmod"))) + "   29.30KB";
        // Polls the drawn lists rather than the database. The running list must be empty (height
        // 0) and the finished list two rows tall, with ATLAS above GUIDE because the latest
        // finished download comes first.
        waitUntil(() -> cellLists(frame).get(0).getHeight() == 0 && cellLists(frame).get(1).getHeight() == 2 * rowHeight()
                && drawnTexts(cellLists(frame).get(1)).equals(Arrays.asList("atlas.zip", atlasInfo, "guide.pdf", guideInfo)));

        // Row 0 is ATLAS. Menu item 0 and the tip dialog's positive button delete its row, here
        // without ticking the file option, and the list shrinks to GUIDE's single row.
        longPress(cellLists(frame).get(1), 0);
        tapMenuItem(frame, 0);
        click(waitForDialog(R.string.common_tip_title).getPositiveButton());
        waitUntil(() -> cellLists(frame).get(1).getHeight() == rowHeight()
                && drawnTexts(cellLists(frame).get(1)).equals(Arrays.asList("guide.pdf", guideInfo)));
    }

    @Test
    public void pausingInTheManagerKeepsThePartAndResumingAfterARestartAsksOnlyForTheRest() throws Exception {
        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        File atlas = new File(saveFolder(), "atlas.zip");
        server.hold(ATLAS);
        DownloadDaemon.getInstance().startDownloadTo(server.url() + ATLAS, null);
        waitUntil(() -> row(atlas) != null);

        frame.showDownloadView();
        View running = cellLists(frame).get(0);
        int index = taskIndex(server.url() + ATLAS);
        // A tap near the row's right edge, at width minus 1 but never below 1, pauses the task,
        // after which the row's control turns 1.
        tap(running, index, Math.max(1, running.getWidth() - 1));
        waitUntil(() -> row(atlas).getAsInteger("control") == 1);
        // Released only after the pause, so the held response ends without completing the file,
        // leaving status 193 and a partial .tmp.
        server.release(ATLAS);
        waitForRow(atlas, 193);
        long partial = new File(atlas.getPath() + ".tmp").length();
        assertTrue(partial > 0 && partial < 30000);

        // The browser is started again: the paused download is back in the manager from its row.
        DownloadDaemon.getInstance().tasks.clear();
        DownloadDaemon.getInstance().clearDownloadView();
        FeatureManager.instance = null;
        BrowserLauncher.launch(null);
        frame = BrowserActivity.getBrowserController();
        frame.showDownloadView();
        running = cellLists(frame).get(0);
        index = taskIndex(server.url() + ATLAS);
        // The same right-edge tap resumes the task. The second logged request must then ask only
        // for the bytes after the partial length.
        tap(running, index, Math.max(1, running.getWidth() - 1));
        waitForRow(atlas, 200);
        assertArrayEquals(served(ATLAS), Files.readAllBytes(atlas.toPath()));
        assertEquals("bytes=" + partial + "-", server.requests(ATLAS).get(1).headers.get("range"));
    }

    @Test
    public void progressShowsInTheToolbarToastBarAndStatusBarAndTheFinishedNoticeOpensTheFile() throws Exception {
        BrowserFrame frame = openPage();
        server.hold(GUIDE);
        // GUIDE is held so that the progress indicators can be checked while the download is still
        // running.
        pageWebView(frame).onDownloadStart(server.url() + GUIDE, "ua", null, "application/pdf", 20000);
        click(waitForDialog(R.string.downloads_dialog_rename_title).getPositiveButton());
        assertNotNull(find(frame.getWindowView(), BdDownloadToastLikeView.class));

        File guide = new File(saveFolder(), "guide.pdf");
        waitUntil(() -> row(guide) != null);
        int id = row(guide).getAsInteger("_id");
        Notification running = notifications().getNotification(id);
        // The running notice uses the row's _id as its id, carries the ongoing flag, and its tap
        // intent has the action "ViewDownload".
        assertTrue((running.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("ViewDownload", shadowOf(running.contentIntent).getSavedIntent().getAction());
        assertTrue(frame.isUrlPrefixEnabled());
        frame.showMenu();
        // The menu's task_count reads 1 for the single running download.
        assertEquals("1", ((TextView) frame.popupMenu.getContentView().findViewById(R.id.task_count)).getText());
        frame.hideMenu();

        server.release(GUIDE);
        waitForRow(guide, 200);
        Notification done = waitForNotice(id, R.string.notification_download_complete);
        // The finishing toast's text starts with the file name; String.valueOf turns a missing
        // toast into "null" so the check just keeps waiting.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("guide.pdf"));
        Intent tapped = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals("baidu.intent.action.DOWNLOAD_OPEN", tapped.getAction());
        BrowserActivity.activeInstance.sendBroadcast(tapped);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications().getNotification(id));
        // The file is opened from the application context, so the test reads the application's
        // shadow, not the activity's.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(guide), open.getData());
    }

    @Test
    public void aFinishedApkAsksToInstallAndOkOpensTheInstaller() throws Exception {
        BrowserActivity browser = BrowserLauncher.launch(null);
        File apk = new File(saveFolder(), "reader.apk");
        DownloadDaemon.getInstance().startDownloadTo(server.url() + "/downloads/reader.apk", null);
        waitForRow(apk, 200);

        // Once the APK row has finished, a prompt dialog appears. Its positive button starts
        // ACTION_VIEW on the file with the package-archive type.
        CustomAlertDialog prompt = waitForDialog(R.string.common_prompt_title);
        click(prompt.getPositiveButton());

        Intent install = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void downloadPreferencesChooseTheFolderTheParallelCountAndTheToast() throws Exception {
        BrowserActivity browser = BrowserLauncher.launch(null);
        File books = new File(saveFolder(), "books");
        assertTrue(books.mkdirs());
        BrowserPreferenceActivity settings = openSettings(browser);
        // s_download opens the download section. The three rows below it set the folder and the
        // parallel count, and toggle the text tip off.
        click(settings.findViewById(R.id.s_download));

        click(settings.findViewById(R.id.pref_download_path_setting));
        CustomAlertDialog chooser = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        openFolder(chooser, "books");
        click(chooser.getPositiveButton());
        click(settings.findViewById(R.id.pref_download_task_limit_setting));
        CustomAlertDialog count = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        ListView values = find(count.getWindow().getDecorView(), ListView.class);
        // Item 0 of the count list gives a limit of 1, as both the value text and maxDownloads
        // then show.
        values.performItemClick(values.getAdapter().getView(0, null, values), 0, 0);
        click(count.getPositiveButton());
        click(settings.findViewById(R.id.pref_download_text_notify_setting));

        TextView path = settings.findViewById(R.id.pref_download_path_setting_value);
        assertEquals(books.getPath(), path.getText().toString());
        // the row's label stays drawn beside a long path
        View label = ((ViewGroup) settings.findViewById(R.id.pref_download_path_setting)).getChildAt(0);
        assertTrue(label.getWidth() > 0 && label.getRight() <= path.getLeft());
        assertEquals("1", ((TextView) settings.findViewById(R.id.pref_download_task_limit_setting_value)).getText().toString());
        assertEquals(1, DirectoryProvider.getInstance().maxDownloads);
        // Toasts are cleared before the download. After the completion notice and a further second
        // of running, none may appear, since the text tip is off.
        ShadowToast.reset();
        DownloadDaemon.getInstance().startDownloadTo(server.url() + GUIDE, null);
        int id = waitForRow(new File(books, "guide.pdf"), 200).getAsInteger("_id");
        waitForNotice(id, R.string.notification_download_complete);
        settle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void theEnginePackageDownloadsAsAPluginTheStoreTracksAndItsOwnCallbackEnds() throws Exception {
        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        DownloadTaskStore store = DownloadTaskStore.getInstance();
        // The package address, as the update answer names it.
        ServerConfig.getInstance().updateTypeUrl = server.url() + ATLAS;
        server.hold(ATLAS);
        try {
            // Store task 0 exists as soon as the update call returns. The row's notificationclass
            // marks the download, and no notice is posted under its _id.
            frame.updateZeus(true, true);
            assertTrue(store.hasTask(0));
            File engine = new File(saveFolder(), "atlas.zip");
            waitUntil(() -> row(engine) != null);
            assertEquals("zeus", row(engine).getAsString("notificationclass"));
            // A quiet download: no progress notice in the status bar.
            assertNull(notifications().getNotification(row(engine).getAsInteger("_id")));

            server.release(ATLAS);
            // When ATLAS is released, the install dialog appears, the store drops task 0, and the
            // callback's static path points at the saved file.
            waitForDialog(R.string.kernel_install_title);
            assertFalse(store.hasTask(0));
            assertEquals(engine.getPath(), BdT5CallBack.sZeusPath);
        } finally {
            ServerConfig.getInstance().updateTypeUrl = null;
        }
    }

    // ------------------------------------------------------------------ helpers

    /** The folder downloads are saved in (download preferences). */
    private static File saveFolder() {
        // Resolved from the preference singleton on each call, so it follows a folder changed in
        // the preferences test.
        return new File(DirectoryProvider.getInstance().getResolvedSavePath());
    }

    private static ShadowNotificationManager notifications() {
        // Shadow of the app's NotificationManager. Notices are looked up by id, which the tests
        // take from the row's _id.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Waits for the status-bar notice id to carry the caption (finished or failed), returns it. */
    private static Notification waitForNotice(int id, int caption) throws InterruptedException {
        String text = BrowserActivity.activeInstance.getString(caption);
        // String.valueOf turns missing content text into "null", so a notice without text simply
        // fails to match and the wait goes on.
        waitUntil(() -> notifications().getNotification(id) != null
                && text.equals(String.valueOf(shadowOf(notifications().getNotification(id)).getContentText())));
        return notifications().getNotification(id);
    }

    /** Menu → settings: the settings activity the browser menu starts. */
    private static BrowserPreferenceActivity openSettings(BrowserActivity browser) {
        BrowserFrame frame = BrowserActivity.getBrowserController();
        frame.showMenu();
        // The menu's setting item starts the preference activity by intent. That intent is built
        // into a real activity with setup, so its views exist.
        frame.popupMenu.getContentView().findViewById(R.id.setting).performClick();
        Intent started = shadowOf(browser).getNextStartedActivity();
        return Robolectric.buildActivity(BrowserPreferenceActivity.class, started).setup().get();
    }

    /** The download manager's two self-drawn lists: in progress (0) and finished (1). */
    private static List<View> cellLists(BrowserFrame frame) {
        List<View> lists = new ArrayList<>();
        // Views are matched by simple class name. Exactly two must be found, otherwise the
        // assertion fails rather than a wrong list being returned.
        collect(DownloadDaemon.getInstance().getDownloadView(), "CellScrollView", lists);
        assertEquals(2, lists.size());
        return lists;
    }

    private static void collect(View view, String className, List<View> found) {
        // Depth-first, parent before children; a matching ViewGroup is still searched, so nested
        // matches are also collected.
        if (view.getClass().getSimpleName().equals(className)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), className, found);
            }
        }
    }

    /** The texts a download list draws, in order: two a row (name, then progress or date), each inside its row. */
    private static List<String> drawnTexts(View list) {
        List<String> texts = new ArrayList<>();
        // A Canvas subclass that records drawText calls instead of painting. Only the
        // four-argument String overload is caught, so texts drawn through other overloads are not
        // recorded.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Texts come two per row, so text n belongs to row n / 2; for text 2, the top is 1
                // × rowHeight. The text's top (baseline minus size) and bottom (baseline plus
                // descent) must both lie inside that row.
                int top = texts.size() / 2 * rowHeight();
                assertTrue(text, y - paint.getTextSize() >= top && y + paint.descent() <= top + rowHeight());
                texts.add(text);
            }
        });
        return texts;
    }

    /** Where the finished row of file stands in the finished list (latest first). */
    private static int finishedIndex(File file) {
        // Returns the cursor position of the first row whose _data equals the path, and that
        // position is used directly as the finished list's row index.
        Cursor cursor = DownloadDatabase.getInstance().queryOrdered();
        try {
            while (cursor.moveToNext()) {
                if (file.getPath().equals(cursor.getString(cursor.getColumnIndexOrThrow("_data")))) {
                    return cursor.getPosition();
                }
            }
            throw new AssertionError("not listed: " + file);
        } finally {
            cursor.close();
        }
    }

    /** Waits until the daemon has handled what was sent to it so far, and the screen followed. */
    private static void drainDaemon() throws InterruptedException {
        AtomicBoolean reached = new AtomicBoolean();
        // The posted runnable runs only after everything posted to the handler before it.
        // waitUntil returns once it has set the flag.
        DownloadDaemon.getInstance().handler.post(() -> reached.set(true));
        waitUntil(reached::get);
    }

    /** Where the download of uri stands in the in-progress list (the daemon's queue). */
    private static int taskIndex(String uri) {
        // The order of the daemon's tasks list is taken as the order of rows in the running list.
        List<?> tasks = DownloadDaemon.getInstance().tasks;
        for (int i = 0; i < tasks.size(); i++) {
            if (uri.equals(((DownloadTask2) tasks.get(i)).uri)) {
                return i;
            }
        }
        throw new AssertionError("not queued: " + uri);
    }

    /** A tap on row index of a download list, at x. */
    private static void tap(View list, int index, int x) {
        // y is 1 pixel below the row's top: index 0 gives y 1, and index 2 gives 2 × rowHeight +
        // 1.
        int y = index * rowHeight() + 1;
        // Down at time 0 and up at time 10 make a short tap. The looper is idled afterwards so
        // that the click handling runs.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger held on row index of a download list until the row's menu opens. */
    private static void longPress(View list, int index) {
        int y = index * rowHeight() + 1;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        // 700 ms of looper time pass between down and up, which is long enough for the list to
        // open the row menu before the finger lifts, as the tests rely on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 1, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rowHeight() {
        // Row height comes from the item_padding_y dimension; every conversion between a row index
        // and pixels here depends on it.
        return (int) RuntimeEnvironment.getApplication().getResources().getDimension(R.dimen.item_padding_y);
    }

    /** Launcher tap, then the stand-in's page opened in the current tab. */
    private BrowserFrame openPage() throws InterruptedException {
        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        String page = server.url() + "/index.html";
        frame.loadUrl(page);
        shadowOf(Looper.getMainLooper()).idle();
        // The engine's part: the page starts and ends loading.
        WebView web = (WebView) frame.getCurrentTab().getExploreView().getCurWebView().getWebView();
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        shadowOf(Looper.getMainLooper()).idle();
        // After the finish callback, the tab's current URL must be the page.
        assertEquals(page, frame.getCurrentTab().getCurrentUrl());
        return frame;
    }

    /** The download callback of the web view showing the current tab's page. */
    private static android.webkit.DownloadListener pageWebView(BrowserFrame frame) {
        WebView web = (WebView) frame.getCurrentTab().getExploreView().getCurWebView().getWebView();
        // The shadow exposes the listener the app set on the web view; the tests call
        // onDownloadStart on it as a page would.
        return shadowOf(web).getDownloadListener();
    }

    private byte[] served(String path) throws Exception {
        // A path relative to the working directory; downloaded files are compared with these bytes
        // one for one.
        return Files.readAllBytes(new File("stubs/server/data/static" + path).toPath());
    }

    /** Taps view; the dialogs' buttons answer through the main looper. */
    private static void click(View view) {
        // performClick returns true only when a click listener handled the click, so a button with
        // no listener fails here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the folder row named name in the file chooser of dialog. */
    private static void openFolder(Dialog dialog, String name) throws InterruptedException {
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        // The chooser's list is polled until the name appears; only then is its position taken and
        // clicked.
        waitUntil(() -> position(list, name) >= 0);
        int position = position(list, name);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are cast to BdFileListItem and matched on getTitleStr; -1 means that no item
            // has that title.
            if (name.equals(((BdFileListItem) list.getAdapter().getItem(i)).getTitleStr())) {
                return i;
            }
        }
        return -1;
    }

    /** Waits for the dialog with the given title to show (the download thread asks from afar). */
    private static CustomAlertDialog waitForDialog(int title) throws InterruptedException {
        String text = BrowserActivity.activeInstance.getString(title);
        // All three checks must hold at once: the latest dialog is a CustomAlertDialog, it is
        // showing, and its title equals the resource string.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(titleOf(ShadowDialog.getLatestDialog())));
        return (CustomAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String titleOf(Dialog dialog) {
        TextView title = dialog.getWindow().getDecorView().findViewById(2131231009);
        // A dialog without that title view gives null, which never equals the wanted text.
        return title == null ? null : title.getText().toString();
    }

    /** Waits for the downloads row of file to reach status, and returns it. */
    private static ContentValues waitForRow(File file, int status) throws InterruptedException {
        waitUntil(() -> {
            ContentValues row = row(file);
            // The status must match exactly; a row at any other status keeps the wait going until
            // it times out.
            return row != null && row.getAsInteger("status") == status;
        });
        // Queried again after the wait, so the values returned are the latest, not the ones the
        // condition saw.
        return row(file);
    }

    /** Waits for a downloads row of uri with status (a failed row has no file), and returns it. */
    private static ContentValues waitForUriRow(String uri, int status) throws InterruptedException {
        waitUntil(() -> rowOf("uri", uri, status) != null);
        return rowOf("uri", uri, status);
    }

    /** The row of the downloads table whose _data is file (or its .tmp while it runs). */
    static ContentValues row(File file) {
        ContentValues row = rowOf("_data", file.getPath(), null);
        // While a download runs, its row points at the path plus ".tmp", so the lookup falls back
        // to that path.
        return row != null ? row : rowOf("_data", file.getPath() + ".tmp", null);
    }

    /** The latest downloads row whose column holds value (and with status, unless null). */
    private static ContentValues rowOf(String column, String value, Integer status) {
        // Every row is copied into ContentValues and the first match in queryAllByTime's order is
        // returned; a null status accepts any status.
        Cursor cursor = DownloadDatabase.getInstance().queryAllByTime();
        try {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                if (value.equals(values.getAsString(column))
                        && (status == null || status.equals(values.getAsInteger("status")))) {
                    return values;
                }
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /** Lets the main looper and the background threads run on for a second. */
    private static void settle() throws InterruptedException {
        // 20 steps of 50 ms of looper time plus a 50 ms real sleep, about one second in all, with
        // no condition to end early.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * Runs the main looper while background threads (downloads, the server) go on, up to 10 s;
     * the clock moves on with it, so delayed messages (the daemon's queue) come due.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 200 × 50 ms = 10 s. The condition is checked before every step, so one that is
        // already true skips the loop.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // A last idle runs whatever the background work posted at the end; the condition is then
        // checked once more and fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}

/*
 * Robolectric tests that launch the whole browser against a local server and drive its home page
 * the way a user would. Before each test, reflection clears the home page's self-typed static
 * singletons, so the launch builds them anew; the server starts before that launch, so the
 * browser's first requests reach it. Every test acts only through shared helpers. These send
 * synthetic touch events to views and run the main looper's queued work on a fake clock. Where
 * work finishes off the main thread, such as database writes, served feeds or saved files, polling
 * loops sleep in short steps, sometimes idling the looper, until the expected state appears.
 */
package com.baidu.browser.inter;

import static com.baidu.browser.inter.TestViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.browser.core.ui.BdGalleryTabCrl;
import com.baidu.browser.homepage.AddLinkItemActivity;
import com.baidu.browser.homepage.BdHomeGallery;
import com.baidu.browser.homepage.BdWebAppContentIntroView;
import com.baidu.browser.homepage.BdWebAppContentToolbar;
import com.baidu.browser.homepage.BdHomePageView;
import com.baidu.browser.homepage.BdHomeMiddlePage;
import com.baidu.browser.homepage.mainpage.BdHomeFolderView;
import com.baidu.browser.homepage.mainpage.BdHomeGridItem;
import com.baidu.browser.homepage.mainpage.BdHomeGridView;
import com.baidu.browser.homepage.mainpage.HomeMainView;
import com.baidu.browser.homepage.navi.BdNaviFolderGridItem;
import com.baidu.browser.homepage.rightpage.BdRightScreenView;
import com.baidu.browser.favorite.PageEngineShadow;
import com.baidu.browser.framework.BdIntroductionView;
import com.baidu.browser.framework.ui.BdShineButton;
import com.baidu.browser.framework.ui.BdUserProtocolView;
import com.baidu.browser.homepage.urlexplorer.BdHomeAdditionView;
import com.baidu.browser.homepage.rightpage.PullToRefreshRightView;
import com.baidu.browser.qrcode.BdCaptureActivity;
import com.baidu.browser.settings.DefaultBrowserTipView;
import com.baidu.browser.regularvisit.RegularVisitItemView;
import com.baidu.browser.video.detailnative.BdVideoDetailNativeActivity;
import com.baidu.browser.video.list.BdVideoListActivity;
import com.baidu.browser.weather.WeatherView;
import com.baidu.browserhd.inter.R;
import com.baidu.global.video.VideoMeta;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;

import standin.StandInServer;
import unnamed.AppConfig;
import unnamed.BrowserDbHelper;
import unnamed.BrowserFrame;
import unnamed.ConfigManager2;
import unnamed.CustomAlertDialog;
import unnamed.HomeGridItemData;
import unnamed.HomeListener;
import unnamed.HomepageDao;
import unnamed.HomepageEntry;
import unnamed.MainPageDao;
import unnamed.MainPageEntry;
import unnamed.MainPageStore;
import unnamed.NaviCache;
import unnamed.NaviHotsiteManager;
import unnamed.NaviLinkItem;
import unnamed.ProtocolFooterView;
import unnamed.RegularVisitController;
import unnamed.RightContentManager;
import unnamed.HomePageManager;
import unnamed.ServerHosts;
import unnamed.SessionListener;
import unnamed.UrlEditPanel;
import unnamed.WallpaperManager;

/** The home page's jobs, each from the launched browser. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {IconDatabaseShadow.class, PageEngineShadow.class})
public class HomePageJobsTest {
    // The local server for this test. Its url() is the base for loaded pages, and requests(path)
    // lists what the browser asked for, including each request's query parameters.
    private StandInServer server;
    // Controller of the launched browser. Tests that relaunch assign it again, because a new
    // launch gives a new controller.
    private BrowserFrame frame;

    // Only static fields whose declared type is the class itself are cleared; other statics keep
    // their values. The reset has to run before the launch below, or the launch would reuse
    // objects from the previous test.
    @Before
    public void launch() throws Exception {
        // each test is a new process: the home page's singletons start anew
        for (Class<?> singleton : new Class<?>[] {HomePageManager.class, NaviHotsiteManager.class,
                RegularVisitController.class, WeatherView.class, DefaultBrowserTipView.class,
                WallpaperManager.class, RightContentManager.class, HomepageDao.class,
                BrowserDbHelper.class, AppConfig.class, MainPageStore.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                // The type check picks the holder of the class's own instance, so getInstance on
                // each listed class builds a new object on first use.
                if (field.getType() == singleton && Modifier.isStatic(field.getModifiers())) {
                    // The singleton fields may be private, so access must be opened before
                    // writing.
                    field.setAccessible(true);
                    // A null receiver is what Field.set takes for a static field, and the value
                    // null empties the slot.
                    field.set(null, null);
                }
            }
        }
        // Runs the same reset the settings tests use, so this launch behaves as the program's
        // first start.
        SettingsJobsTest.freshProcess();
        // Started before the launch so that the requests made during startup, such as the
        // navigation and content feeds, find a listener.
        server = BrowserLauncher.startServer();
        BrowserLauncher.launch(null);
        // Read after the launch, because the controller exists only once the activity is up.
        frame = BrowserActivity.getBrowserController();
    }

    @After
    public void stopServer() {
        // Stopped after every test so that the next test's server starts with an empty request
        // log.
        server.stop();
    }

    @Test
    public void homePageSwipesToTheRightScreenAndTheHomeButtonBringsItBack() throws Exception {
        // The gallery's first child holds the main grid page, and its second holds the right
        // screen.
        BdHomePageView home = frame.homePageView;
        BdHomeGallery gallery = home.getGallery();
        assertTrue(home.isShown());
        assertTrue(find(gallery.getChildAt(0), HomeMainView.class).isShown());

        // Moving the finger from x 600 to x 100 drags the content leftward, which brings page 1,
        // the right screen, into view; the opposite swipe returns to page 0.
        swipe(gallery, 600, 100);
        assertEquals(1, home.getCurrentPage());
        assertNotNull(find(gallery.getChildAt(1), PullToRefreshRightView.class));
        swipe(gallery, 100, 600);
        assertEquals(0, home.getCurrentPage());

        // Loading any page covers the home page; goHome must make it visible again after the
        // looper runs.
        frame.loadUrl(server.url() + "/");
        idle();
        assertFalse(home.isShown());
        frame.goHome();
        idle();
        assertTrue(home.isShown());
    }

    @Test
    public void speedDialTilesOpenTheirSitesAndTheLongPressMenuActs() throws Exception {
        // Expected addresses go through ServerHosts.resolve so they compare equal to what the
        // browser loaded.
        tap(tile("Google"));
        assertEquals(ServerHosts.resolve("http://www.google.com/"), tabUrl());
        frame.goHome();
        idle();

        longPress(tile("Facebook"));
        // The new-window entry adds a tab, so the count rises from one to two. The plain Open
        // entry afterwards leaves the count at two, because it loads in the current tab.
        TestViews.tapMenuItem(frame, "Open in new window");
        assertEquals(2, frame.getTabs().size());
        assertEquals(ServerHosts.resolve("http://m.facebook.com/"), tabUrl());
        frame.goHome();
        idle();
        longPress(tile("Google"));
        TestViews.tapMenuItem(frame, "Open");
        assertEquals(2, frame.getTabs().size());
        assertEquals(ServerHosts.resolve("http://www.google.com/"), tabUrl());

        // The tile's address uses the bdqrcode scheme, so tapping it starts the capture activity
        // instead of loading a page.
        HomePageManager.getInstance().addItem("Scan", "bdqrcode://qrcode",
                "@drawable/home_icon_qrcode", 4);
        idle();
        tap(tile("Scan"));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BdCaptureActivity.class.getName(), scan.getComponent().getClassName());
        longPress(tile("Scan"));
        // The menu entry is picked by position. It is expected to broadcast a launcher shortcut
        // request whose embedded intent carries the tile's address as open_url.
        TestViews.tapMenuItem(frame, 4);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is the one just sent; earlier ones may come from the launch.
        Intent shortcut = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        Intent invoke = shortcut.getParcelableExtra("android.intent.extra.shortcut.INTENT");
        assertEquals("bdqrcode://qrcode", invoke.getStringExtra("open_url"));
    }

    @Test
    public void aTileDroppedOnAnotherMakesAFolderThatOpensClosesOnBackAndIsRenamed() throws Exception {
        BdHomeGridItem youtube = tile("Youtube");
        BdHomeGridItem twitter = tile("Twitter");
        // Coordinates below come from getLeft and getTop, which are relative to the parent grid,
        // so events are dispatched to the grid rather than to the tile.
        BdHomeGridView grid = (BdHomeGridView) twitter.getParent();
        long down = SystemClock.uptimeMillis();
        float x = twitter.getLeft() + twitter.getWidth() / 2f;
        float y = twitter.getTop() + twitter.getHeight() / 2f;
        // All events of one drag share this down time, so the grid sees them as one gesture.
        send(grid, MotionEvent.ACTION_DOWN, down, x, y);
        // Holding past the long-press timeout, plus 100 ms of margin, lets the grid enter drag
        // mode before the finger moves.
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        float tx = youtube.getLeft() + youtube.getWidth() / 2f;
        float ty = youtube.getTop() + youtube.getHeight() / 2f;
        // Four moves split the path into quarters. With x at 100 and tx at 300, the finger goes to
        // 150, 200, 250 and 300, ending on Youtube's center.
        for (int i = 1; i <= 4; i++) {
            send(grid, MotionEvent.ACTION_MOVE, down, x + (tx - x) * i / 4, y + (ty - y) * i / 4);
        }
        send(grid, MotionEvent.ACTION_UP, down, tx, ty);
        idle();

        // The tile that received the drop keeps its view, and its data now describes a folder
        // holding both sites.
        HomeGridItemData folder = dataOf(youtube);
        assertEquals(2, folder.getType());
        assertEquals(2, folder.getChildCount());
        // The folder's rows are written asynchronously, so the test polls for them. The folder's
        // id is the parent key of its children in the stored tree.
        HomepageEntry[] stored = childrenWhenSaved(folder.getId(), 2);
        assertEquals("[Twitter, Youtube]", titles(stored));

        // Tapping a folder opens its folder view instead of loading a page. Back must close that
        // view without leaving the home page.
        tap(youtube);
        BdHomeFolderView open = grid.getFolderView();
        assertTrue(open.isShown());
        assertEquals("Twitter", titleOf(find(open, BdHomeGridItem.class)));
        TestViews.pressBack(BrowserActivity.activeInstance);
        idle();
        assertFalse(open.isShown());

        longPress(youtube);
        // The menu entry at position 2 opens the rename dialog. Confirming writes the new title
        // into the same data object the tile holds.
        TestViews.tapMenuItem(frame, 2);
        CustomAlertDialog rename = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.rename_name)).setText("Media");
        rename.getPositiveButton().performClick();
        idle();
        assertEquals("Media", folder.getTitle());
    }

    @Test
    public void theNextStartDropsTheRetiredSitesFromAnOlderVersionsStartPage() throws Exception {
        // Writes an old-format start page table directly, the way an earlier version would have
        // left it, before the next launch reads it.
        SQLiteDatabase db = BrowserDbHelper.getInstance().getWritableDatabase();
        // The schema links the rows as a list through prev and next; a parent of 0 marks the top
        // level.
        db.execSQL("CREATE TABLE mainpage(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "type INTEGER NOT NULL,title TEXT,url TEXT,src TEXT,visits INTEGER,date INTEGER,"
                + "parent INTEGER NOT NULL DEFAULT 0,prev INTEGER,next INTEGER)");
        // The type column is fixed to 1 in the SQL. The six placeholders bind _id, title, url,
        // src, prev and next in that order.
        String insert = "INSERT INTO mainpage(_id,type,title,url,src,prev,next) VALUES (?,1,?,?,?,?,?)";
        // Row 1, Google, has prev 0 and next 2. Row 2, Novel, points back with prev 1 and ends the
        // list with next 0.
        db.execSQL(insert, new Object[] {1, "Google", "http://www.google.com/",
                "@drawable/home_icon_google", 0, 2});
        db.execSQL(insert, new Object[] {2, "Novel", "http://novel.example/",
                "@drawable/home_icon_novel", 1, 0});

        // The relaunch runs the startup upgrade that is expected to drop the Novel site.
        BrowserLauncher.launch(null);
        MainPageEntry[] rows = null;
        // Polls up to 50 times, 50 ms apart with a looper idle each time, until only one top-level
        // row remains.
        for (int i = 0; i < 50; i++) {
            rows = MainPageDao.getInstance().getChildren(0);
            if (rows.length == 1) {
                break;
            }
            Thread.sleep(50);
            idle();
        }
        assertEquals(1, rows.length);
        assertEquals("Google", rows[0].title);
        // With Novel removed, Google's next link must be reset to 0 so the list ends at Google.
        assertEquals(0, rows[0].next);
    }

    // A TreeSet sorts the titles and merges duplicates, so the result does not depend on the order
    // rows are returned. For example, Youtube and Twitter give "[Twitter, Youtube]".
    private static String titles(HomepageEntry[] entries) {
        java.util.TreeSet<String> titles = new java.util.TreeSet<String>();
        for (HomepageEntry entry : entries) {
            titles.add(entry.title);
        }
        return titles.toString();
    }

    // Polls the stored children of parent up to 50 times, sleeping 50 ms and idling the looper
    // each time, because the save completes asynchronously. It returns the first read that has
    // exactly count entries; otherwise the assertion reports the last length read.
    private static HomepageEntry[] childrenWhenSaved(long parent, int count)
            throws InterruptedException {
        HomepageEntry[] entries = null;
        for (int i = 0; i < 50; i++) {
            entries = HomepageDao.getInstance().getChildren(parent);
            if (entries != null && entries.length == count) {
                break;
            }
            Thread.sleep(50);
            idle();
        }
        assertEquals(count, entries.length);
        return entries;
    }

    @Test
    public void theAddTileAddsATypedLinkAndTheLinkEditorReturnsIt() throws Exception {
        // The Add tile opens a dialog, and its addition view is looked up through the dialog's own
        // window, not the browser window.
        tap(tile("Add"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        BdHomeAdditionView addition =
                find(dialog.getWindow().getDecorView(), BdHomeAdditionView.class);
        UrlEditPanel panel = find(addition, UrlEditPanel.class);
        // the fields and the list tabs are tall enough for their words
        assertTrue(panel.titleBox.getHeight() > panel.titleBox.getEditText().getLineHeight());
        // The tab label must fill its parent's height; a shorter label would mean the list tabs
        // are clipped.
        View tabs = find(addition, BdGalleryTabCrl.class).getTabLabel();
        assertEquals(tabs.getHeight(), ((View) tabs.getParent()).getHeight());
        // The address is typed without a scheme, and the tile is expected to keep it exactly as
        // typed.
        panel.urlBox.setText("news.portal.example/today");
        panel.titleBox.setText("Today");
        // The OK button is found by its localized text, so this lookup follows the string
        // resource.
        tap(findText(addition, frame.getAppContext().getString(R.string.common_ok)));
        assertFalse(dialog.isShowing());
        assertEquals("news.portal.example/today", dataOf(tile("Today")).getUrl());
        // The new link is appended as the last top-level row.
        HomepageEntry[] rows = HomepageDao.getInstance().getChildren(0);
        assertEquals("Today", rows[rows.length - 1].title);

        // The link editor is started on its own with the extras a caller would pass, including an
        // id and a type, to check what it hands back.
        Intent edit = new Intent(frame.getAppContext(), AddLinkItemActivity.class);
        edit.putExtra("keyword", "Today");
        edit.putExtra("urlinfo", "news.portal.example/today");
        edit.putExtra("_id", 12);
        edit.putExtra("type", 3);
        AddLinkItemActivity editor =
                Robolectric.buildActivity(AddLinkItemActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.add_item_title_edit)).setText("Today's news");
        editor.findViewById(R.id.add_item_confirm_button).performClick();
        assertTrue(editor.isFinishing());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals("Today's news", result.getStringExtra("keyword"));
        assertEquals("http://news.portal.example/today", result.getStringExtra("urlinfo"));
        assertEquals(12, result.getIntExtra("_id", 0));
    }

    @Test
    public void aLongPressOnTheAddTileLeavesTheHomePageScrollable() throws Exception {
        // A long press on the Add tile must not leave the middle page locked against scrolling.
        longPress(tile("Add"));
        BdHomeMiddlePage page = find(frame.homePageView, BdHomeMiddlePage.class);
        assertTrue(BdHomeMiddlePage.isCanScroll(page));
    }

    @Test
    public void navigationHotSitesComeFromTheServerAndOpenOrGoToTheHomePage() throws Exception {
        // The navigation feed is requested during startup. The loca parameter must carry the same
        // key that names the saved cache file.
        waitFor("/nav.php");
        assertEquals(NaviCache.getNaviKey(), server.requests("/nav.php").get(0).query.get("loca"));
        String name = "navi_" + NaviCache.getNaviKey() + ".json";
        File saved = new File(ConfigManager2.getDataDir(), name);
        // Waits up to 40 steps of 50 ms for the saved file. The looper is not idled here, so this
        // loop only watches the file system.
        for (int i = 0; i < 40 && !saved.exists(); i++) {
            Thread.sleep(50);
        }
        // the next start of the program reads the saved sites
        Field manager = NaviHotsiteManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        BrowserLauncher.launch(null);
        frame = BrowserActivity.getBrowserController();

        BdNaviFolderGridItem world = naviItem("World");
        world.performClick();
        idle();
        // Clicking a hot site opens its address, compared under the same host mapping as the
        // tiles.
        assertEquals(ServerHosts.resolve("http://news.portal.example/world/"), tabUrl());
        frame.goHome();
        idle();
        // The long-press menu entry at position 2 adds the site as a home tile. The tile keeps the
        // feed's own address, without the host mapping.
        naviItem("Sport").performLongClick();
        TestViews.tapMenuItem(frame, 2);
        assertEquals("http://news.portal.example/sport/", dataOf(tile("Sport")).getUrl());
    }

    // Searches the whole navigation view for an item whose NaviLinkItem text matches. When nothing
    // matches, the error names the text and how many items were seen, to help diagnose a feed that
    // did not load.
    private static BdNaviFolderGridItem naviItem(String text) {
        List<BdNaviFolderGridItem> items = new java.util.ArrayList<BdNaviFolderGridItem>();
        collect(NaviHotsiteManager.getInstance().naviView, BdNaviFolderGridItem.class, items);
        for (BdNaviFolderGridItem item : items) {
            if (text.equals(((NaviLinkItem) item.getItem()).text)) {
                return item;
            }
        }
        throw new AssertionError("no hot site " + text + " among " + items.size());
    }

    // Depth-first and in preorder, starting with the root view itself, so a matching root comes
    // first in found.
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    @Test
    public void aVisitedSiteShowsOnTheMostVisitedCardWhichOpensAndForgetsIt() throws Exception {
        // The page's own address is what the most-visited card must open later.
        String page = server.url() + "/";
        frame.loadUrl(page);
        idle();
        WebView web = find(frame.getCurrentTab().getExploreView(), WebView.class);
        ShadowWebView engine = Shadow.extract(web);
        // Reports the title through the web view's chrome client, as the engine would, so the
        // visit is recorded under "Portal home".
        engine.getWebChromeClient().onReceivedTitle(web, "Portal home");
        frame.goHome();
        idle();

        // The card must be visible on the home page once a site has been visited.
        View card = RegularVisitController.getInstance().getLayout();
        assertTrue(card.isShown());
        RegularVisitItemView site = find(card, RegularVisitItemView.class);
        assertNotNull(findText(site, "Portal home"));
        // A second site is loaded so that clicking the card item can be told apart from the tab
        // simply staying on the first page.
        frame.loadUrl(ServerHosts.resolve("http://news.portal.example/"));
        idle();
        frame.goHome();
        idle();
        site.performClick();
        idle();
        assertEquals(page, tabUrl());
        frame.goHome();
        idle();
        // The menu entry at position 1 forgets the site, and the controller's total drops to zero.
        site.performLongClick();
        TestViews.tapMenuItem(frame, 1);
        assertEquals(0, RegularVisitController.getInstance().getTotalCount());
    }

    @Test
    public void aUserImageBecomesTheWallpaperAndStaysForTheNextStart() throws Exception {
        // Clears the wallpaper singleton so the instance below is built with this test's context.
        Field wallpaper = WallpaperManager.class.getDeclaredField("instance");
        wallpaper.setAccessible(true);
        wallpaper.set(null, null);
        WallpaperManager wallpapers = WallpaperManager.getInstance(frame.getAppContext());
        File dir = new File(ConfigManager2.getDataDir(), "5");
        // Waits up to 40 steps of 50 ms, idling each time, for the bundled wallpapers to be
        // unpacked into the numbered folder.
        for (int i = 0; i < 40 && !new File(dir, "summer").exists(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(new File(dir, "a").exists() && new File(dir, "summer").exists());
        // With only bundled wallpapers present, there is no user wallpaper to load yet.
        assertFalse(wallpapers.loadWallpaper());

        File image = new File(frame.getAppContext().getCacheDir(), "beach.png");
        FileOutputStream out = new FileOutputStream(image);
        // A 64 by 48 PNG, written to the cache directory, serves as the picked image.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        wallpapers.setUserWallpaper(image.getPath());
        // The user image is copied into the wallpaper folder under the name user_wallpaper.
        assertTrue(new File(dir, "user_wallpaper").exists());
        // Clearing the singleton again simulates the next start. The new instance must find the
        // saved image on its own.
        wallpaper.set(null, null);
        assertTrue(WallpaperManager.getInstance(frame.getAppContext()).loadWallpaper());
    }

    @Test
    public void theFirstStartShowsTheUserProtocolWhichAcceptedWithoutThePlanShowsTheTipsThatBackDismisses() throws Exception {
        BdHomePageView home = frame.homePageView;
        assertTrue(home.isUserProtocolShown());
        BdUserProtocolView protocol = find(frame.getWindowView(), BdUserProtocolView.class);
        ProtocolFooterView footer = find(protocol, ProtocolFooterView.class);
        // Clicking the first check box changes its state; the assertion below requires join_plan
        // to be stored as false.
        footer.firstCheckBox.performClick();
        tap(footer.actionButton);

        assertFalse(home.isUserProtocolShown());
        // The getBoolean default is true, so false here means the value was actually written as
        // false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(frame.getAppContext())
                .getBoolean("join_plan", true));
        // Accepting the protocol starts a gallery scroll that is still running right after the
        // tap.
        assertFalse(BdHomeGallery.getScroller(home.getGallery()).isFinished());
        // The tips show as a floating view, which a single back press must close.
        assertTrue(frame.getFloatViewController().isShowing());
        TestViews.pressBack(BrowserActivity.activeInstance);
        assertFalse(frame.getFloatViewController().isShowing());

        home.showIntroduction();
        assertTrue(find(frame.getWindowView(), BdIntroductionView.class).isShown());
    }

    @Test
    public void theSecondStartShowsTheDefaultBrowserTipWhichOpensTheChooser() throws Exception {
        // no default browser: the system resolves web addresses with its chooser
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
        // Registered for this exact address, which is the one the tip's check is expected to
        // query.
        shadowOf(frame.getAppContext().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.portal.example/?")), chooser);
        // Resets process state again so the launch below counts as a new start, one that follows
        // the start made in launch().
        SettingsJobsTest.freshProcess();
        // On this second start, the protocol must not appear, but the default-browser tip must.
        BrowserActivity second = BrowserLauncher.launch(null);
        assertFalse(BrowserActivity.getBrowserController().homePageView.isUserProtocolShown());
        DefaultBrowserTipView tip = DefaultBrowserTipView.getInstance();
        assertTrue(tip.isShown());

        tap(tip.findViewById(R.id.default_tip_confirm));
        Intent started = shadowOf(second).getNextStartedActivity();
        // Confirming the tip starts the resolver activity, so the user can choose a browser.
        assertEquals(chooser.activityInfo.name, started.getComponent().getClassName());
        assertFalse(tip.isShown());
    }

    @Test
    public void aWebAppIntroPageShowsItsPageAndHandsItsButtonsToItsListeners() throws Exception {
        BrowserActivity activity = BrowserActivity.activeInstance;
        BdWebAppContentIntroView intro = new BdWebAppContentIntroView(activity);
        final List<String> calls = new java.util.ArrayList<String>();
        // HomeListener is used as a functional interface here, so this lambda is its only method:
        // it records "refresh".
        intro.setEventListener((HomeListener) () -> calls.add("refresh"));
        intro.loadHtml("<p>Notes keeps your lists</p>");
        WebView web = find(intro, WebView.class);
        // The intro text is loaded as data with a base URL, and the shadow reports exactly what
        // was passed.
        assertEquals("<p>Notes keeps your lists</p>",
                shadowOf(web).getLastLoadDataWithBaseURL().data);
        find(intro, BdShineButton.class).performClick();
        assertEquals("[refresh]", calls.toString());

        BdWebAppContentToolbar toolbar = new BdWebAppContentToolbar(activity);
        toolbar.setEventListener(new SessionListener() {
            public void pause() {
                calls.add("pause");
            }

            public void resume() {
                calls.add("resume");
            }

            public void release() {
                calls.add("release");
            }
        });
        // Children are tapped in layout order, so the expected list also fixes the order of the
        // toolbar's buttons.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            tap(toolbar.getChildAt(i));
        }
        // The intro's refresh comes first, then the toolbar's pause, release and resume.
        assertEquals("[refresh, pause, release, resume]", calls.toString());
    }

    @Test
    public void rightScreenShowsTheServedVideoAndPictureFeedsAndOpensTheirPages() throws Exception {
        BdHomeGallery gallery = frame.homePageView.getGallery();
        swipe(gallery, 600, 100);
        // Waits for the content feed request, then idles so the served items are bound to views.
        waitFor("/mbrowser/content/get_content_by_category");
        BdRightScreenView right = find(gallery.getChildAt(1), BdRightScreenView.class);
        TextView title = findText(right, "Clip 1");
        assertNotNull(title);

        ((View) title.getParent()).findViewById(R.id.screenshot_left_view).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BdVideoDetailNativeActivity.class.getName(),
                detail.getComponent().getClassName());
        assertEquals("v1", ((VideoMeta) detail.getSerializableExtra("videoData")).getVideoId());
        // The bottom tag opens the full video list.
        right.findViewById(R.id.dlg_savewebpage_bottom_tag).performClick();
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BdVideoListActivity.class.getName(), list.getComponent().getClassName());
    }

    @Test
    public void pullingTheRightScreenDownShowsTheSpinnerWhileItRefreshes() throws Exception {
        BdHomeGallery gallery = frame.homePageView.getGallery();
        swipe(gallery, 600, 100);
        PullToRefreshRightView pull = find(gallery.getChildAt(1), PullToRefreshRightView.class);
        // The first move must go past the touch slop before a pull starts. With a slop of 16, the
        // finger moves from y 300 to 317.
        float pulled = 300 + ViewConfiguration.get(pull.getContext()).getScaledTouchSlop() + 1;
        long down = SystemClock.uptimeMillis();
        send(pull, MotionEvent.ACTION_DOWN, down, 100, 300);
        send(pull, MotionEvent.ACTION_MOVE, down, 100, pulled);
        // A further pull of half the view's height is enough to trigger a refresh on release.
        send(pull, MotionEvent.ACTION_MOVE, down, 100, pulled + pull.getHeight() / 2f);
        send(pull, MotionEvent.ACTION_UP, down, 100, pulled + pull.getHeight() / 2f);
        // After 300 ms, the header is still shown as a negative scroll while the refresh runs; a
        // full idle then returns it to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(pull.getScrollY() < 0);
        idle();
        assertEquals(0, pull.getScrollY());
    }

    // The first loop polls the server's request log, up to 100 steps of 50 ms, without idling. The
    // second loop sleeps and idles ten times, so the handling of the response can reach the main
    // thread and update views.
    private void waitFor(String path) throws InterruptedException {
        for (int i = 0; i < 100 && server.requests(path).isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertFalse(path + " not requested", server.requests(path).isEmpty());
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    // Depth-first, returning the first TextView whose text equals text, or null when none does.
    // contentEquals also accepts styled CharSequence text.
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Each child of the grid is read as a tile, and its data title is compared. When no tile
    // matches, an AssertionError names the title.
    private BdHomeGridItem tile(String title) {
        Context context = frame.getAppContext();
        // The grid comes from the manager's data object, so lookups see the current tiles even
        // after relaunches.
        HomeMainView main = (HomeMainView) HomePageManager.getInstance().gridData.getView(context);
        BdHomeGridView grid = main.getGridView();
        for (int i = 0; i < grid.getChildCount(); i++) {
            BdHomeGridItem item = (BdHomeGridItem) grid.getChildAt(i);
            if (title.equals(titleOf(item))) {
                return item;
            }
        }
        throw new AssertionError("no tile " + title);
    }

    private String tabUrl() {
        // The address of the current tab's explore view, which is the tab in front.
        return frame.getCurrentTab().getExploreView().getUrl();
    }

    private static HomeGridItemData dataOf(BdHomeGridItem item) {
        return (HomeGridItemData) item.getData();
    }

    private static String titleOf(BdHomeGridItem item) {
        return dataOf(item).getTitle();
    }

    // Runs queued main-looper work due within the next second of fake time, advancing the clock,
    // so delayed posts of up to one second also run.
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static void send(View view, int action, long down, float x, float y) {
        // The shared down time ties the events of one gesture together. The event time is taken
        // now, so timing follows the fake clock.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Dispatched events are recycled, so each send obtains a new one.
        event.recycle();
    }

    // Down and up come at once, at point (5, 5) inside the view, which is well under the
    // long-press timeout, so the view sees a click.
    private static void tap(View view) {
        long down = SystemClock.uptimeMillis();
        send(view, MotionEvent.ACTION_DOWN, down, 5, 5);
        send(view, MotionEvent.ACTION_UP, down, 5, 5);
        idle();
    }

    // Idling past the long-press timeout between down and up lets the delayed long-press callback
    // run before the finger lifts.
    private static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        send(view, MotionEvent.ACTION_DOWN, down, 5, 5);
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        send(view, MotionEvent.ACTION_UP, down, 5, 5);
        idle();
    }

    /** A quick horizontal fling across the view, from x `from` to x `to`. */
    private static void swipe(View view, float from, float to) {
        // Five moves, 10 ms apart, at a fixed y of 300. For 600 to 100, the finger passes 500,
        // 400, 300, 200 and 100, and the short steps give a fling speed.
        long down = SystemClock.uptimeMillis();
        send(view, MotionEvent.ACTION_DOWN, down, from, 300);
        for (int i = 1; i <= 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            send(view, MotionEvent.ACTION_MOVE, down, from + (to - from) * i / 5, 300);
        }
        send(view, MotionEvent.ACTION_UP, down, to, 300);
        idle();
    }
}

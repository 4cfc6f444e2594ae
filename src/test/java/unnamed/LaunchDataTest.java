/*
 * Covers the data a launch fetches from the StandInServer, namely the navigation sites file and
 * the splash image, and when each is kept or replaced. The launch test waits for both files under
 * ConfigManager2.getDataDir and then loads the navigation from the file. The other tests drive
 * NaviFileWriter and SplashCacheLoader directly with chosen answers. The last test builds
 * AppVersionState repeatedly to see how it compares this build against versions stored through
 * AppSettings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.browser.inter.BrowserLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchDataTest {
    private static final String SPLASH_URL = "http://api.example/images/splash/splash.png";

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
    public void launcherTapStoresTheNavigationSitesAndTheAnnouncedSplashImage() throws Exception {
        BrowserLauncher.launch(null);

        // The splash file name is built from its window start, its window end and its order, the
        // same scheme the splash test checks below.
        File navi = new File(ConfigManager2.getDataDir(), "navi_gb_hd.json");
        File splash = new File(ConfigManager2.getDataDir(), "splash/20240101_20991231_1.dat");
        // Both files are written in the background after launch, so each is polled for before it
        // is read.
        await(navi);
        await(splash);
        String text = new String(Files.readAllBytes(navi.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("\"ver\":3"));
        // The stored splash must have the same length as the file the server serves.
        assertEquals(splashSize(), splash.length());

        // what the home page's navigation shows on the next launch
        NaviHotsiteManager manager = NaviHotsiteManager.getInstance();
        // Loading from the file written above shows that the fetched sites are what the next
        // launch displays; group 1 is the one named News.
        manager.loadHotsite(manager.context);
        assertEquals(3, manager.hotsiteStore.state);
        NaviGroup news = (NaviGroup) manager.groups.get(1);
        assertEquals("News", news.groupName);
        assertEquals("http://news.portal.example/world/", ((NaviLinkItem) news.items.get(0)).url);
    }

    @Test
    public void navAnswerReplacesTheStoredSitesOnlyWhenItCarriesSites() throws Exception {
        File navi = new File(ConfigManager2.getDataDir(), "navi_gb_hd.json");
        String stored = "[{\"ver\":3,\"navi\":[{\"group\":\"*\",\"items\":[]}]}]";
        // A stored file at ver 3 with one group is the baseline that each answer is compared
        // against.
        Files.write(navi.toPath(), stored.getBytes(StandardCharsets.UTF_8));

        // not newer than ver: the server answers [] and the stored sites stay
        answerNav("[]");
        // a broken answer is dropped too
        answerNav("[{\"ver\":4,\"navi\":[{\"group\":");
        // Neither the empty array nor the cut-off JSON replaced the file, so it still holds
        // exactly the text written above.
        assertEquals(stored, new String(Files.readAllBytes(navi.toPath()), StandardCharsets.UTF_8));

        String newer = "[{\"ver\":4,\"navi\":[{\"group\":\"Tools\",\"items\":[]}]}]";
        answerNav(newer);
        // An answer that carries sites is written exactly as received.
        assertEquals(newer, new String(Files.readAllBytes(navi.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void splashImageIsCachedOnlyWhileItsWindowIsOpenAndNoSameOrNewerCopyIsKept()
            throws Exception {
        // A directory of its own, so only files made here count in dir.list().
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "splashtest");
        // cachefile.dat holds a download in progress; once it is gone, that attempt has ended.
        File partial = new File(dir, "cachefile.dat");
        long size = splashSize();

        // the window ended: nothing is fetched
        prepare(dir, SPLASH_URL + "|" + size + "|2000-01-01|2000/12/31|1");
        assertEquals(0, dir.list().length);

        // an open window (dates may carry - or /): fetched and named from_to_order.dat; a file
        // not named so is deleted
        File stray = new File(dir, "stray.dat");
        stray.createNewFile();
        prepare(dir, SPLASH_URL + "|" + size + "|2024-01-01|2099/12/31|2");
        awaitGone(partial);
        File cached = new File(dir, "20240101_20991231_2.dat");
        assertEquals(size, cached.length());
        assertFalse(stray.exists());

        // the same period with a lower order is not fetched again
        prepare(dir, SPLASH_URL + "|" + size + "|20240101|20991231|1");
        // A lower order for the same window is not fetched, so the single cached file remains.
        assertEquals(1, dir.list().length);

        // a higher order is fetched, but a body of another size than announced is not kept
        prepare(dir, SPLASH_URL + "|" + (size + 1) + "|20240101|20991231|3");
        // The partial file exists right after prepareCache, which shows the download started
        // before the size mismatch caused it to be discarded.
        assertTrue(partial.exists());
        awaitGone(partial);
        assertEquals(1, dir.list().length);
        // The earlier copy survives the failed replacement.
        assertTrue(cached.exists());
    }

    @Test
    public void versionStateTellsFirstLaunchSameVersionAndUpgradeApart() throws Exception {
        AppSettings settings = AppSettings.getInstance();
        settings.context = RuntimeEnvironment.getApplication();
        AppVersionState first = newVersionState();
        assertTrue(first.firstLaunch);
        assertTrue(first.isInnerVersionChanged());
        assertFalse(first.outsideUpgrade);

        AppVersionState again = newVersionState();
        assertFalse(again.firstLaunch);
        assertFalse(again.isInnerVersionChanged());
        assertFalse(again.isOutsideVersionChanged());

        // the stored versions are older than this build's (inner 4.5.0.260, outside "1.0")
        settings.initBrowserPrefs();
        settings.writeString("innerVersion", "4.4.9.100");
        settings.writeString("outsideVersion", "0.9");
        // saveAndRelease commits the edits opened by initBrowserPrefs, so the next instance reads
        // them.
        settings.saveAndRelease();
        AppVersionState upgraded = newVersionState();
        assertFalse(upgraded.firstLaunch);
        assertTrue(upgraded.isInnerVersionChanged());
        assertTrue(upgraded.outsideUpgrade);
        assertTrue(upgraded.isOutsideUpgraded());

        // a newer stored version is a downgrade, not an upgrade
        settings.initBrowserPrefs();
        settings.writeString("outsideVersion", "2.0");
        settings.saveAndRelease();
        AppVersionState downgraded = newVersionState();
        assertFalse(downgraded.outsideUpgrade);
        assertTrue(downgraded.isOutsideVersionChanged());
    }

    private static void answerNav(String body) {
        // Feeds the body as a single chunk and then completes, as a download would; naviName
        // selects navi_gb_hd.json as the file written.
        NaviFileWriter writer = new NaviFileWriter(new NaviCache(RuntimeEnvironment.getApplication()), (byte) 0);
        writer.naviName = "gb_hd";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        writer.onData(null, bytes, bytes.length);
        writer.onComplete(null);
    }

    /**
     * The loader works inside dir; parseUrl must run before prepareCache, which decides from the
     * parsed fields.
     */
    private static void prepare(File dir, String info) {
        SplashCacheLoader loader = new SplashCacheLoader();
        loader.setCacheDir(dir.getAbsolutePath());
        loader.parseUrl(info);
        loader.prepareCache();
    }

    private static AppVersionState newVersionState() throws Exception {
        // The constructor is private; building the first instance leaves something stored, since
        // the second no longer sees a first launch.
        Constructor<AppVersionState> constructor = AppVersionState.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static long splashSize() {
        // The path is relative to the working directory, and File.length returns 0 for a missing
        // file, so a wrong directory shows up as a size mismatch.
        return new File("stubs/server/data/static/images/splash/splash.png").length();
    }

    private static void awaitGone(File file) throws InterruptedException {
        // Polls up to 100 times at 50 ms, idling the main looper each round so posted work runs,
        // then asserts the final state; await below does the same until the file appears.
        for (int i = 0; i < 100 && file.exists(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(file.getPath(), file.exists());
    }

    private static void await(File file) throws InterruptedException {
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(file.getPath(), file.exists());
    }
}

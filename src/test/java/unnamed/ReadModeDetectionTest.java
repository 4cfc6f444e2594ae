/*
 * Checks that ReadModeDetector.detectReadModeSite gives each loaded address one ReadModeSite kind
 * on the item's snapshot and leaves its status at READMODE_NOT_DETECT. Each row loads its address
 * into one shared BdWebPoolCustomView, wraps it in a new HistoryItem3 and reads the result back
 * from item.snapshot. The last part runs detection twice on one item to show that the first kind
 * is kept.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.baidu.browser.inter.PageLoadShadow;
import com.baidu.browser.webpool.BdWebPoolCustomView;
import com.baidu.webkit.sdk.BWebKitFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Read-mode detection: a page's address tells its kind of site (novel, novel list, tieba, weibo,
 * the two novel sites, else normal), once per page; without a read-mode script for it (none is
 * shipped, and the native decoder is a stand-in) the page counts as not detected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLoadShadow.class)
public class ReadModeDetectionTest {
    /**
     * The browser.server system property as it was before the test, or null when it was not set,
     * so that restore can put it back.
     */
    private String server;

    @Before
    public void engine() {
        // Runs before each test, so the engine factory is set up with the test application and its
        // package name before the test builds its view.
        BWebKitFactory.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageName());
        // the addresses are classified as the page has them, not as the stand-in serves them;
        // nothing is fetched (the main looper does not run)
        server = System.getProperty("browser.server");
        System.clearProperty("browser.server");
    }

    @After
    public void restore() {
        // When the property was absent at the start, nothing is restored and it stays cleared.
        if (server != null) {
            System.setProperty("browser.server", server);
        }
    }

    @Test
    public void sitesAreClassifiedOnceAndPagesWithoutAScriptAreNotDetected() {
        // Each row is an address and the name of the ReadModeSite constant expected for it. Rows
        // differ only in small parts: a fragment or a trailing -1-3-0- turns the kz page into a
        // normal one, a #!/zw/ fragment gives NOVEL where word= gives NOVEL_LIST, and the
        // detail.jsp page is a novel page only with g_ut=3.
        String[][] cases = {
            {"http://m.weibo.cn/status/1", "READMODE_SITE_WEIBO"},
            {"http://wapp.baidu.com/m?kz=123", "READMODE_SITE_BD_TIEBA"},
            {"http://wapp.baidu.com/m?kz=123#hot", "READMODE_SITE_NORMAL"},
            {"http://wapp.baidu.com/m?kz=123-1-3-0-", "READMODE_SITE_NORMAL"},
            {"http://m.baidu.com/s?appui=alaxs#!/zw/http://book.example/1", "READMODE_SITE_BD_NOVEL"},
            {"http://m.baidu.com/s?appui=alaxs&word=novel", "READMODE_SITE_BD_NOVEL_LIST"},
            {"http://wap.soso.com/novel/detail.jsp?id=1&g_ut=3", "READMODE_SITE_QQ_NOVEL"},
            {"http://wap.soso.com/novel/detail.jsp?id=1", "READMODE_SITE_NORMAL"},
            {"http://book.easou.com/ta/show.m?id=1", "READMODE_SITE_YISOU_NOVEL"},
            {"http://news.example/story.html", "READMODE_SITE_NORMAL"},
        };
        BdWebPoolCustomView view = new BdWebPoolCustomView(RuntimeEnvironment.getApplication());
        // A new HistoryItem3 is made for every row because an item keeps the first kind it was
        // given, as the last part of the test shows.
        for (String[] c : cases) {
            view.loadUrl(c[0]);
            HistoryItem3 item = new HistoryItem3(view, c[0], 0);
            ReadModeDetector.detectReadModeSite(item, view);
            // The address is also the assertion message, so a failure names its row, and comparing
            // name() lets the table hold plain strings.
            assertEquals(c[0], c[1], item.snapshot.site.name());
            assertEquals(c[0], ReadModeStatus.READMODE_NOT_DETECT, item.snapshot.status);
        }

        // a page keeps the kind it was given when its address changes (a redirect)
        view.loadUrl("http://m.weibo.cn/status/2");
        // The item is made while the view is at the first address; before the repeat call only the
        // view moves to the second address.
        HistoryItem3 item = new HistoryItem3(view, "http://m.weibo.cn/status/2", 0);
        ReadModeDetector.detectReadModeSite(item, view);
        view.loadUrl("http://news.example/moved.html");
        ReadModeDetector.detectReadModeSite(item, view);
        assertEquals(ReadModeSite.READMODE_SITE_WEIBO, item.snapshot.site);
    }
}

/*
 * Tests how NetEngine requests the news, picture and home-image feeds, how their JSON parsers
 * treat good, bad and empty input, and how long cached feeds stay usable. Each test gets its own
 * local server from BrowserLauncher and stops it afterwards. The server logs the requests it
 * receives for each path, so the tests can check the query parameters the engine sent as well as
 * the parsed results. The parser and cache tests build their input directly and need no network.
 */
package com.baidu.global.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.global.content.HomePageImageSet;
import com.baidu.global.news.NewsSet;
import com.baidu.global.picture.Picture;
import com.baidu.browser.inter.BrowserLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import unnamed.ItemListParser;
import unnamed.PicInfo;
import unnamed.TimedListCache;

/** The content API's feeds (news, pictures, home images) as NetEngine fetches them, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class ContentFeedsTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test keeps the request log empty at the start, so in the fetch test
        // index 0 of the "/mbrowser" log is the news call, 1 the picture call and 2 the home-image
        // call, matching call order.
        server = BrowserLauncher.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void newsPicturesAndHomeImagesComeFromTheContentApi() {
        NetEngine engine = NetEngine.getInstance(RuntimeEnvironment.getApplication());

        // Three entries come back here and the duplicate title is filtered, which is why the list
        // has two entries and index 1 is the second distinct story.
        NewsSet news = engine.getNews("hot", new String[] {"hot"}, "-1", "id", null, null, null, 1,
                false, true, "4.5", "uuid-1", "2");
        // The second entry repeats the first one's title and is dropped.
        assertEquals(2, news.mNewsList.size());
        assertEquals("Library opens late", news.mNewsList.get(1).getNewsTitle());
        Map<String, String> query = server.requests("/mbrowser").get(0).query;
        assertEquals("get_hotnews_latest_entries_by_language_pic", query.get("function"));
        assertEquals("ind", query.get("language"));
        assertEquals("40", query.get("limit"));

        // The "p1" argument is sent as end_id, and the server's answer for it parses to a list of
        // size 0 rather than null, so "no older pictures" stays distinct from a failed fetch.
        Picture older = engine.getPicture(7, "en", "p1", null, 0, false, "4.5", "uuid-1");
        assertEquals(0, older.mPictureList.size());
        assertEquals("p1", server.requests("/mbrowser").get(1).query.get("end_id"));

        HomePageImageSet home = engine.getHomePageImage(Arrays.asList("4", "7"), null, "en", true,
                false, "4.5", "uuid-1");
        // Two requested categories give three entries: a leading one with category -1 that carries
        // the hot title, then one per category whose default URL is "home_news_" plus the
        // category.
        assertEquals(3, home.mHomePageImageList.size());
        assertEquals(-1, home.mHomePageImageList.get(0).getCategory());
        assertEquals("Top stories", home.mHomePageImageList.get(0).getHotTitle());
        assertEquals("home_news_4", home.mHomePageImageList.get(1).getDefaultUrl());
        // Requested categories are joined with "_", so ["4", "7"] is sent as "4_7".
        assertEquals("4_7", server.requests("/mbrowser").get(2).query.get("n_cate"));
    }

    @Test
    public void feedParsersKeepGoodEntriesAndTellEmptyFromFailed() {
        // Pictures: nulls give defaults, the picture id loses its last "_" part (an id without one
        // stays whole); one bad entry fails all.
        Picture pictures = Picture.parseJson("[{\"_id\":\"a\",\"thumbnail_link\":null,\"image_id\":\"cat_12_3\"}]", null);
        assertEquals("", pictures.mPictureList.get(0).getThumbnailUrl());
        assertEquals("-1", pictures.mPictureList.get(0).getThumbnailWidth());
        assertEquals("cat_12", pictures.mPictureList.get(0).getPicId());
        assertEquals("nounderscore", Picture.parseJson("[{\"image_id\":\"nounderscore\"}]", null).mPictureList.get(0).getPicId());
        // Unlike news and home images, where bad entries are skipped, a picture list with any bad
        // element yields null, not a shorter list.
        assertNull(Picture.parseJson("[{\"_id\":\"a\"},\"not a picture\"]", null));
        assertNull(Picture.parseJson(null, null));

        // News: an entry missing a field is dropped, "[{}]" and "null..." are empty, broken JSON is null.
        NewsSet news = NewsSet.parseJson("[{\"_id\":\"1\",\"title\":\"t\"},"
                + "{\"_id\":\"2\",\"title\":\"u\",\"summary\":\"s\",\"image\":\"i\",\"transcoded\":\"x\","
                + "\"updated\":\"d\",\"link\":\"l\",\"feed\":\"f\"}]", null);
        assertEquals(1, news.mNewsList.size());
        assertEquals(0, NewsSet.parseJson("[{}]", null).mNewsList.size());
        assertEquals(0, NewsSet.parseJson("null", null).mNewsList.size());
        assertNull(NewsSet.parseJson("{broken", null));

        // Home images: a bad entry is skipped, the rest kept.
        HomePageImageSet home = HomePageImageSet.parseJson("[{\"category\":\"x\",\"url\":\"u\"},"
                + "{\"category\":\"3\",\"url\":\"http://img/3.png\"}]", null);
        assertEquals(1, home.mHomePageImageList.size());
        assertEquals("http://img/3.png", home.mHomePageImageList.get(0).getImageUrl());

        // The picture list's parser: each element its own item.
        ItemListParser parser = new ItemListParser();
        parser.parseBody("[{\"_id\":\"a\",\"image_link\":\"A\"},{\"_id\":\"b\",\"image_link\":\"B\"}]", null);
        // getItems returns a raw List, so each element is cast to PicInfo to read it.
        List items = parser.getItems();
        assertEquals("A", ((PicInfo) items.get(0)).getImageLink());
        assertEquals("b", ((PicInfo) items.get(1)).getPicId());
    }

    @Test
    public void cachedFeedsStayValidForTheirWindowOnly() {
        // Every timestamp is set relative to this one reading, and each window is probed one
        // minute either side of its edge, so the few milliseconds the test takes cannot change an
        // outcome: news is valid for 15 minutes, pictures for 60.
        long now = System.currentTimeMillis();
        NewsSet news = new NewsSet();
        news.mUpdateDate = now - 14 * 60 * 1000L;
        assertTrue(news.isValidate(news));
        news.mUpdateDate = now - 16 * 60 * 1000L;
        assertFalse(news.isValidate(news));
        Picture pictures = new Picture();
        pictures.mUpdateDate = now - 59 * 60 * 1000L;
        assertTrue(pictures.isValidate(pictures));
        pictures.mUpdateDate = now - 61 * 60 * 1000L;
        assertFalse(pictures.isValidate(pictures));

        // Stored picture lists: fresh for six hours, then replaced by an empty list; saving keeps 24.
        TimedListCache cache = new TimedListCache();
        List fresh = Arrays.asList(new Object[30]);
        cache.put("fresh", fresh, now - 5 * 3600 * 1000L);
        cache.put("old", Arrays.asList(new Object[3]), now - 7 * 3600 * 1000L);
        // The identity check shows a fresh list is handed back as the same object, not a copy.
        assertTrue(cache.getOrCreate("fresh") == fresh);
        // A list stored seven hours ago is past the six-hour limit, so an empty list is returned
        // in its place.
        assertEquals(0, cache.getOrCreate("old").size());
        // The copy keeps only "fresh" and cuts its 30 elements to the first-saved limit of 24.
        TimedListCache saved = cache.trimmedCopy();
        assertEquals(Arrays.asList("fresh"), saved.keys);
        assertEquals(24, ((List) saved.lists.get(0)).size());
    }
}

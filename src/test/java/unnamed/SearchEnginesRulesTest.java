/*
 * Checks the static URL rules of SearchEngines against the list that createEngines builds.
 * concatUrl fills a template with a query, findEngine maps a page address back to an engine or
 * null, and isYoutubeUrl tests for one engine. decodeOrEncodeQuery and decodeQuery turn a query
 * read from a URL into words or into an address. The list is rebuilt from the test application
 * before each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SearchEngines' URL rules: building a search URL and recognising an engine's result pages. */
@RunWith(RobolectricTestRunner.class)
public class SearchEnginesRulesTest {
    /**
     * A raw List whose entries are cast to SearchImageData where they are used.
     */
    private List engines;

    @Before
    public void makeEngines() {
        engines = SearchEngines.createEngines(RuntimeEnvironment.getApplication());
    }

    @Test
    public void eachEngineBuildsItsSearchUrlAndIsKnownByItsResultPages() {
        // The expected URLs by position; each engine's type must equal its index, so this order
        // also fixes types 0 to 3.
        String[] expected = {
            "http://www.google.com/m/search?q=a+b",
            "http://search.yahoo.com/mobile/s?q=a+b",
            "http://m.bing.com/search?q=a+b",
            "http://m.youtube.com/results?search_query=a+b",
        };
        assertEquals(4, engines.size());
        for (int i = 0; i < engines.size(); i++) {
            SearchImageData engine = (SearchImageData) engines.get(i);
            assertEquals(i, engine.type);
            // The query a+b is already encoded and is expected to go into the template unchanged.
            String url = SearchEngines.concatUrl(engine.urlTemplate, "a+b");
            assertEquals(expected[i], url);
            // a page of that URL is recognised as that engine's result page
            assertEquals(url, i, SearchEngines.findEngine(url).type);
        }
        // result pages the patterns also cover
        assertEquals(0, SearchEngines.findEngine("http://www.google.co.uk/search?hl=en&q=x").type);
        assertEquals(2, SearchEngines.findEngine("http://www.bing.com/search?form=Q&q=x").type);
        // Matching ignores case, so an upper-case scheme and host still give type 3.
        assertEquals(3, SearchEngines.findEngine("HTTP://WWW.YOUTUBE.COM/results?search_query=x").type);
        assertTrue(SearchEngines.isYoutubeUrl("http://www.youtube.com/results?search_query=x"));
        assertFalse(SearchEngines.isYoutubeUrl("http://m.bing.com/search?q=x"));
    }

    @Test
    public void pagesThatAreNoEnginesResultsAreNotTakenForSearches() {
        // A null address gives null rather than an error; the lines after it show that another
        // path, an https scheme or an unknown host are not result pages either.
        assertNull(SearchEngines.findEngine(null));
        assertNull(SearchEngines.findEngine("http://www.google.com/maps?q=x"));
        assertNull(SearchEngines.findEngine("https://www.google.com/search?q=x"));
        assertNull(SearchEngines.findEngine("http://search.example.com/s?q=x"));
        assertNull(SearchEngines.findEngine("http://m.youtube.com/watch?v=x"));
    }

    @Test
    public void queriesAreReadBackFromResultUrls() {
        // the words of an encoded query, decoded once
        assertEquals("a b&c", SearchEngines.decodeOrEncodeQuery("a+b%26c", "old", "http://x"));
        // nothing to read keeps the previous query
        assertEquals("old", SearchEngines.decodeOrEncodeQuery(null, "old", "http://x"));
        // A malformed percent escape also keeps the previous query instead of failing.
        assertEquals("old", SearchEngines.decodeOrEncodeQuery("%zz", "old", "http://x"));
        // a query that is itself an engine's result URL is opened as it is, else prefixed
        assertEquals("http://m.bing.com/search?q=x",
                SearchEngines.decodeQuery("p:", "http%3A%2F%2Fm.bing.com%2Fsearch%3Fq%3Dx"));
        // A plain query is expected back still encoded, with only the prefix added in front.
        assertEquals("p:kiwi%20pie", SearchEngines.decodeQuery("p:", "kiwi%20pie"));
    }
}

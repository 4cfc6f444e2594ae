/*
 * Checks SuggestAdapter.refreshSuggestions, which merges the adapter's current items, its two word
 * lists and its hot search records into at most six rows. It also checks the guards that drop
 * replies for an older query or request. Each case builds a fresh adapter with a keyword, sets its
 * lists directly, runs the merge and compares the resulting titles in order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * SuggestAdapter's rules for the rows shown (at most six: up to two visited pages, then the
 * server's words and typed-address rows, a search record always among a full list) and for
 * dropping replies to an older query.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionRulesTest {
    /**
     * The NaviHotsiteManager instance in place before the test, put back afterwards because the
     * test swaps in an empty one.
     */
    private NaviHotsiteManager before;

    @Before
    public void hotSites() {
        // the adapter reads the hot sites; without a launched browser there are none
        before = NaviHotsiteManager.instance;
        NaviHotsiteManager.instance = new NaviHotsiteManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void restoreHotSites() {
        NaviHotsiteManager.instance = before;
    }

    @Test
    public void atMostSixRowsWithTwoVisitedPagesAndOneSearchRecord() {
        SuggestAdapter adapter = adapter("ki");
        // Of three type 0 rows only two stay. baiduSuggestions fill three slots, googleSuggestions
        // get none, and w1 takes the last slot; the single type 15 row is left out.
        adapter.items = rows(item(0, "h1"), item(0, "h2"), item(0, "h3"), item(15, "ki"));
        adapter.baiduSuggestions = words("b1", "b2", "b3", "b4", "b5");
        adapter.googleSuggestions = words("g1");
        adapter.hotWords = records("w1");
        SuggestAdapter.refreshSuggestions(adapter);
        assertEquals(Arrays.asList("h1", "h2", "b1", "b2", "b3", "w1"), titles(adapter));

        // typed-address rows only when they can fill all the slots left
        adapter = adapter("ki");
        // One type 0 row, five type 15 rows and no words: four type 15 rows fill slots two to five
        // and w1 takes the last, so u5 and w2 are not shown.
        adapter.items = rows(item(0, "h1"), item(15, "u1"), item(15, "u2"), item(15, "u3"),
                item(15, "u4"), item(15, "u5"));
        adapter.hotWords = records("w1", "w2");
        SuggestAdapter.refreshSuggestions(adapter);
        assertEquals(Arrays.asList("h1", "u1", "u2", "u3", "u4", "w1"), titles(adapter));

        adapter = adapter("ki");
        // With too few words the expected order is b1, w1, g1, g2, then w2, and the single type 15
        // row is dropped.
        adapter.items = rows(item(0, "h1"), item(15, "u1"));
        adapter.baiduSuggestions = words("b1");
        adapter.googleSuggestions = words("g1", "g2");
        adapter.hotWords = records("w1", "w2");
        SuggestAdapter.refreshSuggestions(adapter);
        assertEquals(Arrays.asList("h1", "b1", "w1", "g1", "g2", "w2"), titles(adapter));
    }

    @Test
    public void repliesToAnOlderQueryAreDropped() {
        SuggestAdapter adapter = adapter("kiwi");
        adapter.items = rows(item(0, "h1"));
        // requestId 7 marks the request that was sent last.
        adapter.requestId = 7;
        // a reply for other words is not kept
        adapter.onResultsLoaded("pear", words("pear pie"), 7);
        assertEquals(0, adapter.baiduSuggestions.size());
        // both replies must be for the request last sent before the rows are rebuilt
        adapter.baiduSuggestions = words("kiwi pie");
        // With baiduRequestId at 7 but googleRequestId at 6, the task leaves the rows unchanged.
        adapter.baiduRequestId = 7;
        adapter.googleRequestId = 6;
        new SuggestUpdateTask(adapter).run();
        assertEquals(Arrays.asList("h1"), titles(adapter));
        adapter.googleRequestId = 7;
        // Once both ids are 7, the rows are rebuilt and kiwi pie follows h1.
        new SuggestUpdateTask(adapter).run();
        assertEquals(Arrays.asList("h1", "kiwi pie"), titles(adapter));
    }

    private static SuggestAdapter adapter(String keyword) {
        SuggestAdapter adapter = new SuggestAdapter(RuntimeEnvironment.getApplication());
        adapter.keyword = keyword;
        return adapter;
    }

    private static SuggestItem item(int type, String title) {
        SuggestItem item = new SuggestItem();
        item.type = type;
        item.title = title;
        // Each row gets its own url, built from its title.
        item.url = "http://example.com/" + title;
        return item;
    }

    /**
     * Copied into an ArrayList so the list can grow or shrink, unlike the fixed-size view that
     * Arrays.asList returns.
     */
    private static List rows(SuggestItem... items) {
        return new ArrayList(Arrays.asList(items));
    }

    private static ArrayList words(String... words) {
        return new ArrayList(Arrays.asList(words));
    }

    private static SearchRecord[] records(String... titles) {
        SearchRecord[] records = new SearchRecord[titles.length];
        for (int i = 0; i < titles.length; i++) {
            records[i] = new SearchRecord();
            records[i].title = titles[i];
        }
        return records;
    }

    /**
     * Reads the titles from adapter.items, the rows left after the merge, in the order they are
     * shown.
     */
    private static List<String> titles(SuggestAdapter adapter) {
        List<String> titles = new ArrayList<String>();
        for (Object item : adapter.items) {
            titles.add(((SuggestItem) item).title);
        }
        return titles;
    }
}

/*
 * Tests what the suggestion list shows while the user types in the search box, and what happens
 * when a row is chosen. A history entry is inserted, then "fa" is typed. The list must open
 * directly under the field and show the matching history row first, followed by the server's
 * words. Tapping a row must load a search for its text on the local server and close the list.
 */
package com.baidu.browser.inter;

import static com.baidu.browser.inter.SearchSupport.settle;
import static com.baidu.browser.inter.SearchSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.browser.searchbox.BdSuggestView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import unnamed.BrowserFrame;
import unnamed.HistoryManager;
import unnamed.SuggestItem;

/** Job: suggestions while typing in the search box (history and the suggestion server), and choosing one. */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionsTest {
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
    public void typingShowsVisitedPagesAndTheServersWords() throws Exception {
        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        // Inserted before typing so the history part of the list has a match; settle gives the
        // write time to land.
        HistoryManager.getInstance().insert("Facebook", "http://m.facebook.com/");
        settle(200);
        EditText input = frame.getSearchBoxView().getUrlbar().getInputField();

        tap(input);
        input.setText("fa");
        // The longest wait here, which covers the round trip to the suggestion server.
        settle(1500);

        BdSuggestView suggestView = frame.getWindowView().getSuggestView();
        assertTrue(suggestView.isShown());
        // the list opens under the field, not over it
        Rect field = new Rect();
        Rect shown = new Rect();
        input.getGlobalVisibleRect(field);
        suggestView.getGlobalVisibleRect(shown);
        // The list's top edge must be exactly the field's bottom edge on screen, in global
        // coordinates.
        assertEquals(field.bottom, shown.top);
        ListView list = TestViews.findList(suggestView);
        ListAdapter rows = list.getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            titles.add(((SuggestItem) rows.getItem(i)).title);
        }
        // The history row comes first and carries the visited page's address, not a search.
        assertEquals("http://m.facebook.com/", ((SuggestItem) rows.getItem(0)).url);
        // the stand-in answers from the query: its words starting with "fa", from both lists
        assertEquals(Arrays.asList("Facebook", "facebook", "facebook login", "facebook", "facebook login"),
                titles);

        // choosing a row searches it, and the list goes
        tap(rows.getView(2, null, list));
        settle(300);
        // The chosen words are searched on the local server, with the space form-encoded.
        assertEquals(server.url() + "/m/search?q=facebook+login",
                frame.getCurrentTab().getExploreView().getUrl());
        assertFalse(suggestView.isShown());
    }
}

/*
 * Tests that a search submitted from the search box is kept and offered again as the top
 * suggestion row. The test launches the browser, types a query and submits it with the keyboard's
 * Go action. It then reports the page load as finished, types one letter, taps the toolbar's extra
 * button, and reads row 0 of the suggestion list.
 */
package com.baidu.browser.inter;

import static com.baidu.browser.inter.SearchSupport.settle;
import static com.baidu.browser.inter.SearchSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.baidu.browser.searchbox.BdSearchBoxView;
import com.baidu.browser.searchbox.BdSuggestView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import unnamed.BrowserFrame;
import unnamed.SuggestItem;

/** Job: each search is kept as a search record, which the search box offers again. */
@RunWith(RobolectricTestRunner.class)
public class SearchRecordsTest {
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
    public void aSearchIsOfferedAgainWhenTheSearchBoxIsEmptied() throws Exception {
        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        BdSearchBoxView box = frame.getSearchBoxView();
        EditText input = box.getUrlbar().getInputField();
        tap(input);
        input.setText("kiwi pie");
        // IME_ACTION_GO submits the field the same way the keyboard's Go key does.
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        settle(500);
        // Robolectric's web view never finishes a load by itself, so the finish is reported here
        // before the second round of typing.
        SearchSupport.finishPageLoads(frame.getCurrentTab().getExploreView());

        tap(input);
        input.setText("k");
        // With "k" in the field, the toolbar's extra button is tapped; the test then expects the
        // list to show the earlier search.
        tap(box.getToolbar().getExtraButton());
        settle(200);

        BdSuggestView suggestView = frame.getWindowView().getSuggestView();
        assertTrue(suggestView.isShown());
        ListAdapter rows = TestViews.findList(suggestView).getAdapter();
        // Row 0 holds the newest record.
        SuggestItem newest = (SuggestItem) rows.getItem(0);
        assertEquals("kiwi pie", newest.title);
        // The stored URL is the search address with the query form-encoded, so its space becomes a
        // plus.
        assertEquals("http://www.google.com/m/search?q=kiwi+pie", newest.url);
    }
}

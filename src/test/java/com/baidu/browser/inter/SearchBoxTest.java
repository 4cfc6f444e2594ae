/*
 * Checks the search box under Robolectric. Tapping the input enters input state, the toolbar's
 * extra button clears the text, and Go either opens text that reads as an address or searches it.
 * Typed hosts end up as paths on the local server, as the cases table shows, so expected URLs are
 * built from server.url(). SearchSupport.settle lets the load run before the tab's URL and the
 * address bar state are read.
 */
package com.baidu.browser.inter;

import static com.baidu.browser.inter.SearchSupport.settle;
import static com.baidu.browser.inter.SearchSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.baidu.browser.searchbox.BdSearchBoxView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import unnamed.BrowserFrame;
import unnamed.SearchState2;

/** Job: type a URL or query in the search box (input mode, clear text, Go). */
@RunWith(RobolectricTestRunner.class)
public class SearchBoxTest {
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
    public void tapTypeClearAndGoSearchesTheTypedWords() throws Exception {
        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        BdSearchBoxView box = frame.getSearchBoxView();
        EditText input = box.getUrlbar().getInputField();

        tap(input);
        assertEquals(SearchState2.INPUT_STATE, frame.getAddressBarController().state);
        assertTrue(input.hasFocus());
        // The engine icon stands where the quick-link icon was.
        assertTrue(box.isSuggestVisible());
        assertEquals(View.GONE, box.getQuickLinkImage().getVisibility());

        input.setText("wrong words");
        View clear = box.getToolbar().getExtraButton();
        assertEquals(View.VISIBLE, clear.getVisibility());
        tap(clear);
        assertEquals("", input.getText().toString());

        input.setText("hello world");
        // Go is delivered as an editor action, as the keyboard's Go key would send it.
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        settle(300);

        // The query is URL-encoded, with + for the space, and sent to the default engine's search
        // path.
        assertEquals(server.url() + "/m/search?q=hello+world",
                frame.getCurrentTab().getExploreView().getUrl());
        assertEquals(SearchState2.SEARCH_STATE, frame.getAddressBarController().state);
        // After a search the field keeps the typed words, not the result URL.
        assertEquals("hello world", input.getText().toString());
    }

    @Test
    public void goOpensAnAddressAndSearchesAnythingElse() throws Exception {
        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        BdSearchBoxView box = frame.getSearchBoxView();
        EditText input = box.getUrlbar().getInputField();
        // The cases run in order and share one tab, so the engine set by the result-page case
        // carries into the last case. A space makes text a search even with a host and path, while
        // blanks around an address are trimmed.
        String[][] cases = {
            // typed, what the tab loads (after browser.server), state of the address bar
            {"example.com/page.html", "/page.html", "BROWSE_STATE"},
            {"  https://example.com/a?b=1  ", "/a?b=1", "BROWSE_STATE"},
            {"example.com/a page", "/m/search?q=example.com%2Fa+page", "SEARCH_STATE"},
            {"weather", "/m/search?q=weather", "SEARCH_STATE"},
            // an engine's result page is a search too, and later searches go to that engine
            {"m.bing.com/search?q=kiwi", "/search?q=kiwi", "SEARCH_STATE"},
            {"weather", "/search?q=weather", "SEARCH_STATE"},
        };
        for (String[] c : cases) {
            // Each case taps first, so the box is back in input state before typing.
            tap(input);
            input.setText(c[0]);
            input.onEditorAction(EditorInfo.IME_ACTION_GO);
            settle(200);
            // The typed text is the assertion message, so a failure names its case.
            assertEquals(c[0], server.url() + c[1], frame.getCurrentTab().getExploreView().getUrl());
            // state.name() is compared with the enum constant names written in the table.
            assertEquals(c[0], c[2], frame.getAddressBarController().state.name());
        }
        // On a page that is no search, the quick-link icon is back in the address bar.
        tap(input);
        input.setText("example.com/page.html");
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        settle(200);
        assertEquals(View.VISIBLE, box.getQuickLinkImage().getVisibility());
    }
}

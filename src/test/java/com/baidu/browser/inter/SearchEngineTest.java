/*
 * Checks the engine menu behind the search image. With text already typed, choosing an engine runs
 * that text as a search there, and the choice stays the engine for later searches. A local server
 * is started before each test and stopped after it.
 */
package com.baidu.browser.inter;

import static com.baidu.browser.inter.SearchSupport.settle;
import static com.baidu.browser.inter.SearchSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.baidu.browser.core.ui.BdPopMenu;
import com.baidu.browser.core.ui.BdPopMenuLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import unnamed.BrowserFrame;

/** Job: choose a search engine from the engine icon's menu. */
@RunWith(RobolectricTestRunner.class)
public class SearchEngineTest {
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
    public void choosingBingFromTheEngineMenuSearchesTheTypedWordsThere() throws Exception {
        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        EditText input = frame.getSearchBoxView().getUrlbar().getInputField();
        tap(input);
        input.setText("kiwi");

        tap(frame.getSearchBoxView().getSearchImage());
        BdPopMenuLayout popLayer = frame.getPopMenuLayout();
        BdPopMenu menu = popLayer.getCurrentMenu();
        // The menu lists four engines; the one at index 2 uses the /search path, and afterwards
        // the search image is bound to item type 2.
        assertEquals(4, menu.getChildCount());
        tap(menu.getChildAt(2));
        settle(300);

        // Choosing an engine closes the pop menu.
        assertNull(popLayer.getCurrentMenu());
        assertEquals(server.url() + "/search?q=kiwi", frame.getCurrentTab().getExploreView().getUrl());
        assertEquals(2, frame.getSearchBoxView().getSearchImage().getBindItem().type);
        // the next search goes to the chosen engine too
        tap(input);
        input.setText("pear");
        // A plain Go, with no menu involved, now searches on the chosen engine's path.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        settle(300);
        assertEquals(server.url() + "/search?q=pear", frame.getCurrentTab().getExploreView().getUrl());
    }
}

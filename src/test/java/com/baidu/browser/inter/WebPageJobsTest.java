package com.baidu.browser.inter;

import static com.baidu.browser.inter.SearchSupport.settle;
import static com.baidu.browser.inter.SearchSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.baidu.browser.explorer.BdExploreView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import unnamed.BrowserDbHelper;
import unnamed.BrowserFrame;

/** Web page jobs: open a page, go back/forward, reload and stop, preload, hand-offs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {IconDatabaseShadow.class, PageLoadShadow.class})
public class WebPageJobsTest {
    private StandInServer server;
    private BrowserFrame frame;

    @Before
    public void start() throws Exception {
        server = BrowserLauncher.startServer();
        BrowserLauncher.launch(null);
        frame = BrowserActivity.getBrowserController();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void type(String address) throws InterruptedException {
        EditText input = frame.getSearchBoxView().getUrlbar().getInputField();
        tap(input);
        input.setText(address);
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        settle(300);
    }

    @Test
    public void aTypedAddressOpensThePageWithItsTitle() throws Exception {
        String page = server.url() + "/web/first.html";
        type(page);

        BdExploreView explore = frame.getCurrentTab().getExploreView();
        assertEquals(page, explore.getUrl());
        assertTrue(explore.isShown());
        assertEquals(1, server.requests("/web/first.html").size());
        assertEquals("First Page", frame.getCurrentTab().getTabTitle(explore.getContext()));
        assertEquals("First Page", explore.getTitle());
        Cursor rows = BrowserDbHelper.getInstance().getReadableDatabase()
                .rawQuery("SELECT title FROM history WHERE url = ?", new String[] {page});
        assertTrue(rows.moveToFirst());
        assertEquals("First Page", rows.getString(0));
        rows.close();
    }
}

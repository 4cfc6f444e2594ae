package com.baidu.browser.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.browser.framework.BdFloatView;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.BrowserLauncher;
import com.baidu.browserhd.inter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import unnamed.BrowserFrame;
import unnamed.FloatViewHolder;

/** The main menu opens the bookmark / history / offline panel on the tab it names. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkPanelTest {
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
    public void menuHistoryItemOpensThePanelOnItsHistoryTab() throws Exception {
        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();

        frame.showMenu();
        frame.popupMenu.getContentView().findViewById(R.id.history_link).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        BdFloatView floatView = FloatViewHolder.getInstance().floatView;
        BdBookmarkHistoryView panel = frame.getBookmarkPanel();
        assertTrue(floatView.isBookmarkHistoryShown());
        assertTrue(panel.isShown());
        assertEquals(2, panel.getCurrentTab());
        assertFalse(frame.popupMenu.isShowing());
    }
}

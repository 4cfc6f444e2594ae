package com.baidu.browser.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.browser.framework.BdWindowView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import unnamed.BrowserFrame;

@RunWith(RobolectricTestRunner.class)
public class BrowserStartTest {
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
    public void launcherTapOpensTheMainWindowWithTheHomePage() throws Exception {
        BrowserActivity activity = BrowserLauncher.launch(null);

        BrowserFrame frame = BrowserActivity.getBrowserController();
        assertSame(activity, BrowserActivity.activeInstance);
        assertTrue(BrowserActivity.isRefreshNeeded(activity));
        BdWindowView window = frame.getWindowView();
        assertNotNull(window);
        assertTrue(window.isShown());
        assertEquals(1, frame.getTabs().size());
        assertEquals(0, frame.getCurrentTab().getViewMode());
        assertTrue(frame.homePageView.isShown());
    }
}

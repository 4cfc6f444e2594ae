/*
 * Checks that launching the browser a second time in the same process attaches the navigation home
 * view to the navigation view exactly once. naviViewReady is cleared between the two launches, so
 * the second launch has to run the setup again, and the test asserts that the flag is set once
 * more. NaviHotsiteManager is read through getInstance after both launches, so a second attach
 * would show as a second child. The server stops in finally, so a failed assert does not leave it
 * running.
 */
package com.baidu.browser.homepage.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.browser.inter.BrowserLauncher;
import com.baidu.browser.inter.IconDatabaseShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import unnamed.GlobalConfig;
import unnamed.NaviHotsiteManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = IconDatabaseShadow.class)
public class BdNaviViewTest {

    @Test
    public void theBrowserMadeAgainInTheSameProcessAttachesTheNavigationHomeOnce() throws Exception {
        StandInServer server = BrowserLauncher.startServer();
        try {
            BrowserLauncher.launch(null);
            // Cleared so the second launch finds the navigation view not ready and goes through
            // its setup again.
            GlobalConfig.naviViewReady = false;
            BrowserLauncher.launch(null);

            assertTrue(GlobalConfig.naviViewReady);
            NaviHotsiteManager manager = NaviHotsiteManager.getInstance();
            assertEquals(1, manager.naviView.getChildCount());
            assertSame(manager.naviHomeView, manager.naviView.getChildAt(0));
        } finally {
            server.stop();
        }
    }
}

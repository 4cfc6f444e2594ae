/*
 * Tests searches that start outside the browser's own screen: the home-screen widget's search bar,
 * its microphone and its site tiles, and the float window's search bar. A fresh local server is
 * started before each test and stopped after it. The widget tests inflate the widget through
 * Robolectric's AppWidgetManager shadow, click its views, and pass the intent that was started to
 * SearchSupport.start, as the host would. The float-window test launches the browser first and
 * hands the chosen intent to the running activity through onNewIntent. Both search-bar paths end
 * in assertReadyToType, and shownWindow finds the float views added to the window manager.
 */
package com.baidu.browser.inter;

import static com.baidu.browser.inter.SearchSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.browser.floatwindow.FloatWindowBigView;
import com.baidu.browser.floatwindow.FloatWindowSmallView;
import com.baidu.browser.widget.SearchWidget;
import com.baidu.browserhd.inter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandInServer;
import unnamed.BrowserFrame;
import unnamed.FloatWindowManager;
import unnamed.SearchState2;
import unnamed.SearchType;
import unnamed.ServerHosts;

/** Job: search from the home-screen widget and from the float window's search bar. */
@RunWith(RobolectricTestRunner.class)
public class SearchFromOutsideTest {
    /**
     * Replaced before every test and stopped after it, so no test sees another test's server.
     */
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
    public void theWidgetsSearchBarOpensTheBrowserReadyToType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The returned id is the key for getViewFor below; the widget is not drawn anywhere else.
        int widget = widgets.createWidget(SearchWidget.class, R.layout.widget_main);
        View onHomeScreen = widgets.getViewFor(widget);

        onHomeScreen.findViewById(R.id.searchbar).performClick();
        // Pops the next intent started from the application, so this must be the one the
        // search-bar click produced; its component is checked before it is started.
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), tapped.getComponent().getClassName());
        // Builds the activity from that intent and waits for its startup to end, so the search box
        // is in its final state when checked.
        SearchSupport.start(tapped);

        assertReadyToType();

        // the widget's microphone asks the speech recognizer, answered as request 100
        onHomeScreen.findViewById(R.id.voicebtn).performClick();
        BrowserActivity activity = BrowserActivity.activeInstance;
        // The microphone's intent goes to the activity already running instead of starting a
        // second one; settle then gives it time to start the recognizer.
        activity.onNewIntent(shadowOf(app).getNextStartedActivity());
        settle(100);
        // The recognizer request is read from the activity's shadow, not the application's, so it
        // must have been started for a result by the activity.
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void theWidgetsHotSiteTilesShowSixSitesAndOpenTheTappedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widget = widgets.createWidget(SearchWidget.class, R.layout.widget_main);
        // the host's update broadcast to the provider
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, SearchWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widget}));
        // Runs the provider's handling of the update broadcast; without it the tiles may be read
        // before they get their images.
        shadowOf(Looper.getMainLooper()).idle();
        View onHomeScreen = widgets.getViewFor(widget);
        int[] tiles = {R.id.siteview1, R.id.siteview2, R.id.siteview3, R.id.siteview4, R.id.siteview5, R.id.siteview6};
        for (int tile : tiles) {
            // Each of the six tiles must show an image; a null drawable fails here.
            assertNotNull(((ImageView) onHomeScreen.findViewById(tile)).getDrawable());
        }
        // the host's locale (en-US) gives the "gb" list, whose sixth site is Yahoo
        assertEquals(R.drawable.widget_site_yahoo, shadowOf(((ImageView) onHomeScreen.findViewById(R.id.siteview6))
                .getDrawable()).getCreatedFromResId());
        // The backing view's colour is compared as an ARGB int, so the cast fails if the
        // background is not a plain colour.
        assertEquals(0xff241fe8, ((ColorDrawable) onHomeScreen.findViewById(R.id.siteviewbg6).getBackground()).getColor());

        onHomeScreen.findViewById(R.id.siteview6).performClick();
        SearchSupport.start(shadowOf(app).getNextStartedActivity());
        // The expected address goes through ServerHosts.resolve before comparing, so it is matched
        // in resolved form rather than as the literal address.
        assertEquals(ServerHosts.resolve("http://m.yahoo.com/"),
                BrowserActivity.getBrowserController().getCurrentTab().getExploreView().getUrl());
    }

    @Test
    public void theFloatWindowsSearchBarOpensTheSearchBox() throws Exception {
        // Launched first so that an activity exists to receive the float window's intent later.
        BrowserActivity activity = BrowserLauncher.launch(null);
        Application app = RuntimeEnvironment.getApplication();
        FloatWindowManager.showSmallWindow(app);
        shownWindow(FloatWindowSmallView.class).performClick();
        // The click on the small view shows the big view; settle lets it be added before
        // shownWindow looks for it.
        settle(100);
        FloatWindowBigView wheel = (FloatWindowBigView) shownWindow(FloatWindowBigView.class);
        // the wheel reports its search bar item as the chosen one
        wheel.onItemSelected(R.drawable.float_item_searchbar);
        Intent chosen = shadowOf(app).getNextStartedActivity();
        assertEquals("action.floatwindow.searchbar", chosen.getAction());

        // Delivered to the running activity, as in the widget microphone case.
        activity.onNewIntent(chosen);
        settle(100);

        assertReadyToType();
    }

    /** The search box is in input mode with the keyboard's focus, offering the normal suggestions. */
    private static void assertReadyToType() {
        // Three checks: the address bar controller is in input state, the input field has focus,
        // and the suggestion view shows the normal type.
        BrowserFrame frame = BrowserActivity.getBrowserController();
        EditText input = frame.getSearchBoxView().getUrlbar().getInputField();
        assertEquals(SearchState2.INPUT_STATE, frame.getAddressBarController().state);
        assertTrue(input.hasFocus());
        assertEquals(SearchType.TYPE_NORMAL, frame.getWindowView().getSuggestView().getType());
    }

    /**
     * Walks the views the shadow window manager holds and returns the first one of the given type;
     * the AssertionError names the missing type rather than failing later with a null.
     */
    private static View shownWindow(Class<? extends View> type) {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (type.isInstance(view)) {
                return view;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}

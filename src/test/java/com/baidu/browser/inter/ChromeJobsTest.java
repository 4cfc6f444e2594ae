package com.baidu.browser.inter;

import static com.baidu.browser.inter.SearchSupport.finishPageLoads;
import static com.baidu.browser.inter.SearchSupport.settle;
import static com.baidu.browser.inter.SearchSupport.tap;
import static com.baidu.browser.inter.TestViews.hasText;
import static com.baidu.browser.inter.TestViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.framework.FullToolbar;
import com.baidu.browser.framework.Toolbar;
import com.baidu.browser.quickmenu.Item;
import com.baidu.browser.quickmenu.QuickMenu;
import com.baidu.browser.quickmenu.QuickMenuLayout;
import com.baidu.browser.settings.BrowserPreferenceActivity;
import com.baidu.browserhd.inter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import unnamed.BookmarkManager;
import unnamed.BrightnessDialog;
import unnamed.BrowserConfig;
import unnamed.BrowserFrame;
import unnamed.CustomAlertDialog;
import unnamed.GlobalConfig;
import unnamed.ItemStatus;
import unnamed.MenuItemType;
import unnamed.ShareManager;
import unnamed.TabPage;
import unnamed.ToastHelper;

/**
 * The main window's jobs, each from the launched browser through the control the user touches:
 * the toolbars, the main menu, the quick menu, the long-press menus, full screen, brightness and
 * incognito; then the quick menu's saved item set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IconDatabaseShadow.class)
public class ChromeJobsTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = BrowserLauncher.startServer();
        // The window's settings live in statics that outlive a test: each starts from the stored
        // defaults.
        Field config = BrowserConfig.class.getDeclaredField("instance");
        config.setAccessible(true);
        // Nulls the private static instance field, so the config object of the previous test is
        // not reused.
        config.set(null, null);
        GlobalConfig.fullScreen = false;
        GlobalConfig.fullScreenMode = false;
        // Cleared with the other statics so that no toast helper is carried over from an earlier
        // test.
        ToastHelper.instance = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private BrowserFrame openPage(String path) throws Exception {
        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        frame.loadUrl(server.url() + path);
        finishPageLoads(frame.getWindowView());
        return frame;
    }

    @Test
    public void toolbarButtonsGoBackForwardHomeRefreshAndOpenTheMenu() throws Exception {
        BrowserFrame frame = openPage("/");
        Toolbar toolbar = frame.getToolbar();
        String page = frame.getCurrentTab().getCurrentUrl();

        // Back from the only page leaves view mode 0. Forward must then give a non-zero mode and
        // return to the same URL.
        tap(toolbar.getBackButton());
        assertEquals(0, frame.getCurrentTab().getViewMode());

        tap(toolbar.getForwardButton());
        assertNotEquals(0, frame.getCurrentTab().getViewMode());
        assertEquals(page, frame.getCurrentTab().getCurrentUrl());

        // The frame is marked pressed before the menu opens; while the menu shows, the URL prefix
        // is expected to be off.
        frame.setPressed(true);
        tap(toolbar.getMenuButton());
        assertTrue(frame.popupMenu.isShowing());
        assertFalse(frame.isUrlPrefixEnabled());
        tap(toolbar.getMenuButton());
        assertFalse(frame.popupMenu.isShowing());

        // Reloads are counted on the shadow of the engine's web view, found by walking the page
        // view.
        WebView web = webView(frame.getCurrentTab().getExploreView());
        // With the page finished, play reloads once. While /next is loading, the same button stops
        // the load instead, so the count stays at 1.
        tap(toolbar.getPlayButton());
        assertEquals(1, shadowOf(web).getReloadInvocations());
        frame.loadUrl(server.url() + "/next");
        assertTrue(frame.getCurrentTab().isInPageLoad());
        assertFalse(frame.getCurrentTab().getExploreView().isPageFinished);
        tap(toolbar.getPlayButton());
        assertTrue(frame.getCurrentTab().getExploreView().isPageFinished);
        assertEquals(1, shadowOf(web).getReloadInvocations());

        tap(Toolbar.getSideButton(toolbar));
        assertEquals(0, frame.getCurrentTab().getViewMode());
    }

    @Test
    public void menuKeyOpensTheMainMenuWhoseItemsReachTheirActions() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BrowserActivity activity = BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();

        // A full press, key down and then key up, followed by a looper drain, must leave the popup
        // showing.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(frame.popupMenu.isShowing());
        View menuView = frame.popupMenu.getContentView();
        // A menu key-up sent to the popup's own root view must close it again.
        menuView.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertFalse(frame.popupMenu.isShowing());
        // a touch on the dimmed window around the menu closes it too
        tap(frame.getToolbar().getMenuButton());
        tap(frame.popupMenu.getContentView());
        assertFalse(frame.popupMenu.isShowing());

        // Each chooseMenuItem call also checks that the menu closes after the click, so items that
        // assert nothing further, such as contribute and the title container, are still exercised.
        chooseMenuItem(frame, R.id.save_screenshot);
        assertEquals(View.VISIBLE, frame.getScreenshotMenuLayout().getVisibility());
        frame.dismissScreenshotMenu();

        chooseMenuItem(frame, R.id.toggleOrientation);
        assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());

        // Compared with the value before the click, so the check that the item toggles holds from
        // either starting state.
        boolean footprint = BrowserConfig.getInstance().footprintEnabled;
        chooseMenuItem(frame, R.id.night_layer);
        assertNotEquals(footprint, BrowserConfig.getInstance().footprintEnabled);

        View quickMenu = frame.getWindowView().getQuickMenu();
        // Same approach: the feature item must flip the quick menu's visibility, whichever state
        // it started in.
        int quickMenuShown = quickMenu.getVisibility();
        chooseMenuItem(frame, R.id.feature_layer);
        assertNotEquals(quickMenuShown, quickMenu.getVisibility());

        chooseMenuItem(frame, R.id.ua_settings);
        Dialog userAgents = ShadowDialog.getLatestDialog();
        assertTrue(userAgents.isShowing());
        assertTrue(hasText(userAgents.getWindow().getDecorView(),
                activity.getString(R.string.browser_setting_user_agent_pref_title)));
        userAgents.dismiss();

        chooseMenuItem(frame, R.id.contribute);
        chooseMenuItem(frame, R.id.menu_title_container);

        chooseMenuItem(frame, R.id.setting);
        // Settings must start the preference activity, which shows as the next started intent.
        assertEquals(BrowserPreferenceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        chooseMenuItem(frame, R.id.exit);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void quickMenuIsDraggedToTheOtherSideItsItemsPickedAndAddedFromItsSettingsPanel() throws Exception {
        BrowserFrame frame = openPage("/");
        String page = frame.getCurrentTab().getCurrentUrl();
        QuickMenu quickMenu = frame.getWindowView().getQuickMenu();
        // The quick menu sits in a QuickMenuLayout, which also takes the settings panel as its
        // second child while the panel is open.
        QuickMenuLayout layer = (QuickMenuLayout) quickMenu.getParent();
        assertTrue(quickMenu.isCollapsed());

        tap(item(quickMenu, MenuItemType.BEAR_PAW));
        assertFalse(quickMenu.isCollapsed());
        // Opening the switcher adds the panel as child 1. Toggling bookmark and saving must show
        // the saved toast, remove the panel and leave the menu visible.
        tap(item(quickMenu, MenuItemType.SETTING_SWITCHER));
        assertEquals(2, layer.getChildCount());
        View panel = layer.getChildAt(1);
        tap(panel.findViewById(R.id.bookmark));
        tap(panel.findViewById(R.id.setting));
        String saved = frame.getAppContext().getString(R.string.menu_setting_saved);
        assertTrue(waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, layer.getChildCount());
        assertEquals(View.VISIBLE, quickMenu.getVisibility());

        Item paw = item(quickMenu, MenuItemType.BEAR_PAW);
        int[] at = new int[2];
        paw.getLocationOnScreen(at);
        // The paw starts on the right half. It is dragged from 5 px inside it to x=20 at
        // mid-height, and a second of looper time is allowed to pass; it must end on the left half
        // with side 1 stored.
        assertTrue(at[0] > layer.getWidth() / 2);
        drag(paw, at[0] + 5, at[1] + 5, 20, layer.getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, quickMenu.getVisibility());
        paw.getLocationOnScreen(at);
        assertTrue(at[0] < layer.getWidth() / 2);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals(1, prefs.getInt("quick_menu_side", 0));
        // the height of the paw's centre is kept for the next window
        int[] layerAt = new int[2];
        layer.getLocationOnScreen(layerAt);
        // Centre height relative to the layer is the paw's top minus the layer's top plus half the
        // paw's height. For example, a top of 400 in a layer at 100 with a 60 px paw gives 330; in
        // a 1000 px layer the stored ratio is 0.33, checked to within 0.01.
        float pawCentre = at[1] - layerAt[1] + paw.getHeight() / 2f;
        assertEquals(pawCentre / layer.getHeight(), prefs.getFloat("quick_menu_y_ratio", 1f), 0.01f);

        tap(item(quickMenu, MenuItemType.ADD_TO_BOOKMARK));
        // Adding the bookmark is not checked at once; the check comes after 300 ms of settling.
        settle(300);
        assertTrue(BookmarkManager.getInstance().hasUrl(page));
        // refresh loads the page again, also while it is still loading
        frame.loadUrl(server.url() + "/next");
        tap(item(quickMenu, MenuItemType.REFRESH));
        assertFalse(frame.getCurrentTab().getExploreView().isPageFinished);
        // Homepage must bring the tab back to view mode 0, as back did on the toolbar.
        tap(item(quickMenu, MenuItemType.HOMEPAGE));
        assertEquals(0, frame.getCurrentTab().getViewMode());
    }

    /**
     * Adds FocusNodeShadow for this test only; its url and title fields are set just before the
     * share step.
     */
    @Test
    @Config(shadows = {IconDatabaseShadow.class, FocusNodeShadow.class})
    public void longPressMenusOpenLinksCopyShareAndSearchTheSelection() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BrowserFrame frame = openPage("/");
        TabPage first = frame.getCurrentTab();
        BdExploreView page = first.getExploreView();
        String link = server.url() + "/next";
        String other = server.url() + "/other";

        // Commands go straight into the page's chrome client with a URL and a title. The popup
        // that follows is tapped by label or by position.
        page.mWebPoolChromeClient.onJsBridgeCommand(page, 7, other, "Other");
        TestViews.tapMenuItem(frame, "Open in background");
        // Opening in the background adds a second tab but keeps the first one current.
        assertEquals(2, frame.getTabs().size());
        assertEquals(first, frame.getCurrentTab());
        assertEquals(other, frame.getTabs().get(1).getExploreView().getUrl());

        page.mWebPoolChromeClient.onJsBridgeCommand(page, 7, link, "Next");
        TestViews.tapMenuItem(frame, 11);
        ClipboardManager clipboard = frame.getAppContext().getSystemService(ClipboardManager.class);
        // The item at position 11 must put the link on the clipboard as plain text.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        FocusNodeShadow.url = link;
        FocusNodeShadow.title = "Next";
        page.mWebPoolChromeClient.onJsBridgeCommand(page, 7, link, "Next");
        TestViews.tapMenuItem(frame, 0);
        // The link is shared as the short link the shortener made of it.
        String shortLink = "http://s.example/" + Integer.toHexString(link.hashCode());
        // Up to 40 settles of 50 ms, about 2 s, for the share text to become the expected short
        // link; the assert after the loop reports a miss.
        for (int i = 0; i < 40 && !shortLink.equals(ShareManager.getInstance().text); i++) {
            settle(50);
        }
        assertEquals(shortLink, ShareManager.getInstance().text);
        assertTrue(ShareManager.getInstance().shareDialog.isShowing());
        ShareManager.getInstance().shareDialog.dismiss();

        page.mWebPoolChromeClient.onJsBridgeCommand(page, 5, server.url() + "/images/splash/splash.png", null);
        TestViews.tapMenuItem(frame, 6);
        // The image share finishes later, so it polls up to 40 × 50 ms for the imageReady flag
        // before checking the written file.
        for (int i = 0; i < 40 && !ShareManager.getInstance().imageReady; i++) {
            settle(50);
        }
        File shared = new File(ShareManager.getInstance().imagePath);
        assertTrue(shared.length() > 0);
        assertTrue(ShareManager.getInstance().shareDialog.isShowing());
        ShareManager.getInstance().shareDialog.dismiss();

        // An element tap carrying the selected text shows the selection menu. Child 0 must copy
        // the text to the clipboard.
        page.mWebPoolChromeClient.onElementTapped(page, 10, 200, 0, 0, "lighthouse");
        LinearLayout selectionMenu = frame.getClearFocusMenu().getMenuLayout();
        assertEquals(View.VISIBLE, selectionMenu.getVisibility());
        selectionMenu.getChildAt(0).performClick();
        assertEquals("lighthouse", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Tapped again so that the menu is back before its seventh child is clicked, which must
        // load a URL containing the selected text.
        page.mWebPoolChromeClient.onElementTapped(page, 10, 200, 0, 0, "lighthouse");
        selectionMenu.getChildAt(6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(frame.getCurrentTab().getExploreView().getUrl().contains("lighthouse"));

        page.mWebPoolChromeClient.onJsBridgeCommand(page, 7, link, "Next");
        // The new tab must be placed at index 1, right after the first one, and made current,
        // which makes three tabs in all.
        TestViews.tapMenuItem(frame, "Open in new window");
        assertEquals(3, frame.getTabs().size());
        assertEquals(frame.getTabs().get(1), frame.getCurrentTab());
        assertEquals(link, frame.getCurrentTab().getExploreView().getUrl());

        // Works from the new tab: plain Open must load the URL in that tab, so the tab count stays
        // at 3.
        page = frame.getCurrentTab().getExploreView();
        page.mWebPoolChromeClient.onJsBridgeCommand(page, 7, other, "Other");
        TestViews.tapMenuItem(frame, "Open");
        assertEquals(3, frame.getTabs().size());
        assertEquals(other, frame.getTabs().get(1).getExploreView().getUrl());
    }

    @Test
    public void aShareDialogClosedWhileItsImageDownloadsStaysClosed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BrowserFrame frame = openPage("/");
        BdExploreView page = frame.getCurrentTab().getExploreView();
        // The picture is not cached, so the share downloads it; the server stalls it after 8 KB.
        String picture = "/images/photo.png";
        server.hold(picture);
        page.mWebPoolChromeClient.onJsBridgeCommand(page, 5, server.url() + picture, null);
        TestViews.tapMenuItem(frame, 6);
        ShareManager share = ShareManager.getInstance();
        assertTrue(share.shareDialog.isShowing());

        // The user closes the dialog before the picture has come.
        share.shareDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Released only after the dismiss and a looper drain, so the download finishes while the
        // dialog is already closed.
        server.release(picture);
        long size = new File(System.getProperty("standin.data"), "static" + picture).length();
        File downloaded = new File(ShareManager.getSdcardDir(false), share.imageName);
        // Polls up to 40 × 50 ms until the downloaded copy reaches the full size.
        for (int i = 0; i < 40 && downloaded.length() < size; i++) {
            settle(50);
        }
        assertEquals(size, downloaded.length());
        // An extra 200 ms lets any callback that runs after the download happen before the check
        // that no dialog came back.
        settle(200);
        assertFalse(share.isDialogShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A finger goes down on view at the screen point (x, y), moves to (toX, toY) and lifts. */
    static void drag(View view, float x, float y, float toX, float toY) {
        // All four events share the down time, and their event times step 100 ms apart. The first
        // move passes through the midpoint; for example, (100, 500) to (20, 300) goes through (60,
        // 400).
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void quickMenuFullScreenHidesTheBarsAndItsExitButtonHidesUntilThePageIsTouched() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The full-screen item is switched on in preferences under the enum's name before launch;
        // the test then expects to find it in the quick menu.
        prefs.edit().putBoolean(MenuItemType.FULL_SCREEN.toString(), true).commit();
        BrowserFrame frame = openPage("/");
        QuickMenu quickMenu = frame.getWindowView().getQuickMenu();
        FullToolbar layer = frame.getFullToolbar();

        tap(item(quickMenu, MenuItemType.BEAR_PAW));
        tap(item(quickMenu, MenuItemType.FULL_SCREEN));
        // Full screen must be stored, give titlebar type 1, mark the item unnormal and show the
        // full toolbar layer with its exit button.
        assertTrue(prefs.getBoolean("full_screen", false));
        assertEquals(1, frame.getMainView().getTitlebarType());
        assertEquals(ItemStatus.ITEM_STATUS_UNNORMAL, item(quickMenu, MenuItemType.FULL_SCREEN).getStatus());
        assertEquals(View.VISIBLE, layer.getVisibility());
        View exit = exitButton(layer);
        assertEquals(View.VISIBLE, exit.getVisibility());

        // the button's countdown reads the wall clock, the looper runs its checks every 500 ms
        for (int i = 0; i < 20 && exit.getVisibility() == View.VISIBLE; i++) {
            // Runs at most 20 rounds, which is 5 s of real time and 10 s of looper time, until the
            // exit button hides.
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(View.INVISIBLE, exit.getVisibility());
        // A touch on the layer must bring the hidden exit button back.
        tap(layer);
        assertEquals(View.VISIBLE, exit.getVisibility());

        // The exit button must undo every effect: the stored flag, titlebar type 0 and the layer
        // gone.
        tap(exit);
        assertFalse(prefs.getBoolean("full_screen", true));
        assertEquals(0, frame.getMainView().getTitlebarType());
        assertEquals(View.GONE, layer.getVisibility());
    }

    @Test
    public void quickMenuNightOpensTheBrightnessDialogWhichSetsTheWindowAndKeepsItOnOk() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean(MenuItemType.NIGHT.toString(), true).commit();
        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        QuickMenu quickMenu = frame.getWindowView().getQuickMenu();
        tap(item(quickMenu, MenuItemType.BEAR_PAW));

        BrightnessDialog dialog = openBrightnessDialog(quickMenu);
        // Progress 50 must set the window brightness to 0.1, and OK must store that value as
        // user_brightness.
        slide(dialog, 50);
        assertEquals(0.1f, windowBrightness(), 0.001f);
        dialog.getPositiveButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(0.1f, prefs.getFloat("user_brightness", 0f), 0.001f);

        dialog = openBrightnessDialog(quickMenu);
        slide(dialog, 90);
        // At progress 90 the window is brighter than 0.5. Cancel must put back the kept 0.1 and
        // leave the stored value alone.
        assertTrue(windowBrightness() > 0.5f);
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.1f, windowBrightness(), 0.001f);
        assertEquals(0.1f, prefs.getFloat("user_brightness", 0f), 0.001f);
    }

    private static BrightnessDialog openBrightnessDialog(QuickMenu quickMenu) {
        tap(item(quickMenu, MenuItemType.NIGHT));
        BrightnessDialog dialog = (BrightnessDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The finger moves the dialog's slider to progress and lifts. */
    private static void slide(BrightnessDialog dialog, int progress) {
        // Calls the listener by hand in the order of a real drag: start, a change marked as from
        // the user, then stop.
        SeekBar slider = dialog.findViewById(R.id.seek_bar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(slider).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(slider);
        slider.setProgress(progress);
        listener.onProgressChanged(slider, progress, true);
        listener.onStopTrackingTouch(slider);
    }

    private static float windowBrightness() {
        // Read from the window attributes of the activity that is active now.
        return BrowserActivity.activeInstance.getWindow().getAttributes().screenBrightness;
    }

    @Test
    public void quickMenuIncognitoKeepsNewTabsPrivateUntilTurnedOff() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(MenuItemType.INCONGNITO.toString(), true).commit();
        // The activity's own preference file, named after its class, in which the footprint and
        // quick_menu flags are checked.
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(BrowserActivity.class.getSimpleName(), 0);
        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        QuickMenu quickMenu = frame.getWindowView().getQuickMenu();
        tap(item(quickMenu, MenuItemType.BEAR_PAW));

        tap(item(quickMenu, MenuItemType.INCONGNITO));
        // Incognito on must store footprint as true, mark the item unnormal and make the next new
        // tab private.
        assertTrue(prefs.getBoolean("footprint", false));
        assertEquals(ItemStatus.ITEM_STATUS_UNNORMAL, item(quickMenu, MenuItemType.INCONGNITO).getStatus());
        frame.openNewTab(server.url() + "/");
        assertTrue(frame.getCurrentTab().isPrivateMode());

        // A second tap turns incognito off: the flag is false, the item is normal and the new tabs
        // are no longer private.
        tap(item(quickMenu, MenuItemType.INCONGNITO));
        assertFalse(prefs.getBoolean("footprint", true));
        assertEquals(ItemStatus.ITEM_STATUS_NORMAL, item(quickMenu, MenuItemType.INCONGNITO).getStatus());
        frame.openNewTab(server.url() + "/");
        assertFalse(frame.getCurrentTab().isPrivateMode());
    }

    @Test
    public void theSavedItemSetBuildsTheQuickMenuAndAnEmptySetOffersToTurnItOff() throws Exception {
        BrowserActivity activity = BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        QuickMenu quickMenu = frame.getWindowView().getQuickMenu();
        QuickMenuLayout layer = (QuickMenuLayout) quickMenu.getParent();
        // Default item set in child order, as the types helper reads it.
        assertEquals(Arrays.asList(MenuItemType.SETTING_SWITCHER, MenuItemType.BEAR_PAW, MenuItemType.HOMEPAGE,
                MenuItemType.REFRESH, MenuItemType.BACKWORD), types(quickMenu));

        tap(item(quickMenu, MenuItemType.BEAR_PAW));
        tap(item(quickMenu, MenuItemType.SETTING_SWITCHER));
        View panel = layer.getChildAt(1);
        // Turns homepage off and night and forward on, then saves. A new layout built from the
        // saved set goes from [switcher, paw, homepage, refresh, back] to [switcher, paw, night,
        // refresh, back, forward]: night takes homepage's slot and forward is added at the end.
        tap(panel.findViewById(R.id.homepage));
        tap(panel.findViewById(R.id.night));
        tap(panel.findViewById(R.id.forword));
        tap(panel.findViewById(R.id.setting));
        QuickMenu next = QuickMenuLayout.getQuickMenu(new QuickMenuLayout(activity, null));
        assertEquals(Arrays.asList(MenuItemType.SETTING_SWITCHER, MenuItemType.BEAR_PAW, MenuItemType.NIGHT,
                MenuItemType.REFRESH, MenuItemType.BACKWORD, MenuItemType.FORWORD), types(next));

        tap(item(quickMenu, MenuItemType.SETTING_SWITCHER));
        // Turns off the four remaining user items, which leaves only the switcher and the paw, so
        // two children.
        for (int id : new int[] {R.id.night, R.id.refresh, R.id.back, R.id.forword}) {
            tap(panel.findViewById(id));
        }
        assertEquals(2, quickMenu.getChildCount());
        // Reset so that the latest dialog can only come from the tap that follows.
        ShadowDialog.reset();
        tap(layer);
        CustomAlertDialog turnOff = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(hasText(turnOff.getWindow().getDecorView(), activity.getString(R.string.quickmenu_close_guide)));
        // Confirming must hide the quick menu and store quick_menu as false. A later tap on the
        // layer must then open no dialog.
        turnOff.getPositiveButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, quickMenu.getVisibility());
        assertFalse(activity.getSharedPreferences(BrowserActivity.class.getSimpleName(), 0)
                .getBoolean("quick_menu", true));
        ShadowDialog.reset();
        tap(layer);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theMainMenuOffersOfflineSavingOnlyWithStorageAndOffMobileData() throws Exception {
        BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // Offline saving shows only while storage is mounted and the active network is not mobile;
        // the task count row stays gone.
        assertEquals(View.VISIBLE, menuItemVisibility(frame, R.id.offline_link));
        assertEquals(View.GONE, menuItemVisibility(frame, R.id.task_count));
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        assertEquals(View.GONE, menuItemVisibility(frame, R.id.offline_link));
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(View.GONE, menuItemVisibility(frame, R.id.offline_link));
    }

    /** Opens the main menu and tells how its view id is shown. */
    private static int menuItemVisibility(BrowserFrame frame, int id) {
        // The first call opens the menu and the second closes it again, so the frame is left as it
        // was.
        frame.handleMenuClick(false, false, false, false);
        int visibility = frame.popupMenu.getContentView().findViewById(id).getVisibility();
        frame.handleMenuClick(false, false, false, false);
        return visibility;
    }

    private static List<MenuItemType> types(QuickMenu quickMenu) {
        List<MenuItemType> types = new ArrayList<MenuItemType>();
        for (int i = 0; i < quickMenu.getChildCount(); i++) {
            // The cast expects every child of the quick menu to be an Item.
            types.add(((Item) quickMenu.getChildAt(i)).getType());
        }
        return types;
    }

    static View exitButton(ViewGroup group) {
        // Depth-first search that returns the first FullToolButton found, or null when the group
        // holds none.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof FullToolbar.FullToolButton) {
                return child;
            }
            if (child instanceof ViewGroup && exitButton((ViewGroup) child) != null) {
                return exitButton((ViewGroup) child);
            }
        }
        return null;
    }

    /**
     * Returns the first child of that type, or null when the current set lacks it.
     */
    static Item item(QuickMenu quickMenu, MenuItemType type) {
        for (int i = 0; i < quickMenu.getChildCount(); i++) {
            if (((Item) quickMenu.getChildAt(i)).getType() == type) {
                return (Item) quickMenu.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens the main menu with its button and taps the item id; the menu is closed after it. */
    private static void chooseMenuItem(BrowserFrame frame, int id) {
        // The menu button opens the menu; the item is clicked, the looper is drained, and the menu
        // must be closed afterwards.
        tap(frame.getToolbar().getMenuButton());
        assertTrue(frame.popupMenu.isShowing());
        frame.popupMenu.getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(frame.popupMenu.isShowing());
    }

    /** The engine's web view inside a page view. */
    static WebView webView(View view) {
        // Depth-first search that returns the first WebView at or under the view, or null when
        // there is none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

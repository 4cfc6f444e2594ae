package com.baidu.browser.framework;

import static com.baidu.browser.inter.TestViews.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.BrowserLauncher;
import com.baidu.browserhd.inter.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import unnamed.BrowserFrame;
import unnamed.GlobalConfig;
import unnamed.ProxyConfig;

/**
 * The system broadcasts BrowserActivity registers BdFrameReceiver for: network changes update the
 * network state, screen off stops the pages, low storage asks to clear the cache, a locale change
 * leaves the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameBroadcastTest {
    private StandInServer server;
    private BrowserActivity activity;
    /**
     * Snapshots of static settings that every test in the process shares; they are restored after
     * each test.
     */
    private String networkType;
    private boolean networkAvailable;
    private boolean wapProxy;
    private String proxyAddress;
    private boolean proxyEnabled;

    @Before
    public void launch() throws Exception {
        // Read before the launch, so the values restored are the ones from before this test
        // touched anything.
        networkType = GlobalConfig.networkType;
        networkAvailable = GlobalConfig.networkAvailable;
        wapProxy = GlobalConfig.wapProxy;
        proxyAddress = GlobalConfig.proxyAddress;
        proxyEnabled = ProxyConfig.enabled;
        server = BrowserLauncher.startServer();
        activity = BrowserLauncher.launch(null);
    }

    @After
    public void stop() {
        server.stop();
        GlobalConfig.networkType = networkType;
        GlobalConfig.networkAvailable = networkAvailable;
        GlobalConfig.wapProxy = wapProxy;
        GlobalConfig.proxyAddress = proxyAddress;
        ProxyConfig.enabled = proxyEnabled;
    }

    /**
     * Sends the broadcast through the application so every registered receiver gets it, then
     * drains the main looper so the receiver and anything it posts have run before the caller
     * asserts.
     */
    private static void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes the network the active one (null: none) and announces the change. */
    private void connect(NetworkInfo network) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // What the receiver reads back as the active network when the broadcast arrives; null
        // leaves no active network.
        shadowOf(cm).setActiveNetworkInfo(network);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /** A connected network as the platform reports it, with its type name ("WIFI", "MOBILE"). */
    private static NetworkInfo network(int type, String extraInfo) {
        // A connected, available network of the given type with subtype 0.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED);
        // Sets the private type-name field by reflection, so getTypeName gives WIFI for Wi-Fi and
        // MOBILE for every other type.
        ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        // Carries the APN names that the mobile tests pass; Wi-Fi passes null.
        shadowOf(info).setExtraInfo(extraInfo);
        return info;
    }

    @Test
    public void connectivityBroadcastKeepsTheNetworkState() {
        connect(network(ConnectivityManager.TYPE_WIFI, null));
        assertTrue(GlobalConfig.networkAvailable);
        assertEquals("wifi", GlobalConfig.networkType);

        // Losing the active network must turn both fields back: not available, and the no-network
        // type name.
        connect(null);
        assertFalse(GlobalConfig.networkAvailable);
        assertEquals("no_net", GlobalConfig.networkType);
    }

    @Test
    public void mobileApnNamesDecideTheWapProxy() {
        // Each APN is announced as a fresh mobile network. Wap names turn on the carrier proxy
        // with an address that depends on the name, and a net name turns it off.
        connect(network(ConnectivityManager.TYPE_MOBILE, "cmwap"));
        assertEquals("mobile", GlobalConfig.networkType);
        assertTrue(GlobalConfig.wapProxy);
        assertTrue(ProxyConfig.enabled);
        assertEquals("10.0.0.172:80", GlobalConfig.proxyAddress);

        // A second wap name replaces the proxy address instead of keeping the first one.
        connect(network(ConnectivityManager.TYPE_MOBILE, "ctwap"));
        assertTrue(GlobalConfig.wapProxy);
        assertEquals("10.0.0.200:80", GlobalConfig.proxyAddress);

        connect(network(ConnectivityManager.TYPE_MOBILE, "cmnet"));
        assertFalse(GlobalConfig.wapProxy);
        assertFalse(ProxyConfig.enabled);

        // Wi-Fi clears the wap flag whatever the APN said before.
        connect(network(ConnectivityManager.TYPE_MOBILE, "uniwap"));
        connect(network(ConnectivityManager.TYPE_WIFI, null));
        assertFalse(GlobalConfig.wapProxy);
    }

    @Test
    public void wifiAfterAWapApnDropsTheCarrierProxy() {
        connect(network(ConnectivityManager.TYPE_MOBILE, "cmwap"));
        assertTrue(ProxyConfig.enabled);

        // The proxy switch follows the network type, so Wi-Fi turns it off even right after a wap
        // APN turned it on.
        connect(network(ConnectivityManager.TYPE_WIFI, null));
        assertFalse(ProxyConfig.enabled);
    }

    @Test
    public void storageLowAsksOnlyWhenSpaceIsShortAndOkClearsTheCache() throws Exception {
        File data = Environment.getDataDirectory();
        // 100000 blocks in total with 50000 free and available; at the 4 KB block size used below
        // that is about 200 MB, so no prompt is expected.
        ShadowStatFs.registerStats(data, 100000, 50000, 50000);
        broadcast(Intent.ACTION_DEVICE_STORAGE_LOW);
        assertNull(ShadowDialog.getLatestDialog());

        // 1000 blocks of 4 KB: 4000 KB, under the 20 MB mark.
        ShadowStatFs.registerStats(data, 100000, 1000, 1000);
        broadcast(Intent.ACTION_DEVICE_STORAGE_LOW);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        View decor = dialog.getWindow().getDecorView();
        // Cancel is found by its label; closing the dialog this way must leave the cache alone.
        button(decor, activity.getString(R.string.bd_delete_feed_confrim_cancel)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // A one-byte file in the cache directory shows whether OK really clears the cache.
        File cached = new File(activity.getCacheDir(), "page.cache");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(1);
        out.close();
        broadcast(Intent.ACTION_DEVICE_STORAGE_LOW);
        dialog = ShadowDialog.getLatestDialog();
        button(dialog.getWindow().getDecorView(),
                activity.getString(R.string.bd_dialog_ok)).performClick();
        // Polls up to 100 times, each time 20 ms of real sleep and then a looper drain, about 2 s
        // in all, for the success toast. The asserts after the loop still fail if the toast never
        // comes.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
        assertFalse(cached.exists());
        assertEquals(activity.getString(R.string.setting_clear_success),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenOffStopsTheLoadingPage() {
        BrowserFrame frame = BrowserActivity.getBrowserController();
        frame.loadUrl(server.url() + "/");
        // Draining the looper runs the posted work, but the page has not finished loading yet, as
        // the next assert requires.
        shadowOf(Looper.getMainLooper()).idle();
        BdExploreView page = frame.getCurrentTab().getExploreView();
        assertFalse(page.isPageFinished);

        broadcast(Intent.ACTION_SCREEN_OFF);

        // Screen off must have marked the page finished, which means its load was stopped.
        assertTrue(page.isPageFinished);
    }

    @Test
    public void localeChangeLeavesTheBrowserWithoutAsking() {
        broadcast(Intent.ACTION_LOCALE_CHANGED);

        // No confirmation dialog: the broadcast alone finishes the activity and kills this
        // process.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}

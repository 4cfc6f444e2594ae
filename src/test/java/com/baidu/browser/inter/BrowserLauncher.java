package com.baidu.browser.inter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.StandInServer;
import unnamed.PushManager;

/**
 * Does the host's part of a launcher tap under Robolectric: with the stand-in server running and
 * the browser.server setting pointing at it, it starts SplashActivity from the MAIN/LAUNCHER intent,
 * then the activity that the splash forwards to, and runs the main looper until startup has ended.
 */
public final class BrowserLauncher {
    private BrowserLauncher() {
    }

    public static StandInServer startServer() throws Exception {
        // A test's process begins with no connection open: those that an earlier test of this JVM
        // left unfinished on its main looper stay counted in the connection limit otherwise.
        Field connections = PushManager.class.getDeclaredField("instance");
        connections.setAccessible(true);
        connections.set(null, null);
        StandInServer server = StandInServer.start(0);
        System.setProperty("browser.server", server.url());
        return server;
    }

    public static BrowserActivity launch(String url) throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        if (url != null) {
            launcher.setData(Uri.parse(url));
        }
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Intent forwarded = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, forwarded).setup().get();
        for (int i = 0; i < 200 && !BrowserActivity.isRefreshNeeded(activity); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}

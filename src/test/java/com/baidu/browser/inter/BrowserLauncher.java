/*
 * Starts the browser under Robolectric the way the host would. A test calls startServer before
 * launch, because startServer points the browser.server property at the new server. launch builds
 * the intent, either as a launcher tap through SplashActivity or as a VIEW link. open resolves
 * that intent to an activity, starts it and pumps the main looper until startup reports done. Each
 * open overwrites the static controller, so it always holds the controller of the latest activity.
 */
package com.baidu.browser.inter;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import standin.StandInServer;
import unnamed.PushManager;

/**
 * Does the host's part of a launcher tap, or of a link from another app, under Robolectric, with the
 * stand-in server running and the browser.server setting pointing at it.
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
        // Written on every start, so each test's browser points at that test's own server url.
        System.setProperty("browser.server", server.url());
        return server;
    }

    /** The controller of the activity that the last launch or open started (for host events such as a rotation). */
    public static ActivityController<BrowserActivity> controller;

    /**
     * With no url, a launcher tap: SplashActivity from the MAIN/LAUNCHER intent, then the activity it
     * forwards to. With a url, a link as Android delivers it to a browser: a VIEW intent to the
     * activity whose filter takes it.
     */
    public static BrowserActivity launch(String url) throws InterruptedException {
        Intent intent;
        if (url == null) {
            Intent launcher = new Intent(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            launcher.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
            // setup() takes SplashActivity through create, start and resume. The activity it
            // forwards to is only recorded by the shadow application, and getNextStartedActivity
            // takes that intent.
            Robolectric.buildActivity(SplashActivity.class, launcher).setup();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } else {
            // A VIEW intent with the BROWSABLE category and no component, so open resolves it
            // through the manifest filters.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        }
        return open(intent);
    }

    /**
     * Starts BrowserActivity with the intent (one that names no activity goes to the activity whose
     * filter takes it, as the host resolves it) and runs the main looper until startup has ended.
     */
    public static BrowserActivity open(Intent intent) throws InterruptedException {
        // An intent that already names a component, such as the one the splash started, is used as
        // it is.
        if (intent.getComponent() == null) {
            ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            // Fails the test, naming the intent, when no activity filter accepts it.
            assertNotNull("no activity takes " + intent, target);
            intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        }
        controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        BrowserActivity activity = controller.get();
        // Waits up to 200 rounds of 50 ms, about 10 s, for isRefreshNeeded to report the startup
        // done. The real sleep lets background threads work, and idle() runs what they posted. A
        // timeout does not fail; the activity is returned anyway.
        for (int i = 0; i < 200 && !BrowserActivity.isRefreshNeeded(activity); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle runs anything posted during the final sleep, or after a timeout.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}

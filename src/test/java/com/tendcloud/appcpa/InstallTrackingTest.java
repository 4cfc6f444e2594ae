/*
 * Runs the SDK's tasks k and j directly against a TalkingDataAppCpa built on the Robolectric
 * application with no active network, then reads what they left in shared preferences.
 */
package com.tendcloud.appcpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The job "report installs to the tracking SDK": the SDK's own first-launch and heartbeat tasks,
 * run with the stand-in entry class. The ad service is reached nowhere: the device has no network,
 * so the report tasks stop before they connect.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallTrackingTest {

    @Test
    public void theFirstLaunchIsTrackedOnceAndTheHeartbeatKeepsBeating() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TalkingDataAppCpa sdk = new TalkingDataAppCpa(app, "APPKEY");

        new k(sdk).run();
        // Work posted to the main looper runs only when the looper is idled, so the preference is
        // read after this.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences track = app.getSharedPreferences("cpa.active.track", 0);
        String url = track.getString("track", "");
        assertTrue(url, url.startsWith("http://a.cpatrk.net/ce?v=2.0&pt=1&s=APPKEY&did="));
        assertTrue(sdk.f.h());
        assertFalse(sdk.f.e());
        // The stored string from the first run is kept to compare against, which shows that a
        // second run of k leaves it as it was.
        new k(sdk).run();
        assertEquals(url, track.getString("track", ""));

        SharedPreferences session = app.getSharedPreferences("sessiontmpend", 0);
        new j(sdk).run();
        assertTrue(session.getLong("tt", 0) > 0);
        // Clearing tt and then advancing the main looper by 1200 ms shows tt being written again
        // without another direct call to j.
        session.edit().putLong("tt", 0).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(session.getLong("tt", 0) > 0);
    }
}

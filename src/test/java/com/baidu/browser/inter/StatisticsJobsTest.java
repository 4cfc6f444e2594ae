/*
 * Tests the statistics module of a launched browser: usage events recorded under the join_plan
 * preference, their upload on the PV alarms and when the cache grows too big, and the install
 * identity sent with the report. Each test clears the static instance fields of AppContext and
 * StatisticsManager by reflection so the module starts as in a new process.
 * launchAndAwaitTheLaunchReport must run first in most tests, since the answer to the launch
 * report stores the settings (upload time, size threshold) the later steps depend on. Screen
 * broadcasts stand for the app going to the background and back, and the helpers idle the main
 * looper and poll the server for requests.
 */
package com.baidu.browser.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.baidu.browser.bbm.pvtimer.PVAlarmReceiver;
import com.baidu.browserhd.bbm.pvtimer.service.PVAlarmService;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;
import unnamed.AppContext;
import unnamed.ConfigManager2;
import unnamed.RecordSyncTask;
import unnamed.StatisticsManager;
import unnamed.StatisticsManager2;
import unnamed.StatisticsSettings;

/**
 * The statistics jobs of the launched browser: usage events recorded (join_plan), their upload on
 * the PV alarms and on the size trigger, and the install's identity on the report address.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {
    private StandInServer server;
    private Application app;

    @Before
    public void freshProcess() throws Exception {
        // Each test is a new process: the statistics module's singletons start anew.
        reset(AppContext.class);
        // AppContext is cleared before StatisticsManager, so both are empty before the launch
        // builds them again.
        reset(StatisticsManager.class);
        server = BrowserLauncher.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void usageEventsOfTheLaunchedBrowserAreRecorded() throws Exception {
        launchAndAwaitTheLaunchReport();

        // Going to the background writes the events recorded so far.
        screen(Intent.ACTION_SCREEN_OFF);
        // A screen-on between the two screen-offs makes the second one a new trip to the
        // background, writing again.
        screen(Intent.ACTION_SCREEN_ON);
        screen(Intent.ACTION_SCREEN_OFF);

        String records = RecordSyncTask.readCompressed(cacheFile());
        // The records are passed as the message so a failure shows what was written.
        assertTrue(records, records.contains("\"000002\""));
        assertTrue(records, records.contains("\"000003\""));
    }

    @Test
    public void joinPlanOffRecordsNoEvents() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("join_plan", false).commit();
        launchAndAwaitTheLaunchReport();

        // More than 20 events would be written to the cache on their own.
        for (int i = 0; i < 11; i++) {
            // 11 rounds send 22 events, past the 20 that would be written on their own without any
            // wait.
            screen(Intent.ACTION_SCREEN_OFF);
            screen(Intent.ACTION_SCREEN_ON);
        }
        settle();
        String records = RecordSyncTask.readCompressed(cacheFile());
        // No record key starting "00000" may appear, so none of the events was recorded.
        assertFalse(records, records.contains("\"00000"));
    }

    @Test
    public void thePvAlarmUploadsTheStatistics() throws Exception {
        launchAndAwaitTheLaunchReport();
        // The service is built from the start the launch requested with no action, so it begins as
        // the app started it.
        ServiceController<PVAlarmService> service = Robolectric
                .buildService(PVAlarmService.class, startedService(null)).create();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // Firing the first alarm runs PVAlarmReceiver; the uploadPV start it would request is then
        // delivered to the service by hand, with start id 2.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        service.withIntent(startedService("service.action.uploadPV")).startCommand(0, 2);

        // Two reports: the launch report and the one the alarm caused.
        awaitRequests("/reportinfo.php", 2);
    }

    @Test
    public void pvAlarmsRingDailyAt0830And1200And2100() {
        // Taken before the service is created, so every trigger must fall after it and within a
        // day plus a 60 s margin.
        long now = System.currentTimeMillis();
        Robolectric.buildService(PVAlarmService.class).create();

        List<ShadowAlarmManager.ScheduledAlarm> scheduled =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(3, scheduled.size());
        List<Integer> minutes = new ArrayList<Integer>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY + 60000);
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(PVAlarmReceiver.class.getName(), fired.getComponent().getClassName());
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // Minute of the day, so 21:00 becomes 21 × 60 = 1260.
            minutes.add(at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        }
        Collections.sort(minutes);
        // Sorted because the alarms may be scheduled in any order; the expected values are 510,
        // 720 and 1260.
        assertEquals(Arrays.asList(8 * 60 + 30, 12 * 60, 21 * 60), minutes);
    }

    @Test
    public void anOversizeCacheIsUploadedOverWifiOnly() throws Exception {
        launchAndAwaitTheLaunchReport();
        network(ConnectivityManager.TYPE_WIFI);
        screen(Intent.ACTION_SCREEN_OFF);
        screen(Intent.ACTION_SCREEN_ON);
        settle();
        // With a small cache only the launch report has been sent, even over Wi-Fi.
        assertEquals(1, server.requests("/reportinfo.php").size());

        // Much usage later: the cache is past the size threshold when the hourly check runs.
        StringBuilder many = new StringBuilder("[");
        for (int i = 0; i < 3000; i++) {
            // Each record gets a different hex value so compression cannot shrink 3000 similar
            // records below the threshold.
            many.append(i == 0 ? "" : ",").append("{\"020202\":[").append(i).append(",\"")
                    .append(Integer.toHexString(i * 7919 * 104729)).append("\"]}");
        }
        RecordSyncTask.writeCompressed(cacheFile(), many.append("]").toString());
        // Precondition: the written file must already be at or above the threshold the launch
        // report's answer set.
        assertTrue(new File(cacheFile()).length() >= StatisticsSettings.getThresholdBytes(app));
        // Moving the looper clock on by an hour lets the hourly size check run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        network(ConnectivityManager.TYPE_MOBILE);
        screen(Intent.ACTION_SCREEN_OFF);
        screen(Intent.ACTION_SCREEN_ON);
        settle();
        // On mobile data the oversize cache stays unsent, so the count is still 1.
        assertEquals(1, server.requests("/reportinfo.php").size());

        network(ConnectivityManager.TYPE_WIFI);
        screen(Intent.ACTION_SCREEN_OFF);
        // Back on Wi-Fi the next background trip uploads, making the second request.
        awaitRequests("/reportinfo.php", 2);
        StandInServer.Request upload = server.requests("/reportinfo.php").get(1);
        // Unlike the launch report, which sends type=1, the size-triggered upload has no type
        // parameter.
        assertFalse(upload.query.containsKey("type"));
        JSONObject sent = new JSONObject(records(upload));
        // The last written record (i = 2999) appearing in field "03" shows the whole cache was
        // sent.
        assertTrue(sent.getString("03").contains(Integer.toHexString(2999 * 7919 * 104729)));
    }

    @Test
    public void theReportCarriesTheInstallIdentityFromTnconfig() throws Exception {
        File ids = new File(app.getFilesDir(), "tnconfig.ini");
        FileWriter out = new FileWriter(ids);
        // Three lines, read in order as the from, cfrom and lfrom query values.
        out.write("m123\ngp\nc789");
        out.close();

        launchAndAwaitTheLaunchReport();

        StandInServer.Request report = server.requests("/reportinfo.php").get(0);
        assertEquals("m123", report.query.get("from"));
        assertEquals("gp", report.query.get("cfrom"));
        assertEquals("c789", report.query.get("lfrom"));
        // The cuid must end with a bar and fifteen zeros.
        assertTrue(report.query.get("cuid"), report.query.get("cuid").endsWith("|000000000000000"));
        assertTrue(report.query.get("ua"), report.query.get("ua").startsWith("bd_"));
        assertEquals("1", report.query.get("type"));
        assertEquals("1.1", new JSONObject(records(report)).getString("01"));
    }

    /** Launches the browser; its launch report is answered with the statistics settings. */
    private void launchAndAwaitTheLaunchReport() throws Exception {
        BrowserLauncher.launch(null);
        // The upload time stays 0 until the launch report's answer is stored; this polls up to 200
        // × 50 ms = 10 s.
        for (int i = 0; i < 200 && StatisticsSettings.getUploadTime(app) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // On failure the message lists every request the server received.
        assertTrue("the launch report was not answered: " + describe(server.requests()), StatisticsSettings.getUploadTime(app) != 0);
    }

    private void awaitRequests(String path, int count) throws InterruptedException {
        // Polls up to 10 s, then requires exactly count requests, so an extra request fails as
        // well.
        for (int i = 0; i < 200 && server.requests(path).size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(count, server.requests(path).size());
    }

    private void screen(String action) {
        app.sendBroadcast(new Intent(action));
        // Idling after the broadcast runs the registered receivers before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void network(int type) {
        // A connected network of the given type, made the active one so the app's connectivity
        // checks see it.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /** Gives background work (a cache write, an upload) the time it would take. */
    private static void settle() throws InterruptedException {
        // 30 rounds of idling and 50 ms sleeps, about 1.5 s in all, for work on other threads to
        // finish and post back.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The next service start the app asked the host for, of PVAlarmService with this action. */
    private Intent startedService(String action) {
        Intent started;
        // Each service start read is consumed, so starts before the match are dropped; if none
        // matches the loop ends with null and the assertion fails.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(PVAlarmService.class.getName())
                    && (action == null ? started.getAction() == null : action.equals(started.getAction()))) {
                return started;
            }
        }
        assertNotNull("PVAlarmService was not started with " + action, started);
        return null;
    }

    private static String cacheFile() {
        return ConfigManager2.getDataDir() + "/" + StatisticsManager2.CACHE_FILE + ".dat";
    }

    /** The statistics an upload carried: its form field records, compressed as the app sends it. */
    private static String records(StandInServer.Request request) {
        String body = new String(request.body);
        // "records=" is 8 characters, so the value starts right after it and runs to the end of
        // the body.
        return RecordSyncTask.decompressRecords(body.substring(body.indexOf("records=") + 8));
    }

    private static String describe(List<StandInServer.Request> requests) {
        StringBuilder out = new StringBuilder();
        for (StandInServer.Request r : requests) {
            // One line per request: method, path, then the query map.
            out.append(r.method).append(' ').append(r.path).append(r.query).append('\n');
        }
        return out.toString();
    }

    private static void reset(Class<?> singleton) throws Exception {
        // Clears the static field named instance so the class's next use starts without the
        // earlier object.
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}

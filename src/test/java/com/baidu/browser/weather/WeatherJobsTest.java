package com.baidu.browser.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.browser.inter.BrowserLauncher;
import com.baidu.browser.inter.IconDatabaseShadow;
import com.baidu.browserhd.inter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;
import unnamed.WeatherSettings;

/** The weather job from the launched browser's home page, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IconDatabaseShadow.class)
public class WeatherJobsTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        for (Class<?> singleton : new Class<?>[] {WeatherView.class, WeatherSettings.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        server = BrowserLauncher.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void homeWeatherShowsForecastSwitchesUnitPicksCityAndRefreshesWhenOnline() throws Exception {
        BrowserLauncher.launch(null);
        final WeatherView weather = WeatherView.getInstance();
        assertTrue(weather.isShown());
        assertTrue(waitFor(() -> texts(weather).equals("20°C Washington clear sky")
                && WeatherSettings.getInstance().weatherModel.mWeatherForecast != null));
        assertEquals("4140963", server.requests("/data/2.5/forecast/daily").get(0).query.get("id"));

        weather.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View picker = popup.getContentView();
        assertEquals(3, ((ListView) picker.findViewById(R.id.ww_list_forecast)).getAdapter().getCount());
        View unit = picker.findViewById(R.id.ww_weather_unitswitch);
        long now = SystemClock.uptimeMillis();
        unit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, unit.getWidth() * 3 / 4f, 1, 0));
        assertEquals("68°F", texts(weather).split(" ")[0]);

        ((EditText) picker.findViewById(R.id.txt_weather_input)).setText("paris");
        picker.findViewById(R.id.btn_enter).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.msg)).getText().toString().contains("Paris"));
        confirm.findViewById(R.id.dialog_ok).performClick();
        assertTrue(waitFor(() -> texts(weather).startsWith("68°F Paris")));
        assertEquals("48.8566", last("/data/2.5/weather").query.get("lat"));
        assertTrue(!popup.isShowing());

        // Hours later, with the reading out of date, the network comes back: the weather is fetched again.
        WeatherSettings.getInstance().weatherModel.mWeather.mDataReceiveTime -= 4 * 3600 * 1000L;
        int fetched = server.requests("/data/2.5/weather").size();
        Intent online = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        online.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(online);
        assertTrue(waitFor(() -> server.requests("/data/2.5/weather").size() == fetched + 1));
    }

    private StandInServer.Request last(String path) {
        List<StandInServer.Request> requests = server.requests(path);
        return requests.get(requests.size() - 1);
    }

    static String texts(WeatherView view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString().trim();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}

/*
 * Drives the home-page weather widget end to end, then checks the data rules beneath it directly.
 * Before each test the widget, settings and location singletons are cleared and a new
 * StandInServer is started; its logged requests, read by path and query, show which city or
 * coordinates were fetched. The first test is one ordered story in which each step relies on the
 * state the previous one left: first forecast, unit switch, a city picked by name and confirmed, a
 * refetch on reconnect once the reading is stale, then the device position. The second test calls
 * the data, lookup, parsing, display and validity code without any UI.
 */
package com.baidu.browser.weather;

import static com.baidu.browser.inter.TestViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.browser.inter.BrowserLauncher;
import com.baidu.browser.inter.IconDatabaseShadow;
import com.baidu.browserhd.inter.R;
import com.baidu.global.location.LocationCity;
import com.baidu.global.location.LocationConfig;
import com.baidu.global.location.LocationUtil;
import com.baidu.global.weather.Weather;
import com.baidu.global.weather.WeatherDataManager;
import com.baidu.global.weather.WeatherModel;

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

import standin.StandInServer;
import unnamed.WeatherService;
import unnamed.WeatherSettings;

/** The weather job from the launched browser's home page, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IconDatabaseShadow.class)
public class WeatherJobsTest {
    /**
     * A new server per test, so each test's request log holds only its own traffic.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        for (Class<?> singleton : new Class<?>[] {WeatherView.class, WeatherSettings.class,
                LocationUtil.class, LocationConfig.class}) {
            // The location classes keep their singleton in "mInstance", the others in "instance";
            // setting the static field to null makes the next getInstance build a fresh object, so
            // a unit, city or model left by an earlier test cannot leak in.
            Field instance = singleton.getDeclaredField(singleton.getName().contains("Location") ? "mInstance" : "instance");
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
        // The fetch is asynchronous, so waitFor polls until the visible labels read as expected
        // and the settings model also holds a forecast.
        assertTrue(waitFor(() -> texts(weather).equals("20°C Washington clear sky")
                && WeatherSettings.getInstance().weatherModel != null
                && WeatherSettings.getInstance().weatherModel.mWeatherForecast != null));
        // The default city's daily forecast is asked for by city id rather than by coordinates;
        // get(0) is the first such request.
        assertEquals("4140963", server.requests("/data/2.5/forecast/daily").get(0).query.get("id"));

        weather.performClick();
        // Idling the main looper lets the popup opened by the click actually show before the
        // latest popup window is read.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View picker = popup.getContentView();
        assertEquals(3, ((ListView) picker.findViewById(R.id.ww_list_forecast)).getAdapter().getCount());
        View unit = picker.findViewById(R.id.ww_weather_unitswitch);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at three quarters of the switch's width lands on its right-hand side, which
        // the next assertion shows to be Fahrenheit.
        unit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, unit.getWidth() * 3 / 4f, 1, 0));
        // 20 °C becomes 20 × 9/5 + 32 = 68 °F; only the first token, the temperature, is compared.
        assertEquals("68°F", texts(weather).split(" ")[0]);

        picker.findViewById(R.id.ww_weather_detail_title_arraw).performClick();
        ((EditText) picker.findViewById(R.id.txt_weather_input)).setText("paris");
        picker.findViewById(R.id.btn_enter).performClick();
        // The confirmation dialog appears only after the typed name has been looked up, so it is
        // waited for.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The message carries the resolved name "Paris", not the typed "paris".
        assertTrue(((TextView) confirm.findViewById(R.id.msg)).getText().toString().contains("Paris"));
        confirm.findViewById(R.id.dialog_ok).performClick();
        // The Fahrenheit choice survives the city change.
        assertTrue(waitFor(() -> texts(weather).startsWith("68°F Paris")));
        // A picked city is fetched by its coordinates, not by id.
        assertEquals("48.8566", last("/data/2.5/weather").query.get("lat"));
        assertFalse(popup.isShowing());

        // Hours later, with the reading out of date, the network comes back: the weather is fetched again.
        WeatherView.getWeatherModel(weather).mWeather.mDataReceiveTime -= 4 * 3600 * 1000L;
        // Ageing the reading by 4 h (14,400,000 ms) puts it past the three-hour window checked
        // below; the count is taken first, so exactly one more request proves the reconnect
        // refetched.
        int fetched = server.requests("/data/2.5/weather").size();
        Intent online = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        online.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(online);
        assertTrue(waitFor(() -> server.requests("/data/2.5/weather").size() == fetched + 1));

        // Picking the current location locates the device (LocationManager) and shows its city.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Without an enabled network provider the location request would have no source to listen
        // to.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        weather.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        cities.findViewById(R.id.ww_weather_detail_title_arraw).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing the local entry starts listening for a fix, which simulateLocation then
        // delivers.
        cities.findViewById(R.id.weather_address_local_txt).performClick();
        Location device = new Location(LocationManager.NETWORK_PROVIDER);
        device.setLatitude(39.1);
        device.setLongitude(-120.0);
        shadowOf(locations).simulateLocation(device);
        assertTrue(waitFor(() -> texts(weather).startsWith("68°F Lake Tahoe")));
        assertEquals("39.1", last("/data/2.5/weather").query.get("lat"));
    }

    @Test
    public void weatherComesFromTheChosenSourceParsedAndShownInTheChosenUnit() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Auto-locate with no device position: the language's default city, by id.
        LocationCity auto = new LocationCity("", -999, -999, "", "CURRENT_LOATION");
        Weather washington = WeatherDataManager.getWeather(context, -1, auto);
        assertTrue(washington.mIsDefaultCity);
        assertEquals("Washington", washington.mDefaultCityName);
        assertEquals("4140963", last("/data/2.5/weather").query.get("id"));
        assertEquals(20.0, washington.mTemp, 0.001);
        // The device's last known position (LocationManager), then a picked city's coordinates.
        Location device = new Location(LocationManager.NETWORK_PROVIDER);
        device.setLatitude(51.5);
        device.setLongitude(-0.12);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, device);
        // Once a last known position exists, auto-location fetches by that latitude instead of by
        // id.
        WeatherDataManager.getWeather(context, -1, auto);
        assertEquals("51.5", last("/data/2.5/weather").query.get("lat"));
        // A city with its own coordinates is fetched at those, not at the device's position.
        WeatherDataManager.getWeather(context, -1, new LocationCity("Paris", 48.85, 2.35, "", "en"));
        assertEquals("48.85", last("/data/2.5/weather").query.get("lat"));

        // City lookup: the first result's locality, else its natural feature; nothing found gives no city.
        LocationCity lake = LocationUtil.getInstance(context).getCityByName("tahoe");
        assertEquals("Lake Tahoe", lake.getCityName());
        assertEquals(39.0968, lake.getLat(), 0.0001);
        // An unknown name yields null rather than an exception.
        assertNull(LocationUtil.getInstance(context).getCityByName("atlantis"));

        // Parsing: Kelvin to Celsius; a reading without "main" is no reading; the forecast keeps later days only.
        assertNull(Weather.parseJson2("{\"coord\":{},\"wind\":{},\"weather\":[{}]}"));
        long now = System.currentTimeMillis();
        // Three entries one day apart, with dt in seconds: yesterday, now and tomorrow; only the
        // one after now is kept, giving size 1.
        String days = "{\"list\":[" + day(now / 1000 - 86400) + "," + day(now / 1000) + "," + day(now / 1000 + 86400) + "]}";
        List<Weather> forecast = Weather.parseJsonForecast(days, now);
        assertEquals(1, forecast.size());
        assertEquals("icons/weather/09d_2.png", forecast.get(0).mWeatherIcon);

        // °C shows -0.4 as 0; °F converts.
        WeatherSettings.getInstance().useCelsius = true;
        assertEquals(0.0, WeatherService.toDisplayTemperature(-0.4), 0.001);
        assertEquals(-3.0, WeatherService.toDisplayTemperature(-3.0), 0.001);
        WeatherSettings.getInstance().useCelsius = false;
        // 20 °C gives 68 °F, and -40 is where both scales meet.
        assertEquals(68.0, WeatherService.toDisplayTemperature(20.0), 0.001);
        assertEquals(-40.0, WeatherService.toDisplayTemperature(-40.0), 0.001);

        // A stored reading is current for three hours (within its day).
        WeatherModel model = new WeatherModel();
        // A model with no reading is never current.
        assertFalse(model.isValidate());
        model.mWeather = washington;
        assertTrue(model.isValidate());
        washington.mDataReceiveTime = now - 3 * 3600 * 1000L - 1000L;
        // Three hours and one second old is just past the window.
        assertFalse(model.isValidate());
    }

    /**
     * Builds one forecast day; 283.15 K is 10 °C, and dt is in seconds.
     */
    private static String day(long dt) {
        return "{\"dt\":" + dt + ",\"temp\":{\"day\":283.15,\"min\":280,\"max\":285},"
                + "\"weather\":[{\"id\":500,\"description\":\"rain\",\"icon\":\"10n\"}]}";
    }

    /**
     * Returns the newest request for the path; with none, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private StandInServer.Request last(String path) {
        List<StandInServer.Request> requests = server.requests(path);
        return requests.get(requests.size() - 1);
    }

    /**
     * Gives the visible labels in tree order, space-separated and trimmed, e.g. "20°C Washington
     * clear sky".
     */
    static String texts(WeatherView view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString().trim();
    }

    private static void collect(View view, StringBuilder text) {
        // Only TextViews are checked for visibility; a hidden ViewGroup is still walked, and any
        // TextView subclass is read.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}

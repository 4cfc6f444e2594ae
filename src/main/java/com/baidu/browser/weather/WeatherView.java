/*
 * A singleton home-page weather strip built in code: a large temperature text beside a column with
 * the city and conditions. The constructor shows any reading stored in WeatherSettings' model and
 * starts a fetch through WeatherService when that model is missing or not valid. WeatherService is
 * built with a WeatherHandler bound to this view. The static helpers taking a WeatherView read and
 * write its reading and model and switch the texts between content, loading and error. The view
 * also registers as a location listener, so a city set to automatic location is fetched again when
 * the device location changes. setLocationCity stores a picked city and fetches its weather.
 */
package com.baidu.browser.weather;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.global.location.ILocationListener;
import com.baidu.global.location.LocationCity;
import com.baidu.global.location.LocationUtil;
import com.baidu.global.weather.Weather;
import com.baidu.global.weather.WeatherModel;

import java.lang.ref.WeakReference;

import unnamed.WeatherClickListener;
import unnamed.WeatherHandler;
import unnamed.WeatherService;
import unnamed.WeatherSettings;

/**
 * Weather strip of the home page: temperature, city and conditions of the chosen city (or of the
 * current location). It shows the stored reading at once and fetches a new one when that is out
 * of date; a tap opens the city picker. There is one instance, shared by the home page, the city
 * picker and the network trigger.
 */
public class WeatherView extends LinearLayout implements ILocationListener {
    /**
     * Created lazily by getInstance and never cleared here.
     */
    private static WeatherView instance;

    /**
     * Every fetch for this view goes through this service.
     */
    private final WeatherService updater;
    private Weather weather;
    private WeatherModel weatherModel;
    private final TextView temperatureText;
    private final TextView cityText;
    private final TextView conditionText;

    private WeatherView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);

        temperatureText = new TextView(context);
        temperatureText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        temperatureText.setTextColor(Color.DKGRAY);
        addView(temperatureText, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setPadding(padding, 0, 0, 0);
        cityText = new TextView(context);
        cityText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cityText.setTextColor(Color.DKGRAY);
        column.addView(cityText);
        conditionText = new TextView(context);
        conditionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        conditionText.setTextColor(Color.GRAY);
        column.addView(conditionText);
        addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        setOnClickListener(new WeatherClickListener(this));
        updater = new WeatherService(context, new WeatherHandler(this));
        // Registered wrapped in a WeakReference rather than directly.
        LocationUtil.addListener(new WeakReference<ILocationListener>(this));

        weatherModel = WeatherSettings.getInstance().weatherModel;
        // A stored reading is shown at once even if stale; the check below decides separately
        // whether to fetch.
        if (weatherModel != null && weatherModel.mWeather != null) {
            weather = weatherModel.mWeather;
            refreshUi(this);
            showContent(this);
        }
        // Fetches when there is no stored model or isValidate rejects it, so a stale reading can
        // be on screen while the fetch runs.
        if (weatherModel == null || !weatherModel.isValidate()) {
            updater.fetchWeather(WeatherSettings.getInstance().location);
        }
    }

    /**
     * Built on first use with the browser activity, which the city picker needs to anchor on.
     */
    public static WeatherView getInstance() {
        if (instance == null) {
            // Uses whichever activity is active at the first call; later calls return the same
            // view even after that activity changes.
            instance = new WeatherView(BrowserActivity.activeInstance);
        }
        return instance;
    }

    public static void setWeather(WeatherView view, Weather weather) {
        view.weather = weather;
    }

    public static Weather getWeather(WeatherView view) {
        return view.weather;
    }

    public static WeatherService getUpdater(WeatherView view) {
        return view.updater;
    }

    public static void setWeatherModel(WeatherView view, WeatherModel model) {
        view.weatherModel = model;
    }

    public static WeatherModel getWeatherModel(WeatherView view) {
        return view.weatherModel;
    }

    /**
     * Writes the current reading into the texts, in the stored temperature unit.
     */
    public static void refreshUi(WeatherView view) {
        Weather weather = view.weather;
        if (weather == null) {
            return;
        }
        // mTemp passes through toDisplayTemperature and is rounded to a whole number, so 21.6
        // shows as 22 followed by the unit sign.
        double temperature = WeatherService.toDisplayTemperature(weather.mTemp);
        String unit = WeatherSettings.getInstance().useCelsius ? "\u00b0C" : "\u00b0F";
        view.temperatureText.setText(Math.round(temperature) + unit);
        view.cityText.setText(WeatherService.getDisplayCityName(weather));
        // A null description is shown as an empty string.
        view.conditionText.setText(weather.mWeatherDesp != null ? weather.mWeatherDesp : "");
    }

    /**
     * Only temperature and conditions are hidden by the loading and error states, so only they are
     * made visible again; refreshUi rewrites the city text.
     */
    public static void showContent(WeatherView view) {
        view.temperatureText.setVisibility(VISIBLE);
        view.conditionText.setVisibility(VISIBLE);
    }

    /**
     * A fetch is running; a reading already shown stays until the new one arrives.
     */
    public static void showLoadingState(WeatherView view) {
        // Only when no reading exists: the city line carries the loading text, and the other two
        // texts are removed from layout with GONE.
        if (view.weather == null) {
            view.temperatureText.setVisibility(GONE);
            view.conditionText.setVisibility(GONE);
            view.cityText.setText(R.string.common_loading);
        }
    }

    /**
     * Nothing came back; a reading already shown stays.
     */
    public static void showError(WeatherView view) {
        if (view.weather == null) {
            view.temperatureText.setVisibility(GONE);
            view.conditionText.setVisibility(GONE);
            view.cityText.setText(R.string.network_unavailable);
        }
    }

    /**
     * Stores the city picked in the city picker and fetches its weather.
     */
    public void setLocationCity(LocationCity city) {
        WeatherSettings settings = WeatherSettings.getInstance();
        // Updated in memory first, then saved as JSON under weather_location between open and
        // close.
        settings.location = city;
        settings.open();
        settings.putString("weather_location", city.getJsonObject().toString());
        settings.close();
        updater.fetchWeather(city);
        if (city.isAutoLocate()) {
            // The current location: the device is located and its city looked up
            // (onLocationChanged).
            LocationUtil.getInstance(getContext()).startLocationService();
        }
    }

    /**
     * The device was located and its city saved (LocationConfig): while the current location is
     * the chosen city, its weather and name are fetched again.
     */
    @Override
    public void onLocationChanged(LocationCity location) {
        // The location passed in is ignored and the stored city is fetched; a manually chosen city
        // is left alone.
        if (WeatherSettings.getInstance().location.isAutoLocate()) {
            updater.fetchWeather(WeatherSettings.getInstance().location);
        }
    }

    @Override
    public void onLocationFail() {
    }

    /**
     * Shows the reading again, after the temperature unit changed.
     */
    public void updateWeather() {
        refreshUi(this);
    }

    /**
     * Fetches a new reading unless the one shown is still current; called when the network
     * comes back.
     */
    public void refresh() {
        // Same staleness test as the constructor, but through fetchWeatherWithLoading with false.
        if (weatherModel == null || !weatherModel.isValidate()) {
            updater.fetchWeatherWithLoading(WeatherSettings.getInstance().location, false);
        }
    }
}

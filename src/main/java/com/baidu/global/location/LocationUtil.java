/*
 * Finds the device's position through the Android LocationManager, turns it into a city with a
 * reverse-geocoding web request, and reports the outcome to registered listeners. A start method
 * registers the shared mLocationListener with the network and/or GPS provider and arms Timer-based
 * timeouts in gpsLocTimer and netLocTimer. A fix cancels both timers, removes updates and hands
 * the Location to a GetCityLocation thread, which geocodes it, stores the result in LocationConfig
 * and notifies listeners. A timeout, no usable provider or a lookup that yields no city instead
 * calls onLocationFail on every live listener. Listeners sit in a static list of weak references
 * shared by all callers. Static helpers format coordinates, compute distances and list a fixed set
 * of cities.
 */
package com.baidu.global.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.baidu.global.net.NetClient;
import com.baidu.global.net.RequestHelper;
import com.baidu.global.util.LanuageUtil;
import com.baidu.global.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding one LocationListener and two timers; each start method cancels a pending timer
 * it reuses before arming a new one.
 */
public final class LocationUtil {

    private static final String TAG = "LocationUtil";
    /**
     * Context from the first getInstance call; every system-service lookup and network request in
     * this class goes through it.
     */
    private Context mContext;

    private static LocationUtil mInstance = null;

    /**
     * Static, so registrations are independent of the instance; weak references keep the list from
     * holding listeners reachable, and cleared entries are skipped during notification but never
     * removed.
     */
    private static List<WeakReference<ILocationListener>> listeners = new ArrayList<WeakReference<ILocationListener>>();
    /**
     * Both limits are passed to every requestLocationUpdates call; the first fix removes all
     * updates, so they matter only while waiting for it.
     */
    private static final int MIN_DISTANCE = 2;// 最小更新距离 (2米)
    private static final int MIN_TIME = 1000 * 3;// 最小更新时间 (3秒)

    /**
     * Only the context of the first call is kept; later contexts are ignored. Synchronized so two
     * threads cannot each create an instance.
     */
    public static synchronized LocationUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LocationUtil(context);
        }
        return mInstance;
    }

    /**
     * contains compares WeakReference objects by identity, so two different wrappers of the same
     * listener are both added.
     */
    public static synchronized void addListener(WeakReference<ILocationListener> l) {
        if (!listeners.contains(l))
            listeners.add(l);
    }

    /**
     * The caller must pass the same wrapper object given to addListener, since removal also
     * matches by identity.
     */
    public static synchronized void removeListener(WeakReference<ILocationListener> l) {
        listeners.remove(l);
    }

    private LocationUtil(Context context) {
        mContext = context;
    }

    public boolean isGpsProviderEnabled() {
        LocationManager mLocationManager =
                (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isNetworkProviderEnabled() {
        LocationManager mLocationManager =
                (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Gate used by the start methods and by onProviderDisabled: true when at least one of the two
     * providers is on.
     */
    public boolean isProviderEnabled() {
        return isGpsProviderEnabled() || isNetworkProviderEnabled();
    }

    /**
     * 以 network provider 启动定位
     */
    public void startLocationServiceWithNetworkProvider() {
        try {
            if (!isNetworkProviderEnabled()) {
                onLocationFail();
            } else {
                // Armed with stopLocReq true, so if no fix arrives within NETLOC_TIMEOUT (8000 ms)
                // updates are removed and listeners told of failure.
                setupNetLocTimer(true);

                LocationManager mLocationManager =
                        (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                // Without a Looper argument the callbacks go to the calling thread's Looper, so
                // this must be called from a thread that has one, such as the main thread.
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        MIN_TIME, MIN_DISTANCE, mLocationListener);
            }
        } catch (Exception e) {
            // Any exception from the manager, such as a missing location permission, is reported
            // to listeners as a failure.
            onLocationFail();
            e.printStackTrace();
        }
    }

    /**
     * 先以 network provider 启动定位, 8秒后若未能定位成功，则以 gps provider 启动定位
     */
    public void startLocationServiceWithNP() {
        try {
            if (!isProviderEnabled()) {
                onLocationFail();
            } else {
                final LocationManager mLocationManager =
                        (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

                // With network available it is tried first; with only GPS on, GPS is requested at
                // once with a 10000 ms timeout.
                if (isNetworkProviderEnabled()) {
                    mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                            MIN_TIME, MIN_DISTANCE, mLocationListener);
                    // Cancelling the previous timer keeps at most one network fallback pending.
                    if (netLocTimer != null) {
                        netLocTimer.cancel();
                    }

                    netLocTimer = new Timer();
                    // Fires after NETLOC_TIMEOUT unless onLocationChanged cancels netLocTimer
                    // first.
                    netLocTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Removes the network registration before switching, so only GPS stays
                            // active.
                            stopLocationService();
                            if (isGpsProviderEnabled()) {
                                // This runs on the Timer's own thread, which has no Looper; one is
                                // prepared so the GPS request can be made through a Handler, and
                                // Looper.loop() runs until the posted request quits it. Callbacks
                                // are delivered on the main looper.
                                Looper.prepare();
                                Handler mHandler = new Handler();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLocationManager.requestLocationUpdates(
                                                LocationManager.GPS_PROVIDER, MIN_TIME,
                                                MIN_DISTANCE, mLocationListener,
                                                Looper.getMainLooper());
                                        Looper.myLooper().quit();

                                        // Drops any earlier GPS timeout so only this one can fire.
                                        if (gpsLocTimer != null) {
                                            gpsLocTimer.cancel();
                                        }

                                        gpsLocTimer = new Timer();
                                        // GPS gets 10000 ms; if no fix arrives, updates are
                                        // removed and listeners told of failure.
                                        gpsLocTimer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                stopLocationService();
                                                onLocationFail();
                                            }
                                        }, 1000 * 10);
                                    }
                                });
                                // Looper.loop() returns once the posted request has quit the
                                // looper, so this TimerTask finishes.
                                Looper.loop();
                            } else {
                                // Updates were already removed above, so only the failure needs
                                // reporting.
                                onLocationFail();
                            }
                        }
                    }, NETLOC_TIMEOUT);

                } else if (isGpsProviderEnabled()) {
                    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            MIN_TIME, MIN_DISTANCE, mLocationListener);

                    if (gpsLocTimer != null) {
                        gpsLocTimer.cancel();
                    }

                    gpsLocTimer = new Timer();
                    gpsLocTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            stopLocationService();
                            onLocationFail();
                        }
                    }, 1000 * 10);
                } else {
                    onLocationFail();
                }
            }
        } catch (Exception e) {
            onLocationFail();
            e.printStackTrace();
        }
    }

    /**
     * 启动定位并设置定位超时
     */
    public void startLocationService() {

        try {
            if (!isProviderEnabled()) {
                onLocationFail();
            } else {
                // Overall limit for this method is GPSLOC_TIMEOUT (60000 ms), after which updates
                // are removed and failure reported.
                if (gpsLocTimer != null) {
                    gpsLocTimer.cancel();
                }

                gpsLocTimer = new Timer();
                gpsLocTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        stopLocationService();
                        onLocationFail();
                    }
                }, GPSLOC_TIMEOUT);

                // Armed with stopLocReq false: if no fix arrives, listeners get onLocationFail at
                // 8 s while both providers keep running, and again at 60 s from the GPS timer.
                setupNetLocTimer(false);

                LocationManager mLocationManager =
                        (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

                // Both providers share one listener, so whichever delivers a fix first wins,
                // because onLocationChanged removes all updates.
                if (isGpsProviderEnabled()) {
                    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            MIN_TIME, MIN_DISTANCE, mLocationListener);
                }

                if (isNetworkProviderEnabled()) {
                    mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                            MIN_TIME, MIN_DISTANCE, mLocationListener);
                }
            }
        } catch (Exception e) {
            onLocationFail();
            e.printStackTrace();
        }

    }

    /**
     * Milliseconds. NETLOC_TIMEOUT also serves as the HTTP timeout of the reverse-geocoding
     * request in getCity.
     */
    private static final int NETLOC_TIMEOUT = 1000 * 8;
    private static final int GPSLOC_TIMEOUT = 1000 * 60;

    /**
     * Written from the calling thread, the timer threads and the location callback; each user
     * cancels the old timer before assigning a new one.
     */
    private Timer gpsLocTimer = null;
    private Timer netLocTimer = null;

    /**
     * 设置网络定位超时
     * 
     * @param stopLocReq 超时时是否停止定位请求
     */
    private void setupNetLocTimer(final boolean stopLocReq) {
        // A cancelled Timer cannot be rescheduled, so a fresh one is created each time.
        if (netLocTimer != null) {
            netLocTimer.cancel();
        }

        netLocTimer = new Timer();
        netLocTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (stopLocReq) {
                    stopLocationService();
                }
                onLocationFail();
            }
        }, NETLOC_TIMEOUT);
    }

    /**
     * 停止当前的定位服务
     */
    public void stopLocationService() {
        LocationManager mLocationManager =
                (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Removes every provider registration made for the shared listener in one call.
        mLocationManager.removeUpdates(mLocationListener);
    }


    /** 最近一次定位的城市信息，目前始终返回 null */
    public static LocationCity getLastKnowCityLocation() {
        return null;
    }

    /** 定位结果监听 */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            // 如果网络定位与GPS定位都无法使用，则认为定位失败
            if (!isProviderEnabled()) {
                stopLocationService();
                onLocationFail();
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            // Both timers are cancelled so a pending timeout does not report failure after this
            // fix.
            if (gpsLocTimer != null) {
                gpsLocTimer.cancel();
            }

            if (netLocTimer != null) {
                netLocTimer.cancel();
            }

            stopLocationService();

            // The geocoding request blocks on the network, so it runs on a new thread rather than
            // on the thread delivering callbacks.
            GetCityLocation mGetCityLocation = new GetCityLocation(location);
            mGetCityLocation.start();
        }
    };

    /**
     * Prefers the cached GPS fix over the network one regardless of age; returns null when neither
     * provider has a cached fix.
     */
    public Location getLastKnownLocation() {
        Location location = getLocationByGPS();
        if (location == null) {
            location = getLocationByNetwork();
        }
        return location;
    }

    public Location getLocationByGPS() {

        LocationManager mLocationManager =
                (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        // Returns the provider's cached fix without starting a new one; may be null.
        Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        return location;
    }

    public Location getLocationByNetwork() {

        LocationManager mLocationManager =
                (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        Location location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        return location;
    }

    /**
     * 弹出前往系统设置界面启用GPS或WiFi
     */
    public static void openLocationSetting(Activity act, int requestCode) {
        // The result arrives in act's onActivityResult with requestCode; nothing here checks
        // whether a provider was enabled.
        act.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                requestCode);
    }

    /**
     * Runs on the GetCityLocation thread and blocks on the network. A city found is saved as a
     * JSON string and passed to every live listener; null from getCity reports failure, but an
     * exception returns null without notifying anyone.
     */
    public LocationCity getCityLocationByGoogle(Location mLocation) {
        try {

            LocationCity mLocationCity = getCity(mLocation);

            if (mLocationCity == null) {
                LogUtil.e(TAG, "failed:get CityLocation");

                onLocationFail();
            } else {
                LocationConfig.getInstance(mContext).setCurLocationData(mLocationCity
                        .getJsonObject().toString());

                if (listeners != null) {
                    // Index loop over the shared list; listeners already collected are skipped.
                    for (int i = 0; i < listeners.size(); i++) {
                        ILocationListener l = listeners.get(i).get();
                        if (l != null) {
                            l.onLocationChanged(mLocationCity);
                        }
                    }
                }
            }

            return mLocationCity;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Static so timer tasks and callbacks can call it directly; a single request may reach it more
     * than once, as in startLocationService.
     */
    private static void onLocationFail() {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                ILocationListener l = listeners.get(i).get();
                if (l != null) {
                    l.onLocationFail();
                }
            }
        }
    }

    /**
     * Inner class so run can reach the enclosing instance's getCityLocationByGoogle; one thread is
     * started per fix.
     */
    public class GetCityLocation extends Thread {

        Location mLocation;

        public GetCityLocation(Location mLocation) {
            this.mLocation = mLocation;
        }

        @Override
        public void run() {
            // No Runnable was given to this Thread, so super.run does nothing.
            super.run();

            getCityLocationByGoogle(mLocation);
        }
    }

    /**
     * Coordinates come from the fix and are kept, since the parser is told not to overwrite them.
     * For lat 3.585242 and lng 98.67559790000001 the query is
     * latlng=3.585242,98.67559790000001&sensor=false&language= followed by the app language.
     */
    public LocationCity getCity(Location mLocation) {
        LocationCity mCityLocation = new LocationCity();
        mCityLocation.setLat(mLocation.getLatitude());
        mCityLocation.setLng(mLocation.getLongitude());
        mCityLocation.setLangString(LanuageUtil.getAppLanguage(this.mContext));

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        String url;
        url =
                GOOGLE_MAPS_URL + LAT_LNG + "=" + mLocation.getLatitude() + ","
                        + mLocation.getLongitude() + "&" + SENSOR + "=" + "false" + "&" + LANGUAGE
                        + "=" + LanuageUtil.getAppLanguage(this.mContext);

        // params is empty, so all data travels in the URL; NETLOC_TIMEOUT is passed twice to
        // getHttpParams. A response that is not valid JSON makes the parser return null.
        String jsonString = NetClient.uploadString(mContext, url, params,
                NetClient.getHttpParams(NETLOC_TIMEOUT, NETLOC_TIMEOUT));

        return getCity(jsonString, mCityLocation, false);
    }

    /**
     * Forward lookup by place name; unlike getCity(Location), the coordinates are taken from the
     * response.
     */
    public LocationCity getCityByName(String name, String language) {
        ArrayList<BasicNameValuePair> mParams = new ArrayList<BasicNameValuePair>();
        mParams.add(new BasicNameValuePair("address", name));
        mParams.add(new BasicNameValuePair(SENSOR, "false"));
        mParams.add(new BasicNameValuePair(LANGUAGE, language));

        // Strips the trailing '?' from the base URL before RequestHelper.getUrl combines it with
        // the parameters.
        String url = GOOGLE_MAPS_URL.replace("?", "");

        String urlString = RequestHelper.getUrl(url, mParams);

        String jsonString = NetClient.downloadString(mContext, urlString);

        LocationCity mCityLocation = new LocationCity();

        // setupLocation true makes the parser copy geometry.location into the city.
        return getCity(jsonString, mCityLocation, true);
    }

    public LocationCity getCityByName(String name) {
        // Uses the app language, the same one getCity(Location) sends.
        return getCityByName(name, LanuageUtil.getAppLanguage(this.mContext));
    }

    /**
     * Only the first entry of results is used. On a parse error null is returned, with the error
     * logged.
     */
    private LocationCity getCity(String jsonStr, LocationCity mCityLocation, boolean setupLocation) {
        // An empty string marks a part not found; the fallback chain below tests for it.
        String cityName = "";
        String administrative_area_level_2 = "";
        String administrative_area_level_1 = "";
        String natural_feature = "";

        try {
            mCityLocation.setLangString(LanuageUtil.getAppLanguage(this.mContext));

            // A missing results, formatted_address or address_components key, or an empty results
            // array, throws here and ends in the catch that returns null.
            JSONObject obj = new JSONObject(jsonStr);
            JSONArray placemarkArray = obj.getJSONArray(RESULTS);

            JSONObject placemarkObj = placemarkArray.getJSONObject(0);
            String address = placemarkObj.getString(FORMATTED_ADDRESS);
            mCityLocation.setAddress(address);

            JSONArray addressArray = placemarkObj.getJSONArray(ADDRESS_COMPONENTS);

            int length = addressArray.length();
            for (int i = 0; i < length; i++) {
                // Only the first type of each component is checked; a component with an empty
                // types array throws and the whole parse returns null. A later component of the
                // same type overwrites an earlier one.
                String mTypes = addressArray.getJSONObject(i).getJSONArray(TYPES).getString(0);

                if (mTypes.equals(LOCALITY)) {
                    cityName = addressArray.getJSONObject(i).getString(LONG_NAME);
                }

                if (mTypes.equals(ADMINISTRATIVE_AREA_LEVEL_2)) {
                    administrative_area_level_2 =
                            addressArray.getJSONObject(i).getString(LONG_NAME);
                }
                if (mTypes.equals(ADMINISTRATIVE_AREA_LEVEL_1)) {
                    administrative_area_level_1 =
                            addressArray.getJSONObject(i).getString(LONG_NAME);
                    // Province is set directly, independent of the city-name fallback.
                    mCityLocation.setProvince(administrative_area_level_1);
                }
                if (mTypes.equals(NATURAL_FEATURE)) {
                    natural_feature = addressArray.getJSONObject(i).getString(LONG_NAME);
                }

                if (mTypes.equals(TYPE_COUNTRY)) {
                    // Country uses short_name, the code, while every other part uses long_name.
                    mCityLocation.setCountry(addressArray.getJSONObject(i).getString(SHORT_NAME));// 國家代碼
                }
            }

            // Fallback order: locality, then administrative_area_level_2, then level 1, then
            // natural_feature, then the full address. With only a level 1 component present,
            // cityName becomes that name, which is also the province.
            if (cityName.equals("")) {
                cityName = administrative_area_level_2;
                if (cityName.equals("")) {
                    cityName = administrative_area_level_1;
                    if (cityName.equals("")) {
                        cityName = natural_feature;
                        if (cityName.equals("")) {
                            cityName = address;
                        }
                    }
                }
            }

            mCityLocation.setCityName(cityName);

            // If geometry or location is absent the inner catch swallows the exception, and the
            // city is still returned without coordinates set here.
            if (setupLocation) {
                try {

                    JSONObject location =
                            placemarkObj.optJSONObject("geometry").optJSONObject("location");

                    mCityLocation.setLat(location.optDouble("lat"));
                    mCityLocation.setLng(location.optDouble("lng"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return null;
        }

        return mCityLocation;
    }

    /**
     * Ends in '?' so getCity(Location) can append its query directly; getCityByName strips it.
     */
    private static final String GOOGLE_MAPS_URL =
            "https://maps.googleapis.com/maps/api/geocode/json?"; // return json format
    private static final String SENSOR = "sensor";
    private static final String LAT_LNG = "latlng";
    private static final String RESULTS = "results";
    private static final String LANGUAGE = "language";
    private static final String FORMATTED_ADDRESS = "formatted_address";
    private static final String ADDRESS_COMPONENTS = "address_components";
    private static final String LONG_NAME = "long_name";
    private static final String SHORT_NAME = "short_name";
    private static final String TYPES = "types";

    private static final String TYPE_COUNTRY = "country";

    private static final String LOCALITY = "locality";
    private static final String ADMINISTRATIVE_AREA_LEVEL_2 = "administrative_area_level_2";
    private static final String ADMINISTRATIVE_AREA_LEVEL_1 = "administrative_area_level_1";
    private static final String NATURAL_FEATURE = "natural_feature";

    /**
     * Hemisphere letters appended by getLatString and getLngString; a value of exactly zero gets
     * none.
     */
    private static final String NORTH = "N";
    private static final String SOUTH = "S";
    private static final String WEST = "W";
    private static final String EAST = "E";

    private static final String DEGREE = "°";
    private static final String SECOND = "'";
    /**
     * Multiplier applied to the fractional part of a degree value.
     */
    private static final int DEGREE_TO_SECOND = 60;

    /**
     * The int cast truncates toward zero and Math.abs drops the sign, which the letter carries
     * instead. For -6.5: degree -6, second (int)(-0.5 * 60) = -30, result "(6°30'S". Opens a
     * parenthesis that getLngString closes, so the two are meant to be joined.
     */
    public static String getLatString(double lat) {
        String latString = "";

        int degree = (int) lat;
        int second = (int) ((lat - degree) * DEGREE_TO_SECOND);

        latString = "(" + Math.abs(degree) + DEGREE + Math.abs(second) + SECOND;

        if (lat > 0) {
            latString += NORTH;
        }

        if (lat < 0) {
            latString += SOUTH;
        }

        return latString;
    }

    /**
     * For 106.75: degree 106, second (int)(0.75 * 60) = 45, result "106°45'E)".
     */
    public static String getLngString(double lng) {
        String lngString = "";

        int degree = (int) lng;
        int second = (int) ((lng - degree) * DEGREE_TO_SECOND);

        lngString = Math.abs(degree) + DEGREE + Math.abs(second) + SECOND;

        if (lng > 0) {
            lngString += EAST;
        }

        if (lng < 0) {
            lngString += WEST;
        }

        lngString += ")";

        return lngString;
    }

    /**
     * Builds a fixed array of nine cities, each with an empty address and language "id"; if a put
     * fails, the entries built so far are still returned.
     */
    public static String getAllCityJsonStr() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("cityName", "Bandung");
            jsonObj.put("lat", -6.9147444);
            jsonObj.put("lng", 107.6098111);
            jsonObj.put("address", "");
            jsonObj.put("langString", "id");

            jsonArray.put(jsonObj);

            JSONObject jsonObj1 = new JSONObject();

            jsonObj1.put("cityName", "Batam");
            jsonObj1.put("lat", 1.0828276);
            jsonObj1.put("lng", 104.0304535);
            jsonObj1.put("address", "");
            jsonObj1.put("langString", "id");

            jsonArray.put(jsonObj1);

            JSONObject jsonObj2 = new JSONObject();

            jsonObj2.put("cityName", "Jakarta");
            jsonObj2.put("lat", -6.211544);
            jsonObj2.put("lng", 106.845172);
            jsonObj2.put("address", "");
            jsonObj2.put("langString", "id");

            jsonArray.put(jsonObj2);

            JSONObject jsonObj3 = new JSONObject();

            jsonObj3.put("cityName", "Malang");
            jsonObj3.put("lat", -7.981894);
            jsonObj3.put("lng", 112.626503);
            jsonObj3.put("address", "");
            jsonObj3.put("langString", "id");

            jsonArray.put(jsonObj3);

            JSONObject jsonObj4 = new JSONObject();

            jsonObj4.put("cityName", "Medan");
            jsonObj4.put("lat", 3.585242);
            jsonObj4.put("lng", 98.67559790000001);
            jsonObj4.put("address", "");
            jsonObj4.put("langString", "id");

            jsonArray.put(jsonObj4);

            JSONObject jsonObj5 = new JSONObject();

            jsonObj5.put("cityName", "Padang");
            jsonObj5.put("lat", -0.953730);
            jsonObj5.put("lng", 100.351997);
            jsonObj5.put("address", "");
            jsonObj5.put("langString", "id");

            jsonArray.put(jsonObj5);

            JSONObject jsonObj6 = new JSONObject();

            jsonObj6.put("cityName", "Palembang");
            jsonObj6.put("lat", -2.9911083);
            jsonObj6.put("lng", 104.7567333);
            jsonObj6.put("address", "");
            jsonObj6.put("langString", "id");

            jsonArray.put(jsonObj6);

            JSONObject jsonObj7 = new JSONObject();

            jsonObj7.put("cityName", "Semarang");
            jsonObj7.put("lat", -6.9666667);
            jsonObj7.put("lng", 110.4166667);
            jsonObj7.put("address", "");
            jsonObj7.put("langString", "id");

            jsonArray.put(jsonObj7);

            JSONObject jsonObj8 = new JSONObject();

            jsonObj8.put("cityName", "Surabaya");
            jsonObj8.put("lat", -7.289166);
            jsonObj8.put("lng", 112.734398);
            jsonObj8.put("address", "");
            jsonObj8.put("langString", "id");

            jsonArray.put(jsonObj8);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray.toString();
    }

    /**
     * 计算两个经纬度之间的距离 m
     * 
     * @return m
     */
    public static double distanceByLngLat(double lng1, double lat1, double lng2, double lat2) {

        double radLat1 = (lat1 * Math.PI / 180.0);
        double radLat2 = (lat2 * Math.PI / 180.0);

        double a = radLat1 - radLat2;

        double b = (lng1 * Math.PI / 180.0) - (lng2 * Math.PI / 180.0);

        // 地球半径 (米)
        double EARTH_RADIUS = 6378137.0;

        double s =
                2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1)
                        * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));

        s = s * EARTH_RADIUS;
        // Rounds to four decimal places: 111319.49079327 becomes 111319.4908.
        s = Math.round(s * 10000) / 10000.0;

        return s;
    }
}

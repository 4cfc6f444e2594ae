/*
 * Fetches weather from the OpenWeatherMap service over HTTP and passes the reply text to Weather's
 * parsers. It can get current conditions by coordinates or by city id, a daily forecast by city
 * id, and search results by city name. The three-argument getWeather picks among these sources in
 * order. It tries a LocationCity first, then a stored location, then the device's last known
 * location, and finally a default city chosen from the app locale. Results are null whenever a
 * fetch or a parse fails.
 */
package com.baidu.global.weather;

import android.content.Context;
import android.location.Location;

import com.baidu.global.location.LocationCity;
import com.baidu.global.location.LocationConfig;
import com.baidu.global.location.LocationUtil;
import com.baidu.global.net.NetClient;
import com.baidu.global.net.RequestHelper;
import com.baidu.global.util.LanuageUtil;
import com.baidu.global.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

/**
 * weather data fetch
 */
public class WeatherDataManager {
   
    /**
     * Coordinates are concatenated using Double's default text form, and the language is fixed to
     * English. The reply is a single JSON object, so parseJson2 reads it.
     */
    public static Weather getWeather(Context context, double latitude, double longitude) {
        String url = "http://api.openweathermap.org/data/2.5/weather?lat=" + latitude + "&lon=" + longitude + "&lang=en";//组装url
        String data = NetClient.downloadString(context, url);
        return Weather.parseJson2(data);
    }

    /**
     * Unlike the coordinate variant, this request adds no lang parameter.
     */
    public static Weather getWeather(Context context, int id) {
        String url = "http://api.openweathermap.org/data/2.5/weather?id=" + id;
        String data = NetClient.downloadString(context, url);
        return Weather.parseJson2(data);
    }

    /**
     * parseJsonForecast filters the daily reply against dateNow, given in epoch milliseconds. It
     * drops entries that fall on dateNow's day or earlier.
     */
    public static List<Weather> getWeatherForecast(Context context, int id, long dateNow) {
        String url = "http://api.openweathermap.org/data/2.5/forecast/daily?id=" + id;
        String data = NetClient.downloadString(context, url);
        return Weather.parseJsonForecast(data, dateNow);
    }

    /**
     * The name is passed to RequestHelper.getUrl as the q parameter rather than concatenated into
     * the URL. parseJson3 reads the reply's list, giving one Weather per match.
     */
    public static List<Weather> getWeatherByCityName(Context context, String name) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        BasicNameValuePair param = new BasicNameValuePair("q", name);
        params.add(param);
        String url = RequestHelper.getUrl("http://api.openweathermap.org/data/2.1/find/name", params);
        String data = NetClient.downloadString(context, url);
        return Weather.parseJson3(data);
    }

    /**
     * A manual LocationCity (non-null and not auto-locating) uses specialCityId when it is not -1,
     * otherwise its own coordinates if they are valid, and otherwise the method returns null. A
     * null or auto-locating LocationCity goes down the fallback chain instead. Any Throwable is
     * logged, and the method returns whatever weatherModel holds, which is null if the failing
     * step never assigned it.
     */
    public static Weather getWeather(Context context,int specialCityId,LocationCity mLocation) {
        Weather weatherModel = null;
        try {
            if (mLocation != null && !mLocation.isAutoLocate()) {
                // 指定地点天气
                if (specialCityId != -1) {
                    //指定城市ID
                    weatherModel = getWeather(context, specialCityId);
                } else if (mLocation != null && mLocation.isLocationValidate()) {
                    //指定城市位置
                    weatherModel = getWeather(context,Double.valueOf(mLocation.getLat()),
                            Double.valueOf(mLocation.getLng()));
                } 
            } 
            // 自动定位天气            
            else {                
                //先用传入的地址，其次用存下来的地址，最后使用缓存
                if (mLocation != null && mLocation.isLocationValidate()) {
                    weatherModel = getWeather(context,Double.valueOf(mLocation.getLat()),
                            Double.valueOf(mLocation.getLng()));
                } else {
                    // Reached when mLocation is null or invalid; the persisted location is the
                    // next source.
                    LocationCity location = LocationConfig.getInstance(context).getCurLocationData();
                    if (location != null && location.isLocationValidate()) {
                        weatherModel = getWeather(context,Double.valueOf(location.getLat()),
                                Double.valueOf(location.getLng()));
                    } else {
                        // A null here means no device fix is available, so the app locale decides
                        // the city.
                        Location loc = LocationUtil.getInstance(context).getLastKnownLocation();
                        if (loc == null) {
                            //按语言选择默认城市
                            Locale appLocale = LanuageUtil.getAppLocale(context);
                            String lang = appLocale.getLanguage();
                            // Washington's id and name are kept for any language not matched
                            // below.
                            int id = 4140963;
                            String cityName = "Washington";
                            // Matching uses only the language code, with one exception: English
                            // maps to New Delhi only when the country is IN, and other English
                            // locales keep the fallback. Example: a ja locale selects id 1850147
                            // and the name 東京.
                            if (lang.equals("ja")) {
                                id = 1850147;
                                cityName = "東京";
                            } else if (lang.equals("th")) {
                                id = 1609350;
                                cityName = "กรุงเทพฯ";
                            } else if (lang.equals("in")) {
                                id = 1642911;
                                cityName = "Jakarta";
                            } else if (lang.equals("pt")) {
                                id = 3469058;
                                cityName = "Brasília";
                            } else if (lang.equals("en")
                                    && appLocale.getCountry().equals("IN")) {
                                id = 1261481;
                                cityName = "New Delhi";
                            } else if (lang.equals("ar")) {
                                id = 360630;
                                cityName = "القاهرة";
                            } else if (lang.equals("de")) {
                                id = 2950159;
                                cityName = "Berlin";
                            } else if (lang.equals("fr")) {
                                id = 2978048;
                                cityName = "Paris";
                            } else if (lang.equals("zh")) {
                                id = 1668338;
                                cityName = "臺北";
                            } else if (lang.equals("ko")) {
                                id = 1835847;
                                cityName = "\uc11c\uc6b8\u0084";
                            } else if (lang.equals("ru")) {
                                id = 509905;
                                cityName = "\u041c\u043e\u0441\u043a\u0432\u0430\u0084";
                            } else if (lang.equals("es")) {
                                id = 3514751;
                                cityName = "Ciudad de M\u00e9xico\u0084";
                            } else if (lang.equals("tr")) {
                                id = 745042;
                                cityName = "\u0130stanbul\u0084";
                            } else if (lang.equals("vi")) {
                                id = 1565593;
                                cityName = "H\u1ed3 Ch\u00ed Minh\u0084";
                            } else if (lang.equals("ms")) {
                                id = 1735161;
                                cityName = "Kuala Lumpur";
                            } else if (lang.equals("fa")) {
                                id = 112931;
                                cityName = "\u062a\u0647\u0631\u0627\u0646\u0084";
                            } else if (lang.equals("uk")) {
                                id = 696050;
                                cityName = "\u041a\u0438\u0457\u0432\u0084";
                            } else if (lang.equals("it")) {
                                id = 3169070;
                                cityName = "Roma\u0084";
                            } else if (lang.equals("tl")) {
                                id = 1703417;
                                cityName = "Maynila\u0084";
                            }
                            // If this fetch returns null, the next line throws
                            // NullPointerException. The outer catch logs it and the method returns
                            // null.
                            weatherModel = getWeather(context,id);
                            // Flags the result as a locale fallback and stores the chosen name,
                            // which is separate from the mName the service returned.
                            weatherModel.mIsDefaultCity = true;
                            weatherModel.mDefaultCityName = cityName;
                        } else {
                            // Uses the device fix's doubles directly, with none of the validity
                            // checks applied on the LocationCity paths.
                            weatherModel = getWeather(context,loc.getLatitude(),loc.getLongitude());
                        }
                    }
                }                
            }
        } catch (Throwable e) {
            // Catches Throwable, not just Exception, so errors from any branch also end here. Only
            // the message is logged.
            LogUtil.e(e.getMessage());
        }
        return weatherModel;
    }
}

/*
 * Converts JSON weather replies into Weather objects, and maps a numeric condition id to a text
 * supplied by the caller. parseJson handles the first "list" entry, parseJson2 a single object,
 * and parseJson3 every "list" entry. All three delegate to convertWeather, which reads
 * coordinates, Kelvin temperatures, pressure, humidity, wind and the first "weather" element, and
 * stamps mDataReceiveTime from the clock. parseJsonForecast reads a differently shaped daily list
 * on its own. Failures are logged and turned into null rather than thrown.
 */
package com.baidu.global.weather;

import com.baidu.global.util.DateUtil;
import com.baidu.global.util.LogUtil;
import com.baidu.global.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Weather implements Serializable {
    private static final String TAG = "WeatherModel";
    private static final long serialVersionUID = -3277262172954533340L;

    public int mId;

    /**
     * Only mDefaultCityName gets an initial value; mName stays null until a parser sets it.
     */
    public String mName,mDefaultCityName = "";

    public double mLat, mLon;

    public double mTemp, mTempMax, mTempMin;

    /**
     * Epoch milliseconds when the object was built. convertWeather uses the clock time and
     * parseJsonForecast uses the passed-in dateNow. WeatherModel.isValidate measures the data's
     * age from this field.
     */
    public long mDataReceiveTime;

    public int mPressure;

    public int mHumidity;

    public double mWindSpeed;

    public double mWindDeg;

    public int mWeatherId;

    /**
     * Observation time in epoch milliseconds, taken as the JSON "dt" seconds times 1000.
     */
    public long mDt;

    public String mWeatherDesp, mWeatherIcon;
    
    public boolean mIsDefaultCity = false;

    /**
     * weatherArr must follow the order of the id table in convertWeatherDesp and hold at least 50
     * entries. Its first entry serves as the fallback text.
     */
    public String getWeatherDesp(String[] weatherArr) {
        return convertWeatherDesp(mWeatherId, weatherArr);
    }

    /**
     * A missing or empty "list" returns the freshly constructed Weather with default fields, not
     * null. A parse error, or a first item that fails conversion, returns null.
     */
    public static Weather parseJson(String jsonString) {
        Weather ret = new Weather();

        try {
            JSONObject dataObjArray = new JSONObject(jsonString);
            JSONArray dataArray = dataObjArray.optJSONArray("list");
            if (dataArray != null && dataArray.length() > 0) {
                JSONObject item = dataArray.getJSONObject(0);
                ret = convertWeather(item);
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "Exception : " + e.getMessage());
            ret = null;
        }

        return ret;
    }

    /**
     * Treats the whole reply as one item. Because convertWeather catches its own errors, both a
     * malformed item and unparseable text end up as null.
     */
    public static Weather parseJson2(String jsonString) {
        Weather ret = new Weather();
        try {
            JSONObject item = new JSONObject(jsonString);
            ret = convertWeather(item);
        } catch (Exception e) {
            LogUtil.d(TAG, "Exception : " + e.getMessage());
            ret = null;
        }
        return ret;
    }

    /**
     * Items that fail conversion are skipped, so the result can be shorter than "list". A missing
     * "list" gives an empty list, and an error outside convertWeather gives null.
     */
    public static List<Weather> parseJson3(String jsonString) {
        List<Weather> ret = new ArrayList<Weather>();

        try {
            JSONObject dataObjArray = new JSONObject(jsonString);
            JSONArray dataArray = dataObjArray.optJSONArray("list");
            if (dataArray != null && dataArray.length() > 0) {
                JSONObject item;
                Weather data;
                for (int i = 0; i < dataArray.length(); i++) {
                    item = dataArray.getJSONObject(i);
                    data = convertWeather(item);
                    if (data != null) {
                        ret.add(data);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "Exception : " + e.getMessage());
            ret = null;
        }

        return ret;
    }

    /**
     * coord, main, wind and a non-empty weather array must all be present; if one is missing the
     * code throws inside the try and the whole item becomes null. Numeric fields use opt methods,
     * so an absent temperature becomes NaN and an absent pressure becomes 0.
     */
    private static Weather convertWeather(JSONObject item) {
        Weather ret = new Weather();
        try {
            ret.mId = item.optInt("id");
            ret.mName = item.optString("name");
            JSONObject coord = item.optJSONObject("coord");
            ret.mLat = coord.optDouble("lat");
            ret.mLon = coord.optDouble("lon");

            // Kelvin to Celsius
            JSONObject main = (JSONObject) item.opt("main");
            // Example: a temp of 300.0 becomes 300.0 - 273.15 = 26.85.
            ret.mTemp = main.optDouble("temp") - 273.15;
            ret.mTempMin = main.optDouble("temp_min") - 273.15;
            ret.mTempMax = main.optDouble("temp_max") - 273.15;
            ret.mPressure = main.optInt("pressure");
            ret.mHumidity = main.optInt("humidity");

            ret.mDt = item.optLong("dt") * 1000L;

            JSONObject wind = (JSONObject) item.opt("wind");
            ret.mWindSpeed = wind.optDouble("speed");
            ret.mWindDeg = wind.optDouble("deg");

            JSONObject weather = item.optJSONArray("weather").getJSONObject(0);
            ret.mWeatherId = weather.optInt("id");
            ret.mWeatherDesp = weather.optString("description");
            ret.mWeatherIcon = convertIconString(weather.optString("icon"), "");

            ret.mDataReceiveTime = new Date().getTime();
        } catch (Exception e) {
            LogUtil.d(TAG, "Exception : " + e.getMessage());
            ret = null;
        }
        return ret;
    }

    /**
     * Replaces every "n" in the icon code with "d", merges 04d into 03d and 10d into 09d, then
     * builds an asset path. Example: "10n" becomes "10d", then "09d", and with postfix "_2" the
     * result is icons/weather/09d_2.png.
     */
    private static String convertIconString(String data, String postfix) {
        String s = data.replace("n", "d");
        if (s.equals("04d")) {
            s = "03d";
        } else if (s.equals("10d")) {
            s = "09d";
        }
        return "icons/weather/" + s + postfix + ".png";
    }

    /**
     * An entry is kept only when its dt is not earlier than dateNow and DateUtil.isTheSameDay
     * reports a different day, so entries on dateNow's own day are dropped. Kept entries take
     * their temperatures from the "temp" object's min, max and day values. mId, mName and the
     * coordinates stay at their defaults. Any exception discards the whole list and returns null.
     */
    public static List<Weather> parseJsonForecast(String jsonString, long dateNow) {
        List<Weather> ret = new ArrayList<Weather>();

        try {
            JSONObject dataObjArray = new JSONObject(jsonString);
            JSONArray dataArray = dataObjArray.optJSONArray("list");
            if (dataArray != null && dataArray.length() > 0) {
                JSONObject item;
                long dt;
                for (int i = 0; i < dataArray.length(); i++) {
                    item = dataArray.getJSONObject(i);

                    // Converted from seconds to milliseconds before the comparison with dateNow.
                    // Example: 1400000000 becomes 1400000000000.
                    dt = item.optLong("dt") * 1000L;

                    if (dateNow <= dt && !DateUtil.isTheSameDay(dateNow, dt)) {
                        Weather dataItem = new Weather();

                        JSONObject itemTemp = item.optJSONObject("temp");
                        dataItem.mTempMin = itemTemp.optDouble("min") - 273.15;
                        dataItem.mTempMax = itemTemp.optDouble("max") - 273.15;
                        dataItem.mTemp = itemTemp.optDouble("day") - 273.15;

                        dataItem.mPressure = item.optInt("pressure");
                        dataItem.mHumidity = item.optInt("humidity");

                        dataItem.mWindSpeed = item.optDouble("speed");
                        dataItem.mWindDeg = item.optDouble("deg");

                        JSONObject weather = item.optJSONArray("weather").getJSONObject(0);
                        dataItem.mWeatherId = weather.optInt("id");
                        dataItem.mWeatherDesp = weather.optString("description");
                        dataItem.mWeatherIcon = convertIconString(weather.optString("icon"), "_2");

                        dataItem.mDt = dt;

                        // Uses the caller's dateNow rather than the clock, so every kept entry
                        // shares one receive time.
                        dataItem.mDataReceiveTime = dateNow;
                        if(!StringUtil.isEmpty(dataItem.mWeatherIcon)){
                            ret.add(dataItem);
                        }                       
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "Exception : " + e.getMessage());
            ret = null;
        }

        return ret;
    }

    /**
     * Linear search in which the position i of weatherId in arr selects weatherArr[i]. Example:
     * 201 sits at index 2, so weatherArr[2] is returned. An id missing from the table returns
     * weatherArr[0].
     */
    private static String convertWeatherDesp(int weatherId, String[] weatherArr) {
        int[] arr = {-999,
                200, 201, 202, 210, 211, 212, 221, 230, 231, 232,
                300, 301, 302, 310, 311, 312, 321,
                500, 501, 502, 503, 504, 511, 520, 521, 522,
                600, 601, 602, 611, 621,
                701, 711, 721, 731, 741,
                800, 801, 802, 803, 804,
                900, 901, 902, 903, 904, 905, 906, 761};
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == weatherId) {
                return weatherArr[i];
            }
        }
        return weatherArr[0];
    }

}

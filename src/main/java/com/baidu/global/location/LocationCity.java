/*
 * Holds one place (country, province, city name, latitude, longitude, address and a language tag)
 * and converts it to and from org.json objects. getJsonObject writes all seven values under fixed
 * keys, and the two static getLocationCityFromJSON methods read them back without ever returning
 * null, because bad or incomplete input yields a blank instance. A latitude of -999 marks a blank,
 * unlocated instance, and isLocationValidate tests for it. Cities are compared either by exact
 * coordinates or by name, language tag and coordinates within half a degree. The checked flag and
 * index are neither serialized nor compared.
 */
package com.baidu.global.location;

import android.content.Context;

import com.baidu.global.util.LanuageUtil;
import com.baidu.global.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationCity {

    private static final String TAG = "CityLocation";

    /**
     * Language-tag value that isAutoLocate treats as marking an automatically located city.
     */
    public static final String CURRENT_LOATION = "CURRENT_LOATION";

    private static final String COUNTRY = "country";
    private static final String PROVINCE = "province";
    private static final String CITY_NAME = "cityName";
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String ADDRESS = "address";
    private static final String LANG_STRING = "langString";

    private String country = "";
    private String province = "";
    private String cityName = "";
    /**
     * -999 lies outside the valid latitude range and serves as the "no location" marker that
     * isLocationValidate checks; lng uses the same default but is never tested.
     */
    private double lat = -999;
    private double lng = -999;
    private String address = "";
    private String langString = "";

    /**
     * These per-instance flags are not written by getJsonObject, not copied by clone and not
     * compared by equals.
     */
    private boolean isChecked = false;

    private int index = -1;

    public LocationCity() {
    }
    /**
     * Country and province stay empty strings with this constructor.
     */
    public LocationCity(String cityName, double lat, double lng, String address, String langString){
        this.cityName = cityName;
        this.lat = lat;
        this.lng = lng;
        this.address = address;
        this.langString = langString;
    }

    /**
     * Writes every stored field under the same keys the parsers read, including the -999 markers
     * of a blank instance; on failure the error is logged and the partly filled object is
     * returned.
     */
    public JSONObject getJsonObject(){
        JSONObject jsonObj = new JSONObject();
        try{
            jsonObj.put(COUNTRY, country);
            jsonObj.put(PROVINCE, province);
            jsonObj.put(CITY_NAME, cityName);
            jsonObj.put(LAT, lat);
            jsonObj.put(LNG, lng);
            jsonObj.put(ADDRESS, address);
            jsonObj.put(LANG_STRING, langString);
        }catch (Exception e){
            LogUtil.e(TAG, e.getMessage());
        }
        return jsonObj;
    }

    /**
     * Never returns null: text that is not a JSON object is logged and replaced with a blank
     * LocationCity whose lat is -999.
     */
    public static LocationCity getLocationCityFromJSON(String jsonStr, Context context){
        LocationCity locationCity = null;
        try{
            JSONObject jsonObj = new JSONObject(jsonStr);
            locationCity = getLocationCityFromJSON(jsonObj, context);
        }catch (Exception e){
            LogUtil.e(TAG, e.getMessage());
            locationCity = new LocationCity();
        }
        return locationCity;
    }

    /**
     * cityName, lat and lng are required, so if any is missing or unreadable the whole result is
     * reset to blank; the other four keys are optional. A missing langString falls back to the
     * current app language, so {"cityName":"X","lat":1,"lng":2} yields a city tagged with that
     * language. A null object returns a blank instance.
     */
    public static LocationCity getLocationCityFromJSON(JSONObject jsonObj, Context context) {
        LocationCity location = new LocationCity();
        if (jsonObj != null) {
            // Read before parsing so it can serve as the langString default below.
            String countryCode = LanuageUtil.getAppLanguage(context);
            try {
                location.setCityName(jsonObj.getString(CITY_NAME));
                location.setLat(jsonObj.getDouble(LAT));
                location.setLng(jsonObj.getDouble(LNG));
                location.setAddress(jsonObj.optString(ADDRESS, ""));
                location.setLangString(jsonObj.optString(LANG_STRING, countryCode));
                location.setCountry(jsonObj.optString(COUNTRY));
                location.setProvince(jsonObj.optString(PROVINCE));
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
                // Discards any fields already set, so a failed parse always yields the blank -999
                // instance.
                location = new LocationCity();
            }
        }

        return location;
    }


    public int getIndex() {
        return index;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    public boolean isChecked() {
        return isChecked;
    }
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getLangString() {
        return langString;
    }
    public void setLangString(String langString) {
        this.langString = langString;
    }
    public String getCountry() {
        return country;
    }
    public void setCountry(String country) {
        this.country = country;
    }
    public String getProvince() {
        return province;
    }
    public void setProvince(String province) {
        this.province = province;
    }
    public String getCityName() {
        return cityName;
    }
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    public double getLat() {
        return lat;
    }
    public void setLat(double lat) {
        this.lat = lat;
    }
    public double getLng() {
        return lng;
    }
    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * Only latitude is compared with the -999 marker.
     */
    public boolean isLocationValidate() {
        return (lat != -999);
    }

    /**
     * Uses exact double comparison, so coordinates that differ in any decimal place count as
     * different cities.
     */
    public boolean isSameCityByLL(LocationCity mCityLocation) {
        return (lat == mCityLocation.lat && lng == mCityLocation.lng);
    }

    public boolean isSameCityExact(LocationCity mCityLocation) {
        // Same rule as equals: names and language tags must match exactly and each coordinate must
        // differ by less than 0.5 degrees. For example, lat 39.9 against 40.3 (difference -0.4)
        // passes, but 39.0 against 39.5 (difference -0.5) fails.
        return ((cityName.equals(mCityLocation.cityName))
                && (langString.equals(mCityLocation.langString))
                && ((lat - mCityLocation.lat) > -0.5 && (lat - mCityLocation.lat) < 0.5)
                && ((lng - mCityLocation.lng) > -0.5 && (lng - mCityLocation.lng) < 0.5));
    }

    /**
     * Ignores country, province, address, the checked flag and index.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof LocationCity) {
            LocationCity other = (LocationCity) obj;
            return ((cityName.equals(other.cityName))
                    && (langString.equals(other.langString))
                    && ((lat - other.lat) > -0.5 && (lat - other.lat) < 0.5)
                    && ((lng - other.lng) > -0.5 && (lng - other.lng) < 0.5));
        }
        return false;

    }

    public boolean isAutoLocate() {
        // A null tag is treated the same as CURRENT_LOATION.
        if (langString == null || langString.equals(CURRENT_LOATION))
            return true;
        return false;
    }

    /**
     * Copies only the name, coordinates, address and language tag; country, province, the checked
     * flag and index keep this object's own values.
     */
    public void clone(LocationCity mCityLocation) {
        cityName = mCityLocation.cityName;
        lat = mCityLocation.lat;
        lng = mCityLocation.lng;
        address = mCityLocation.address;
        langString = mCityLocation.langString;

    }

}

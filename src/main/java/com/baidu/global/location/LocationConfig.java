/*
 * Process-wide store for location settings, kept in the "location.config" SharedPreferences file.
 * A single instance, created from the first Context passed to getInstance, wraps typed saveConfig
 * and removeConfig helpers that commit each change synchronously. The current location is kept as
 * JSON text under a key suffixed with the app language, so switching language reads a different
 * saved city. Two first-run flags read as true until they are explicitly set.
 */
package com.baidu.global.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.global.util.LanuageUtil;

public class LocationConfig {

	private static LocationConfig mInstance = null;
	public SharedPreferences config;
	/**
	 * Prefix only; the app language code is appended on each call, giving one saved location per
	 * language.
	 */
	private final String CUR_LOATION_DATA = "CUR_LOATION_DATA_";
	private final String FIRST_LOCATION = "FIRST_LOCATION";
	private final String FIRST_LOCATION_DETAIL = "FIRST_LOCATION_DETAIL";
	private Context mContext;

	private LocationConfig(Context context) {
		config = context.getSharedPreferences("location.config", 32768);
		mContext = context;
	}

	/**
	 * Later calls reuse the instance built from the first Context even if a different one is
	 * passed; synchronized keeps two threads from creating separate instances.
	 */
	public static synchronized LocationConfig getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LocationConfig(context);
		}
		return mInstance;
	}

	/**
	 * Each saveConfig overload commits one value immediately and returns true unless editing or
	 * committing throws, in which case the stack trace is printed and false is returned.
	 */
	public Boolean saveConfig(String key, int value) {
		try {
			SharedPreferences.Editor editor = config.edit();
			editor.putInt(key, value);
			editor.commit();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public Boolean saveConfig(String key, String value) {
		try {
			SharedPreferences.Editor editor = config.edit();
			editor.putString(key, value);
			editor.commit();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public Boolean saveConfig(String key, Boolean value) {
		try {
			SharedPreferences.Editor editor = config.edit();
			editor.putBoolean(key, value);
			editor.commit();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public Boolean saveConfig(String key, float value) {
		try {
			SharedPreferences.Editor editor = config.edit();
			editor.putFloat(key, value);
			editor.commit();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public Boolean saveConfig(String key, long value) {
		try {
			SharedPreferences.Editor editor = config.edit();
			editor.putLong(key, value);
			editor.commit();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Follows the same commit and return-value pattern as saveConfig.
	 */
	public Boolean removeConfig(String key) {
		try {
			SharedPreferences.Editor editor = config.edit();
			editor.remove(key);
			editor.commit();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The stored text is read back through LocationCity.getLocationCityFromJSON, so it needs to be
	 * a JSON object with at least cityName, lat and lng to give a non-blank city.
	 */
	public void setCurLocationData(String locationData) {
		String countryCode = LanuageUtil.getAppLanguage(mContext);
		saveConfig(CUR_LOATION_DATA + countryCode, locationData);
	}

	/**
	 * Uses the language at read time; if nothing was saved for that language, or the text does not
	 * parse, the result is a blank city whose isLocationValidate() is false.
	 */
	public LocationCity getCurLocationData() {
		String countryCode = LanuageUtil.getAppLanguage(mContext);
		String mCategory = config.getString(CUR_LOATION_DATA + countryCode, "");
		return LocationCity.getLocationCityFromJSON(mCategory, mContext);
	}

	/**
	 * 是否是第一次启动地图定位
	 * */
	public boolean isFirstLocation() {
		// Returns true while the key has never been written.
		return config.getBoolean(FIRST_LOCATION, true);
	}

	/**
	 * 是否是第一次启动地图定位
	 * */
	public void setFirstLocation(boolean isFirst) {
		saveConfig(FIRST_LOCATION, isFirst);
	}

	/**
	 * 是否是第一次启动地图详细定位
	 * */
	public boolean isFirstLocationDetail() {
		// Follows the same default-true rule under a separate key.
		return config.getBoolean(FIRST_LOCATION_DETAIL, true);
	}

	/**
	 * 是否是第一次启动地图详细定位
	 * */
	public void setFirstLocationDetail(boolean isFirst) {
		saveConfig(FIRST_LOCATION_DETAIL, isFirst);
	}
}

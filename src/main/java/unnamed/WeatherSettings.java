/*
 * Process-wide weather preferences. On first use it loads the saved location, cached weather
 * model, unit choice and country, and updateWeatherModel writes a new model and the current
 * country back. Every preference read or write sits between open and close calls on
 * PreferenceBase.
 */
package unnamed;

import android.content.Context;

import com.baidu.browser.inter.BdApplication;
import com.baidu.global.location.LocationCity;
import com.baidu.global.util.SerializeUtil;
import com.baidu.global.util.StringUtil;
import com.baidu.global.weather.WeatherModel;

public final class WeatherSettings extends PreferenceBase {

	public WeatherModel weatherModel;
	public boolean useCelsius;
	public String country;
	public LocationCity location;
	private static WeatherSettings instance;
	
	private WeatherSettings(Context context) {
		super(context);
		this.weatherModel = new WeatherModel();
		this.useCelsius = true;
		this.location = new LocationCity();
		this.open();
		String json = this.getString("weather_location", "");
		// With no saved location JSON, a placeholder city with coordinates -999 and the
		// CURRENT_LOATION tag is used.
		if(StringUtil.isEmpty(json)) {
			this.location = new LocationCity("",  -999, -999, "", "CURRENT_LOATION");
		} else {
			this.location = LocationCity.getLocationCityFromJSON(json, BdApplication.getInstance().getApplicationContext());
		}

		this.weatherModel = SerializeUtil.getObjectFromString(this.getString("weather_data", ""), WeatherModel.class);
		// Celsius is the default when no unit has been saved.
		this.useCelsius = this.getBoolean("weather_unit", true);
		this.country = this.getString("weather_country", "");
		this.close();
	}

	public static WeatherSettings getInstance() {
		if(instance == null) {
			instance = new WeatherSettings(BdApplication.getInstance().getApplicationContext());
		}

		return instance;
	}
	
	public final void updateWeatherModel(WeatherModel model) {
		this.weatherModel = model;
		this.open();
		this.putString("weather_data", SerializeUtil.object2String(model));
		this.close();
		// The country saved with the model is AppSettings' country code at the moment of saving.
		String countryCode = AppSettings.getInstance().countryCode;
		this.country = countryCode;
		this.open();
		this.putString("weather_country", countryCode);
		this.close();
	}



}

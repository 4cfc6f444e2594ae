/*
 * Starts weather fetches on a background WeatherFetchThread, and results reach the caller through
 * the handler passed in. Static helpers convert a temperature to the chosen display unit and
 * choose which city name to show.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.baidu.browser.inter.BdApplication;
import com.baidu.global.location.LocationCity;
import com.baidu.global.location.LocationConfig;
import com.baidu.global.util.StringUtil;
import com.baidu.global.weather.Weather;

public final class WeatherService extends WeatherServiceBase {

	public static double toDisplayTemperature(double temperature) {
	   if(WeatherSettings.getInstance().useCelsius) {
	      // In Celsius, values strictly between -1 and 0 become 0: -0.4 returns 0, while -1.0
	      // stays -1.
	      if(temperature < 0 && temperature > -1) {
	         temperature = 0;
	      }

	      return temperature;
	   }

	   // In Fahrenheit, 25 becomes 25*1.8+32 = 77, and no rounding happens here.
	   return temperature * 1.8 + 32;
	}

	public static String getDisplayCityName(Weather weather) {
	   LocationCity city = WeatherSettings.getInstance().location;
	   String cityName = "";
	   // With no saved city, or an auto-locate one, the name comes from the current location if it
	   // is valid and non-empty. Otherwise it is the weather's default city name, and failing that
	   // a fixed string resource.
	   if(city == null || city.isAutoLocate()) {
	      LocationCity location = LocationConfig.getInstance(BdApplication.getContext()).getCurLocationData();
	      if(location != null && location.isLocationValidate() && !StringUtil.isEmpty(location.getCityName())) {
	         cityName = location.getCityName();
	      } else if(weather != null && weather.mIsDefaultCity) {
	         cityName = weather.mDefaultCityName;
	      } else {
	         cityName = BdApplication.getContext().getString(2131427787);
	        }
	      } else {
	        // A manually chosen city uses its own name and falls back to the weather's mName. If
	        // both are missing, the empty string is returned.
	        if(city != null && !StringUtil.isEmpty(city.getCityName())) {
	          cityName = city.getCityName();
	        } else if(weather != null) {
	          cityName = weather.mName;
	        }
	      }

	      return cityName;
	   }
	
	public WeatherService(Context context, Handler handler) {
		super(context, handler);
	}
	
	public final void fetchWeather(LocationCity city) {
		this.fetchWeatherWithLoading(city, true);
	}

	public final void fetchWeatherWithLoading(LocationCity city, boolean showLoading) {
		
		// Message 5 is queued before the thread starts, so the handler sees it ahead of any result
		// message.
		if(showLoading) {
			handler.sendEmptyMessage(5);
		}

		new WeatherFetchThread(this, city).start();
	}

}

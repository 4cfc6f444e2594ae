/*
 * Thread that fetches the current weather for a city and posts it to the weather service's handler
 * as message 1, or sends an empty message 3 when nothing comes back.
 */
package unnamed;

import android.os.Message;

import com.baidu.browser.inter.BdApplication;
import com.baidu.global.location.LocationCity;
import com.baidu.global.weather.Weather;
import com.baidu.global.weather.WeatherDataManager;

final class WeatherFetchThread extends Thread {

	final WeatherService service;
	final int cityId;
	final LocationCity city;
	
	WeatherFetchThread(WeatherService service, LocationCity city) {
		super();
		this.service = service;
		this.cityId = -1;
		this.city = city;
	}
	
	@Override
	public final void run() {
		// Thread.run does nothing here because the thread was built without a Runnable.
		super.run();

		try {
			int id = this.cityId;
			// cityId is always -1, so the id stays -1 unless the city lies exactly at latitude
			// 38.9 and longitude -77.04, in which case a fixed id is used.
			if(id == -1 && this.city != null && this.city.getLat() == 38.9 && this.city.getLng() == -77.04) {
				id = 4140963;
			}

			Weather weather = WeatherDataManager.getWeather(BdApplication.getContext(), id, this.city);
			if(weather != null) {
				Message msg = this.service.handler.obtainMessage(1, weather);
				this.service.handler.sendMessage(msg);
			} else {
				this.service.handler.sendEmptyMessage(3);
			}

		} catch (Exception e) {
			 
		}

	}

}

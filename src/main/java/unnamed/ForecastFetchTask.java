/*
 * Job that loads a forecast of the given number of days for one city and reports the outcome
 * through the weather service's handler. Message 2 carries the forecast list and message 3 carries
 * nothing.
 */
package unnamed;

import com.baidu.browser.inter.BdApplication;
import com.baidu.global.weather.Weather;
import com.baidu.global.weather.WeatherDataManager;

import java.util.List;

final class ForecastFetchTask implements Runnable {

	final WeatherService service;
	final int days;
	final long cityId;
	
	ForecastFetchTask(WeatherService service, int days, long cityId) {
		super();
		this.service = service;
		this.days = days;
		this.cityId = cityId;
	}
	
	@Override
	public final void run() {
		List<Weather> forecast = null;
		try {
			forecast = WeatherDataManager.getWeatherForecast(BdApplication.getContext(), this.days, this.cityId);
			// A null result and a thrown exception both end in the same empty message 3, so the
			// receiver only has to handle one failure path.
			if(forecast == null) {
				this.service.handler.sendEmptyMessage(3);
			} else {
				this.service.handler.sendMessage(this.service.handler.obtainMessage(2, forecast));
			}
		} catch (Exception e) {
			Logger.debug(e.getMessage());
			this.service.handler.sendEmptyMessage(3);
		}	
	}

}

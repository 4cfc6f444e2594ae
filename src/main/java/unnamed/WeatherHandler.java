/*
 * Applies weather results to a WeatherView on the handler's thread. Message 1 delivers current
 * weather. When present, it starts a background forecast fetch, wraps the weather in a fresh
 * WeatherModel and shows it; when null, the view shows loading. Message 2 adds the forecast list
 * to that model and saves it to WeatherSettings, 3 shows the error state, and 5 shows loading.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.browser.weather.WeatherView;
import com.baidu.global.weather.Weather;
import com.baidu.global.weather.WeatherModel;

import java.util.List;

public final class WeatherHandler extends Handler
{
  final WeatherView weatherView;

  public WeatherHandler(WeatherView paramWeatherView)
  {
    this.weatherView = paramWeatherView;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      WeatherView.setWeather(this.weatherView, (Weather)paramMessage.obj);
      if (WeatherView.getWeather(this.weatherView) != null)
      {
        WeatherService localUpdater = WeatherView.getUpdater(this.weatherView);
        int i = WeatherView.getWeather(this.weatherView).mId;
        long l = WeatherView.getWeather(this.weatherView).mDt;
        // An id of -1 skips the forecast fetch, and the current weather is still shown.
        if (i != -1)
          new Thread(new ForecastFetchTask(localUpdater, i, l)).start();
        // A new model replaces the old one, so forecast data from an earlier message 2 is gone
        // until the next fetch returns.
        WeatherView.setWeatherModel(this.weatherView, new WeatherModel());
        WeatherView.getWeatherModel(this.weatherView).mWeather = WeatherView.getWeather(this.weatherView);
        WeatherView.refreshUi(this.weatherView);
        WeatherView.showContent(this.weatherView);
        break;
      }
      WeatherView.showLoadingState(this.weatherView);
      break;
    case 2:
      // The catch also covers a message 2 that arrives before any message 1 has created the model.
      try
      {
        List localList = (List)paramMessage.obj;
        if (localList != null)
        {
          WeatherView.getWeatherModel(this.weatherView).mWeatherForecast = localList;
          WeatherSettings.getInstance().updateWeatherModel(WeatherView.getWeatherModel(this.weatherView));
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      break;
    case 3:
      WeatherView.showError(this.weatherView);
      break;
    case 5:
      WeatherView.showLoadingState(this.weatherView);
      break;
    default:
      break;
    }
  }
}

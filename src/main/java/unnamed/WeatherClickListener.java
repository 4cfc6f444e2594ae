/*
 * Tapping the weather view opens a new city picker anchored to it, with the active browser
 * activity as context. The constructor shows the popup itself, so no reference is kept.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.weather.WeatherView;

public final class WeatherClickListener
  implements View.OnClickListener
{
  final WeatherView weatherView;

  public WeatherClickListener(WeatherView paramWeatherView)
  {
    this.weatherView = paramWeatherView;
  }

  public final void onClick(View paramView)
  {
    new CityPickerPopup(BrowserActivity.activeInstance, this.weatherView);
    StatisticsManager.getInstance().sendStatistics("260100", new String[0]);
  }
}

/*
 * Applies a temperature unit change from the popup's switch. It stores the flag in WeatherSettings
 * and its saved preferences, schedules a forecast redraw if a forecast adapter exists, and
 * refreshes the weather view.
 */
package unnamed;

import com.baidu.browser.weather.WeatherView;

final class UnitSwitchListener
  implements UnitChangeListener
{
  final CityPickerPopup picker;

  UnitSwitchListener(CityPickerPopup paramCityPickerPopup)
  {
    this.picker = paramCityPickerPopup;
  }

  public final void onUnitChanged(boolean paramBoolean)
  {
    WeatherSettings localWeatherSettings = WeatherSettings.getInstance();
    localWeatherSettings.useCelsius = paramBoolean;
    // The write is bracketed by open and close, so putBoolean must sit between them.
    localWeatherSettings.open();
    localWeatherSettings.putBoolean("weather_unit", paramBoolean);
    localWeatherSettings.close();
    if (this.picker.forecastAdapter != null)
      this.picker.handler.sendEmptyMessageDelayed(1, 50L);
    WeatherView.getInstance().updateWeather();
    StatisticsManager localStatisticsManager = StatisticsManager.getInstance();
    String[] arrayOfString = new String[1];
    // The statistics value inverts the flag: true sends "0" and false sends "1".
    arrayOfString[0] = String.valueOf(!paramBoolean ? 1 : 0);
    localStatisticsManager.sendStatistics("260101", arrayOfString);
  }
}

/*
 * Looks up a city by the typed name on a background thread and posts the result, which may be
 * null, to the picker's handler as message 2, unless cancel() was called first.
 */
package unnamed;

import com.baidu.browser.inter.BdApplication;
import com.baidu.global.location.LocationCity;
import com.baidu.global.location.LocationUtil;

final class CityLookupThread extends Thread
{
  final CityPickerPopup picker;
  /**
   * Volatile so that a cancel() from the UI thread is seen by run(). Cancelling only suppresses
   * the message; the lookup itself still completes.
   */
  private volatile boolean running;
  private String cityName;

  public CityLookupThread(CityPickerPopup paramCityPickerPopup, String paramString)
  {
    this.picker = paramCityPickerPopup;
    this.running = true;
    this.cityName = paramString;
  }

  public final void cancel()
  {
    this.running = false;
  }

  public final void run()
  {
    LocationCity localLocationCity = LocationUtil.getInstance(BdApplication.getContext()).getCityByName(this.cityName);
    if (this.running)
      this.picker.handler.sendMessage(this.picker.handler.obtainMessage(2, localLocationCity));
  }
}

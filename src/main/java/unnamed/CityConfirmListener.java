/*
 * Confirms a city found by a name search: the positive button marks the city checked, hides the
 * keyboard, finds or inserts it in the picker's list, selects it, refreshes the rows and commits
 * the choice.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.global.location.LocationCity;

final class CityConfirmListener
  implements DialogInterface.OnClickListener
{
  final CityPickerHandler handler;
  final LocationCity city;

  CityConfirmListener(CityPickerHandler paramCityPickerHandler, LocationCity paramLocationCity)
  {
    this.handler = paramCityPickerHandler;
    this.city = paramLocationCity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.city.setChecked(true);
    this.handler.picker.hideKeyboard();
    // findOrAddCity falls back to 0 rather than returning -1, so this check passes for any result
    // it gives.
    int i = this.handler.picker.findOrAddCity(this.city);
    if (i >= 0)
      this.handler.picker.selectedIndex = i;
    this.handler.picker.cityAdapter.notifyDataSetChanged();
    this.handler.picker.applySelection();
  }
}

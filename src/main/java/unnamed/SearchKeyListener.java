/*
 * Starts a city lookup when Enter (66) reaches the search field; returning false lets the field
 * handle the key as well.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener
  implements View.OnKeyListener
{
  final CityPickerPopup picker;

  SearchKeyListener(CityPickerPopup paramCityPickerPopup)
  {
    this.picker = paramCityPickerPopup;
  }

  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    if (paramInt == 66)
      this.picker.startLookup();
    return false;
  }
}

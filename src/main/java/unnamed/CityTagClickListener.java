/*
 * Handles taps on city and header rows: the row index in the view's tag becomes selectedIndex, and
 * applySelection commits it.
 */
package unnamed;

import android.view.View;

final class CityTagClickListener
  implements View.OnClickListener
{
  final CityPickerPopup picker;

  CityTagClickListener(CityPickerPopup paramCityPickerPopup)
  {
    this.picker = paramCityPickerPopup;
  }

  public final void onClick(View paramView)
  {
    Integer localInteger = (Integer)paramView.getTag();
    this.picker.hideKeyboard();
    if (localInteger != null)
    {
      this.picker.selectedIndex = localInteger.intValue();
      this.picker.applySelection();
    }
  }
}

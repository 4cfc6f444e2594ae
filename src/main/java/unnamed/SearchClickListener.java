/*
 * Starts a city lookup for the current search text when the search button is tapped.
 */
package unnamed;

import android.view.View;

final class SearchClickListener
  implements View.OnClickListener
{
  final CityPickerPopup picker;

  SearchClickListener(CityPickerPopup paramCityPickerPopup)
  {
    this.picker = paramCityPickerPopup;
  }

  public final void onClick(View paramView)
  {
    this.picker.startLookup();
  }
}

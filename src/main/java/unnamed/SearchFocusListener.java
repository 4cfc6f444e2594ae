/*
 * When the search field gains focus, posts message 4 after 250 ms so the picker can adjust its
 * layout in landscape; losing focus does nothing.
 */
package unnamed;

import android.view.View;

final class SearchFocusListener
  implements View.OnFocusChangeListener
{
  final CityPickerPopup picker;

  SearchFocusListener(CityPickerPopup paramCityPickerPopup)
  {
    this.picker = paramCityPickerPopup;
  }

  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (paramBoolean)
      this.picker.handler.sendEmptyMessageDelayed(4, 250L);
  }
}

/*
 * Closes the showing popup on the Menu (82) or Back (4) key; returning false leaves the event
 * unconsumed so other handlers still get it.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class PopupKeyListener
  implements View.OnKeyListener
{
  final CityPickerPopup picker;

  PopupKeyListener(CityPickerPopup paramCityPickerPopup)
  {
    this.picker = paramCityPickerPopup;
  }

  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    if (((paramInt == 82) || (paramInt == 4)) && (CityPickerPopup.popup != null) && (CityPickerPopup.popup.isShowing()))
      CityPickerPopup.popup.dismiss();
    return false;
  }
}

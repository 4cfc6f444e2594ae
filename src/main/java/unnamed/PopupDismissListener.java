/*
 * When the popup closes, posts message 5 to the picker's handler after 250 ms, which scrolls the
 * home grid back to the top.
 */
package unnamed;

import android.widget.PopupWindow;

final class PopupDismissListener
  implements PopupWindow.OnDismissListener
{
  final CityPickerPopup picker;

  PopupDismissListener(CityPickerPopup paramCityPickerPopup)
  {
    this.picker = paramCityPickerPopup;
  }

  public final void onDismiss()
  {
    this.picker.handler.sendEmptyMessageDelayed(5, 250L);
  }
}

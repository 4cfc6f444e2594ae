/*
 * Closes the popup on a touch-down outside its width and height, or on an outside-touch event; it
 * never consumes the touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener2
  implements View.OnTouchListener
{
  final CityPickerPopup picker;

  PopupTouchListener2(CityPickerPopup paramCityPickerPopup)
  {
    this.picker = paramCityPickerPopup;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    int i = (int)paramMotionEvent.getX();
    int j = (int)paramMotionEvent.getY();
    // Action 0 is ACTION_DOWN and 4 is ACTION_OUTSIDE; for example, with width 300, a down at x =
    // 310 dismisses while x = 299 does not.
    if (((paramMotionEvent.getAction() == 0) && ((i < 0) || (i >= CityPickerPopup.popup.getWidth()) || (j < 0) || (j >= CityPickerPopup.popup.getHeight()))) || (paramMotionEvent.getAction() == 4))
      if ((CityPickerPopup.popup != null) && (CityPickerPopup.popup.isShowing()))
        CityPickerPopup.popup.dismiss();
    return false;
  }
}

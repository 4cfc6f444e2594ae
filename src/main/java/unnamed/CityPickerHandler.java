/*
 * Runs the picker's reactions on its own thread to messages posted to it. It redraws the forecast
 * after a unit switch, answers a finished city lookup, and scrolls the home grid while the search
 * field is focused or after the popup closes. Message 2 comes from CityLookupThread. It always
 * re-enables the search controls, then either asks the user to confirm the found city through
 * CityConfirmListener or shows a toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.baidu.browser.homepage.mainpage.HomeMainView;
import com.baidu.browser.inter.BdApplication;
import com.baidu.global.location.LocationCity;
import com.baidu.global.net.NetClient;
import com.baidu.global.util.ScreenUtil;
import com.baidu.global.util.StringUtil;

final class CityPickerHandler extends Handler
{
  final CityPickerPopup picker;

  CityPickerHandler(CityPickerPopup paramCityPickerPopup)
  {
    this.picker = paramCityPickerPopup;
  }

  // 1: refresh forecast list, 2: city lookup result, 4: search input focused, 5: popup dismissed
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    case 1:
      if (this.picker.forecastItems != null)
      {
        // Setting the adapter again makes every forecast row rebuild; UnitSwitchListener sends
        // message 1 after a unit switch.
        this.picker.forecastList.setSelection(0);
        this.picker.forecastAdapter.setData(this.picker.forecastItems);
        this.picker.forecastList.setAdapter(this.picker.forecastAdapter);
        return;
      }
      break;
    case 4:
      // In landscape only, the home grid scrolls down by 100 scaled pixels and the popup is
      // re-shown at the same offset so it stays attached to anchorView.
      if (this.picker.context.getResources().getConfiguration().orientation == 2)
      {
        ((HomeMainView)HomePageManager.getInstance().gridData.getView(BdApplication.getContext())).getGridView().scrollTo(0, (int)ScreenUtil.getScalePx(this.picker.context, 100.0F));
        CityPickerPopup.popup.showAsDropDown(this.picker.anchorView, 0, this.picker.yOffset);
        CityPickerPopup.popup.update();
        return;
      }
      break;
    // PopupDismissListener posts this 250 ms after dismissal; it returns the home grid to the top,
    // undoing message 4's scroll.
    case 5:
      ((HomeMainView)HomePageManager.getInstance().gridData.getView(BdApplication.getContext())).getGridView().scrollTo(0, 0);
      return;
    case 2:
      // Runs first, so the field and button are re-enabled and the spinner stops whatever the
      // result.
      this.picker.clearSearch();
      LocationCity localLocationCity = (LocationCity)paramMessage.obj;
      if ((localLocationCity != null) && (!StringUtil.isEmpty(localLocationCity.getCityName())))
      {
        // The confirm dialog appears only while the popup is still open; a result arriving after
        // dismissal is dropped.
        if (CityPickerPopup.popup.isShowing())
        {
          CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(this.picker.context);
          localCustomAlertDialog.setTitle(2131427796);
          localCustomAlertDialog.setMessage(Html.fromHtml(String.format(BdApplication.getContext().getString(2131427791), new Object[] { localLocationCity.getCityName() })));
          localCustomAlertDialog.setPositiveButton(2131427334, new CityConfirmListener(this, localLocationCity));
          localCustomAlertDialog.setNegativeButton(2131427335, null);
          localCustomAlertDialog.applyParams();
          localCustomAlertDialog.show();
          return;
        }
      }
      else
      {
        // A null or nameless result shows one toast when there is no network connection and a
        // different one otherwise.
        if (!NetClient.isNetworkConnected(this.picker.context))
        {
          ToastHelper.showToast(BdApplication.getContext().getString(2131427367));
          return;
        }
        ToastHelper.showToast(BdApplication.getContext().getString(2131427792));
        return;
      }
      break;
    }
  }
}

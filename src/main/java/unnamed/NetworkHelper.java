/*
 * Lazily created singleton with two static toasts that both show the same string resource. It also
 * builds a dialog whose positive button opens the system settings through SettingsClickListener.
 * The dialog is fully configured and applyParams runs before show; the negative button has no
 * listener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.baidu.browser.inter.BdApplication;

public final class NetworkHelper {
   private static NetworkHelper instance = null;

   private NetworkHelper() {
   }

   public static NetworkHelper getInstance() {
      if(instance == null) {
         instance = new NetworkHelper();
      }

      return instance;
   }

   public static void showErrorToast() {
      ToastHelper.showToast(BdApplication.getContext().getString(2131427835));
   }

   public static void showFailureToast() {
      ToastHelper.showToast(BdApplication.getContext().getString(2131427835));
   }

   public final void showSettingsDialog(Context context) {
      CustomAlertDialog dialog = new CustomAlertDialog(context);
      dialog.setTitle(context.getString(2131427356));
      dialog.setMessage(2131427836);
      dialog.setPositiveButton(2131427820, new SettingsClickListener(this));
      dialog.setNegativeButton(2131427335, (DialogInterface.OnClickListener)null);
      dialog.applyParams();
      dialog.show();
   }
}

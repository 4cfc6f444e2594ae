/*
 * Closes the stored dialog when the dismiss callback fires. The page view is only kept as a field.
 */
package unnamed;

import android.app.Dialog;

import com.baidu.browser.homepage.BdHomePageView;

public final class DismissDialogCallback implements AdditionClickListener {
    final BdHomePageView homePageView;
    final Dialog dialog;

    public DismissDialogCallback(BdHomePageView bdhomepageview, Dialog dialog1) {
        homePageView = bdhomepageview;
        dialog = dialog1;
    }

    @Override
    public final void onDismiss() {
        // A null dialog or one that is already hidden is left alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

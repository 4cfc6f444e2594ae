/*
 * Dialog button handler that turns the quick menu off. It hides the setting view and the menu,
 * sets the quick menu flag false in BrowserConfig both in memory and in stored preferences, and
 * then dismisses the setting dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.baidu.browser.quickmenu.QuickMenuLayout;

public final class ConfirmDismissListener implements DialogInterface.OnClickListener {

    final QuickMenuLayout layout;

    public ConfirmDismissListener(final QuickMenuLayout l) {
        this.layout = l;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Runs the same way for any button, since which is not checked.
        layout.hideSettingView();
        QuickMenuLayout.getQuickMenu(layout).setVisibility(View.GONE);
        BrowserConfig config = BrowserConfig.getInstance();
        config.quickMenuEnabled = false;
        config.initBrowserPrefs();
        config.writeBoolean("quick_menu", false);
        config.saveAndRelease();
        QuickMenuLayout.getSettingDialog(layout).dismiss();
    }
}

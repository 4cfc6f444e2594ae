/*
 * On click, confirms the saved setting with a toast, toggles the quick menu through the frame's
 * static instance, and sends a statistics event with no extra arguments.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.view.View;

import com.baidu.browser.quickmenu.QuickMenuPopSettingLayout;

public final class PopSettingClickListener implements View.OnClickListener {

    final QuickMenuPopSettingLayout popLayout;

    public PopSettingClickListener(final QuickMenuPopSettingLayout lay) {
        this.popLayout = lay;
    }

    @Override
    public final void onClick(final View v) {
        ToastHelper.showToast(BitmapLoader.getString(R.string.menu_setting_saved));
        BrowserFrame.instance.toggleQuickMenu();
        // 输出统计日志
        StatisticsManager.getInstance().sendStatistics("240111", new String[0]);
    }

}

/*
 * Handles the checkbox in the mobile-network tips dialog by storing the inverted checked state
 * under is_remand_mobile_network_tips in shared preferences.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.browser.video.content.BdVideoDetailActivity;

public final class MobileNetworkTipsListener implements DialogInterface.OnMultiChoiceClickListener {
    final BdVideoDetailActivity activity;

    public MobileNetworkTipsListener(final BdVideoDetailActivity activityParam) {
        activity = activityParam;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Fetches the default shared preferences on first use and caches them on the activity, so
        // later clicks reuse the same instance.
        if (BdVideoDetailActivity.getPreferences(activity) == null) {
            BdVideoDetailActivity.setPreferences(activity, PreferenceManager.getDefaultSharedPreferences(activity));
        }
        // 作反向处理，选中表示暂不记录
        SharedPreferences.Editor editor = BdVideoDetailActivity.getPreferences(activity).edit();
        // Checked stores false and unchecked stores true, and the value is written on each toggle
        // rather than when the dialog closes.
        editor.putBoolean("is_remand_mobile_network_tips", !isChecked);
        PreferenceBase.applyEditor(editor);
    }
}

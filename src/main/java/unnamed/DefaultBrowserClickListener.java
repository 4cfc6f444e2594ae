/*
 * Click handler that casts the stored context to an Activity and asks the helper to open the
 * system browser chooser; the context must be an Activity or the cast fails.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.browser.settings.BdSettingDefaultBrowserEducationView;

public final class DefaultBrowserClickListener implements View.OnClickListener {

    final BdSettingDefaultBrowserEducationView educationView;
    final Context context;

    public DefaultBrowserClickListener(
            BdSettingDefaultBrowserEducationView eduview, Context context) {
        educationView = eduview;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        DefaultBrowserHelper.requestDefaultBrowser((Activity) context);
    }

}

/*
 * Click listener that finishes its BrowserPreferenceActivity, behaving the same as
 * PrefActivityCloseListener.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.settings.BrowserPreferenceActivity;

public final class PrefActivityFinishListener implements View.OnClickListener {
    final BrowserPreferenceActivity activity;

    public PrefActivityFinishListener(BrowserPreferenceActivity preferenceactivity) {
        this.activity = preferenceactivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}

/*
 * Click listener that finishes the BrowserPreferenceActivity it was built with.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.settings.BrowserPreferenceActivity;

public final class PrefActivityCloseListener implements View.OnClickListener {
    final BrowserPreferenceActivity activity;

    public PrefActivityCloseListener(BrowserPreferenceActivity preferenceactivity) {
        this.activity = preferenceactivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}

/*
 * Handler for BrowserPreferenceActivity in which message code 1 makes BitmapSaver save the
 * activity's container view with the application context; any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.browser.settings.BrowserPreferenceActivity;

public final class PrefActivityHandler extends Handler {
    final BrowserPreferenceActivity activity;

    public PrefActivityHandler(BrowserPreferenceActivity preferenceactivity) {
        this.activity = preferenceactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // Runs on the looper of the thread that created this handler.
                BitmapSaver.saveView(activity.getApplicationContext(), activity.container);
                break;
        }
    }
}

/*
 * Copies the checked state of the first item, index 0, into GlobalConfig.multiChoiceValue; clicks
 * on any other item are ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.inter.BrowserActivity;

public final class MultiChoiceListener implements android.content.DialogInterface.OnMultiChoiceClickListener {
    final BrowserActivity activity;

    public MultiChoiceListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (which == 0) {
            GlobalConfig.multiChoiceValue = isChecked;
        }
    }
}

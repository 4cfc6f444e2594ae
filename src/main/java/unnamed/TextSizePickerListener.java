/*
 * Handles a text-size pick, storing it one-based, so index 1 becomes "2", and showing its label.
 * GlobalConfig.retryLimit is set to that number on every pick, while "webview_textsize" is written
 * only when the value changed.
 */
package unnamed;

import android.content.DialogInterface;

final class TextSizePickerListener implements DialogInterface.OnClickListener {
    final BrowserSettingsPanel panel;
    final String[] sizes;

    TextSizePickerListener(BrowserSettingsPanel p, String[] s) {
        panel = p;
        sizes = s;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        panel.selectedTextSize = String.valueOf(which + 1);
        panel.textSizeText.setText(sizes[which]);
        GlobalConfig.retryLimit = which + 1;
        if (!panel.selectedTextSize.equals(panel.textSize)) {
            panel.textSize = panel.selectedTextSize;
            PrefUtils.putStringPref(panel.prefs, "webview_textsize", panel.selectedTextSize);
        }
    }
}

/*
 * Handles a page-shrink pick. It reports the zero-based index to statistics, then stores it
 * one-based, so index 2 becomes "3", and shows the chosen label. "page_shrink" is written, and the
 * committed value replaced, only when the pick differs from that committed value.
 */
package unnamed;

import android.content.DialogInterface;

final class PageShrinkPickerListener implements DialogInterface.OnClickListener {
    final BrowserSettingsPanel panel;
    final String[] shrinkLevels;

    PageShrinkPickerListener(BrowserSettingsPanel p, String[] sl) {
        panel = p;
        shrinkLevels = sl;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        StatisticsManager.getInstance().sendStatistics("100503", new String[]{String.valueOf(which)});
        panel.selectedPageShrink = String.valueOf(which + 1);
        panel.pageShrinkText.setText(shrinkLevels[which]);
        if (!panel.selectedPageShrink.equals(panel.pageShrink)) {
            panel.pageShrink = panel.selectedPageShrink;
            PrefUtils.putStringPref(panel.prefs, "page_shrink", panel.selectedPageShrink);
        }
    }
}

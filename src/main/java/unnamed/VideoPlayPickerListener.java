/*
 * Handles a video-play pick: it stores the pick one-based and shows its label. On a change it
 * passes the number to BrowserSettings.setVideoPlay instead of writing a pref here. The parse
 * cannot throw, because the string comes from String.valueOf on an int.
 */
package unnamed;

import android.content.DialogInterface;

final class VideoPlayPickerListener implements DialogInterface.OnClickListener {
    final BrowserSettingsPanel panel;
    final String[] videoModes;

    VideoPlayPickerListener(BrowserSettingsPanel p, String[] vm) {
        panel = p;
        videoModes = vm;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        panel.selectedVideoPlay = String.valueOf(which + 1);
        panel.videoPlayText.setText(videoModes[which]);
        if (!panel.selectedVideoPlay.equals(panel.videoPlay)) {
            panel.videoPlay = panel.selectedVideoPlay;
            try {
                BrowserSettings.getInstance().setVideoPlay(Integer.valueOf(panel.selectedVideoPlay).intValue());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}

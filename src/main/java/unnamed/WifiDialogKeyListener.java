/*
 * A key filter that consumes a single key code and lets every other key through.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener of the non-cancelable engine download dialog (on Wi-Fi or off it): swallows the
 * search key, so only the OK button closes the dialog.
 */
public final class WifiDialogKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true for KEYCODE_SEARCH consumes that key. Every other key, Back included,
        // returns false and gets the dialog's default handling.
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}

/*
 * Key listener that opens the owner's menu through handleMenuClick when the menu key is released.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class MenuKeyListener implements View.OnKeyListener {
    final BrowserFrame owner;

    MenuKeyListener(BrowserFrame owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-down is ignored so that one press acts once, and false is returned in every case, so
        // the key event is never consumed here.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                owner.handleMenuClick(false, false, true, true);
                break;
            default:
                break;
        }
        return false;
    }
}

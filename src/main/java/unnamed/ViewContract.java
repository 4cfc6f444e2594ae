/*
 * Lets the frame forward keys and window changes to a download page without knowing the page's
 * class.
 */
package unnamed;

import android.view.KeyEvent;

/**
 * A page of the download UI hosted by the frame: it takes the keys the frame passes on, hears of
 * window changes and tells whether touches are blocked.
 */
public interface ViewContract {

    void onWindowChanged();

    boolean handleKey(int keyCode, KeyEvent event);

    boolean isTouchBlocked();
}

/*
 * Callbacks for item clicks, touches and dismissal of the whole quick menu.
 */
package unnamed;

import android.view.MotionEvent;

import com.baidu.browser.quickmenu.Item;

public interface QuickMenuListener {
    void onMenuItemClick(Item item);

    void onMenuTouch(MotionEvent event);

    void onMenuDismiss();
}

/*
 * Callbacks for clicks, touches and selection on one quick menu item.
 */
package unnamed;

import android.view.MotionEvent;

import com.baidu.browser.quickmenu.Item;

public interface QuickMenuItemListener {
    void onItemClick(Item item);

    void onItemTouch(Item item, MotionEvent event);

    void onItemSelected(Item item);
}

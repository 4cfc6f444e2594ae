/*
 * BaseListener subtype with one callback per gesture on a BdAbsLinearLayout item; the long press
 * also receives its starting touch event.
 */
package unnamed;

import android.view.MotionEvent;

import com.baidu.browser.core.ui.BdAbsLinearLayout;

/**
 * Listener of a BdAbsLinearLayout item: a click, and a long press together with the touch event
 * that started it.
 */
public interface ItemEventListener extends BaseListener {

    public void onItemClick(BdAbsLinearLayout item);

    public void onItemTouch(BdAbsLinearLayout item, MotionEvent event);
}

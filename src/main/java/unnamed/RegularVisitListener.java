/*
 * Callbacks from the often-visited grid to its controller, which RegularVisitController
 * implements; each one is given the VisitItem that was pressed.
 */
package unnamed;

import android.view.View;

/**
 * Told by the often-visited grid that an item was tapped (onItemRemoved) or long-pressed
 * (showPopMenu, with the item's slot and view).
 */
public interface RegularVisitListener {

    public void onItemRemoved(VisitItem item);

    public void showPopMenu(int index, View view, VisitItem item);
}

/*
 * Separates the item view's tap and long-press from what the screen does with them.
 */
package unnamed;

import android.view.View;

/**
 * Told by a RegularVisitItemView that it was tapped (show) or long-pressed (hide).
 */
public interface VisitViewListener {

    public void show(View view);

    public void hide(View view);
}

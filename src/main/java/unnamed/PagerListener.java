/*
 * Callbacks for page selection, view movement and reset of a pager.
 */
package unnamed;

import android.view.View;

public interface PagerListener {
    void onPageSelected(int position);

    void onViewMoved(View view, int x, int y);

    void onReset();
}

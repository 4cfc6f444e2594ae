/*
 * Page-change listener type for the indicator that adds no methods of its own.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public interface IndicatorPageListener extends ViewPager.OnPageChangeListener {
}

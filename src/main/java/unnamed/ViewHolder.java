/*
 * Holds one list row's child views, so RelatedVideoListAdapter looks them up only once per
 * inflated row.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baidu.browser.video.content.BdVideoListImageView;

final class ViewHolder {
    BdVideoListImageView thumbnail;
    TextView titleView;
    TextView uploaderView;
    TextView countView;
    View container;
}

/*
 * Supplies the detail pager with a single page whose view belongs to a fragment taken from the
 * activity's shared fragment list. The page's key object is the fragment's view itself, which is
 * why isViewFromObject compares by identity. Destroying a page removes only the view from the
 * container; the fragment stays added, so a later instantiateItem reuses it.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.video.content.BdVideoDetailNativeActivity;

public final class VideoDetailPagerAdapter extends PagerAdapter {

    final BdVideoDetailNativeActivity activity;

    public VideoDetailPagerAdapter(BdVideoDetailNativeActivity varActivity) {
        super();
        this.activity = varActivity;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (BdVideoDetailNativeActivity.getFragments() != null) {
            String debug = "destroyItem...position: " + position
                    + " fragment size: "
                    + BdVideoDetailNativeActivity.getFragments().size();
            container.removeView(((VideoDetailFragment) BdVideoDetailNativeActivity.getFragments()
                    .get(position)).getView());
        }
    }

    @Override
    public final int getCount() {
        // Only position 0 is ever requested, so only the first fragment in the list is shown.
        return 1;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        if (position == 0) {
            return activity.getText(R.string.vd_detail_description_title);
        } else {
            return activity.getText(R.string.vd_detail_description_title);
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View contentView = null;
        // With no fragment list or no container nothing is added and null is returned as the key.
        if (BdVideoDetailNativeActivity.getFragments() != null
                && container != null) {
            VideoDetailFragment videoPlayerWidget = (VideoDetailFragment) BdVideoDetailNativeActivity
                    .getFragments().get(position);
            if (!videoPlayerWidget.isAdded()) {
                // The fragment is added by tag without a container id, so the pager places its
                // view itself.
                FragmentTransaction fragmentTransaction = BdVideoDetailNativeActivity
                        .getFragmentManagerOf(activity).beginTransaction();
                fragmentTransaction.add(videoPlayerWidget, videoPlayerWidget
                        .getClass().getSimpleName());
                fragmentTransaction.commitAllowingStateLoss();
                // Running pending transactions at once lets getView() below return the fragment's
                // view in this same call.
                BdVideoDetailNativeActivity.getFragmentManagerOf(activity)
                        .executePendingTransactions();
            }

            if (videoPlayerWidget.getView().getParent() == null) {
                container.addView(videoPlayerWidget.getView());
            }
            contentView = videoPlayerWidget.getView();
        }
        return contentView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

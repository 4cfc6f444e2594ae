/*
 * Pager adapter serving two pages, titled Recommended and Related, from the activity's static
 * fragment list. instantiateItem adds the fragment to the fragment manager when it is not yet
 * added, attaches its view to the container and returns that view as the page key.
 * isViewFromObject then matches a page to its key by identity. destroyItem only detaches the view.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.video.detailnative.BdVideoDetailNativeActivity;

/**
 * 功能说明： ViewPager的适配器，用于提供Fragment并且切换视频列表
 */
public final class VideoPagerAdapter extends PagerAdapter {
    final BdVideoDetailNativeActivity activity;

    public VideoPagerAdapter(BdVideoDetailNativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (BdVideoDetailNativeActivity.getFragments() != null) {
            String msg = "destroyItem...position: " + position + " fragment size: " + BdVideoDetailNativeActivity.getFragments().size();
            // The fragment stays added; only its view leaves the container, so instantiateItem can
            // attach it again later.
            container.removeView(((VideoDetailFragment) BdVideoDetailNativeActivity.getFragments().get(position)).getView());
        }
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return position == 0 ? "Recommended" : "Related";
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (BdVideoDetailNativeActivity.getFragments() != null && container != null) {
            VideoDetailFragment fragment = (VideoDetailFragment) BdVideoDetailNativeActivity.getFragments().get(position);
            if (!fragment.isAdded()) {
                FragmentTransaction transaction = BdVideoDetailNativeActivity.getFragmentManager(activity).beginTransaction();
                transaction.add(fragment, fragment.getClass().getSimpleName());
                // commitAllowingStateLoss lets the add go through even after state is saved.
                // executePendingTransactions then runs it synchronously, so the fragment's view
                // can be created before getView is read below.
                transaction.commitAllowingStateLoss();
                BdVideoDetailNativeActivity.getFragmentManager(activity).executePendingTransactions();
            }

            // Skips addView when the view already has a parent, because a view cannot have two
            // parents.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }

            view = fragment.getView();
        }

        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

/*
 * Serves a list of prebuilt PullToRefreshViewContainer pages to a ViewPager. instantiateItem
 * attaches the page at a position to the container and returns that same view as the page key,
 * destroyItem detaches it, and isViewFromObject matches by equality because the key and the view
 * are one object.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.pic.list.PullToRefreshViewContainer;

import java.util.List;

public final class ContainerPagerAdapter extends PagerAdapter {
	private List items;

	public ContainerPagerAdapter(List items) {
		this.items = items;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final int getCount() {
		// A null list counts as zero pages, so the pager shows nothing instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		String message = "instantiateItem position = " + position;
		PullToRefreshViewContainer child = (PullToRefreshViewContainer) items.get(position);
		container.addView(child);
		return child;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}
}

/*
 * Supplies a ViewPager with exactly one page: the grid view held by HomeMainView. instantiateItem
 * adds that grid to the container and returns the grid itself as the page key. This is why
 * isViewFromObject compares by equality and destroyItem removes the same view.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.homepage.mainpage.BdHomeGridView;
import com.baidu.browser.homepage.mainpage.HomeMainView;

public final class HomeMainPagerAdapter extends PagerAdapter
{
    final HomeMainView mainView;

    private HomeMainPagerAdapter(HomeMainView homemainview)
    {
        mainView = homemainview;
    }

    public HomeMainPagerAdapter(HomeMainView homemainview, byte byte0)
    {
        this(homemainview);
    }

    @Override
    public final void destroyItem(View view, int i, Object obj)
    {
        ((ViewPager)view).removeView((View)obj);
    }

    @Override
    public final int getCount()
    {
        // With a fixed count of one, instantiateItem never needs its position argument.
        return 1;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewgroup, int i)
    {
        BdHomeGridView bdhomegridview = HomeMainView.gridViewOf(mainView);
        viewgroup.addView(bdhomegridview);
        return bdhomegridview;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj)
    {
        return view.equals(obj);
    }
}

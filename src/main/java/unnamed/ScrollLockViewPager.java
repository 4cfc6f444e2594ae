/*
 * A ViewPager for HomeMainView whose swiping can be turned off. With swiping disabled,
 * onInterceptTouchEvent never claims a gesture, so touches go to the children.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.browser.homepage.mainpage.HomeMainView;

public final class ScrollLockViewPager extends ViewPager
{
    final HomeMainView mainView;
    private boolean swipeEnabled;

    public ScrollLockViewPager(HomeMainView homemainview, Context context)
    {
        super(context);
        mainView = homemainview;
        swipeEnabled = true;
    }

    public final void setSwipeEnabled(boolean flag)
    {
        swipeEnabled = flag;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionevent)
    {
        boolean flag;
        if (swipeEnabled)
            flag = super.onInterceptTouchEvent(motionevent);
        else
            flag = false;
        return flag;
    }

    @Override
    protected final void onLayout(boolean flag, int i, int j, int k, int l)
    {
        super.onLayout(flag, i, j, k, l);
    }

    @Override
    protected final void onMeasure(int i, int j)
    {
        super.onMeasure(i, j);
        int k = View.MeasureSpec.getSize(i);
        int l = View.MeasureSpec.getSize(j);
        int j1 = getChildCount();
        // Each child gets the pager's own incoming specs, so every page is measured against the
        // full space offered to the pager.
        for(int i1 = 0; i1 < j1; i1++)
            getChildAt(i1).measure(i, j);

        setMeasuredDimension(k, View.MeasureSpec.makeMeasureSpec(l, 0x80000000));
    }
}

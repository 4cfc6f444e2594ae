/*
 * Stacks the home page vertically: an optional default-browser tip, the weather view, a card of
 * regularly visited sites with divider lines, and then a view pager. onMeasure sums the header
 * height, stores it for getContentHeight, and sizes the pager from the grid's measured height.
 * onLayout then places the children top to bottom. In landscape, weather and card share one row;
 * in portrait they are stacked, and the card appears only when the visit controller reports
 * entries. The view registers itself as the grid's long-click listener, and that interface's
 * setScrollEnabled switches pager swiping on and off.
 */
package com.baidu.browser.homepage.mainpage;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.browser.settings.DefaultBrowserTipView;
import com.baidu.browser.weather.WeatherView;

import unnamed.ItemLongClickListener;
import unnamed.ScrollLockViewPager;
import unnamed.HomeMainPagerAdapter;
import unnamed.GlobalConfig;
import unnamed.RegularVisitController;

public class HomeMainView extends ViewGroup implements ItemLongClickListener {
    private static final int cardHeight = ((int) (308.0f * GlobalConfig.zoomScale));
    public static boolean isHomeShown = false;
    public DefaultBrowserTipView browserTipView;
    private Context context;
    /**
     * Header height from the last onMeasure, excluding the pager.
     */
    private int measuredHeight;
    private View weatherView;
    private View cardView;
    private View divider1;
    private View divider2;
    private BdHomeGridView gridView;
    private HomeMainPagerAdapter pagerAdapter;
    private ScrollLockViewPager viewPager;
    /**
     * Gap between sections, read from a dimension resource during field initialization, which runs
     * after the super constructor.
     */
    int spacing = ((int) getResources().getDimension(2131361995));
    boolean tipVisible = false;

    public static BdHomeGridView gridViewOf(HomeMainView view) {
        return view.gridView;
    }

    public HomeMainView(Context context) {
        super(context);
        this.context = context;
        this.browserTipView = DefaultBrowserTipView.getInstance();
        // The tip is a shared instance; it starts GONE. It is only added when it has no parent,
        // because adding a view that already has a parent throws.
        this.browserTipView.setVisibility(8);
        if (this.browserTipView.getParent() == null) {
            addView(this.browserTipView);
        }
        this.weatherView = WeatherView.getInstance();
        addView(this.weatherView);
        this.cardView = RegularVisitController.getInstance().getLayout();
        addView(this.cardView);
        this.divider1 = new ImageView(this.context);
        this.divider1.setBackgroundResource(2130837616);
        addView(this.divider1);
        this.divider2 = new ImageView(this.context);
        this.divider2.setBackgroundResource(2130837616);
        addView(this.divider2);
        this.gridView = new BdHomeGridView(this.context);
        this.gridView.setOnItemLongClickListener(this);
        // The adapter receives this view so it can build the pager's pages.
        this.pagerAdapter = new HomeMainPagerAdapter(this, (byte) 0);
        this.viewPager = new ScrollLockViewPager(this, this.context);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(0);
        addView(this.viewPager);
        // Asks ancestors not to intercept touch events, so gestures reach the pager and grid.
        requestDisallowInterceptTouchEvent(true);
    }

    public final BdHomeGridView getGridView() {
        return this.gridView;
    }

    @Override
    public final void setScrollEnabled(boolean isEnable) {
        this.viewPager.setSwipeEnabled(isEnable);
    }

    public final int getContentHeight() {
        return this.measuredHeight;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The cell size for the current orientation serves as the side inset and is removed from
        // the right edge.
        int sidePadding = BdHomeGridView.getCellSizeForOrientation(getResources().getConfiguration().orientation);
        int cardWidth = right - sidePadding;
        int current_top = top;
        // The tip takes space only when VISIBLE. tipVisible is set to true here and never cleared
        // in this class.
        if (this.browserTipView.getVisibility() == 0) {
            this.browserTipView.layout(0, top, right, this.browserTipView.getMeasuredHeight() + top);
            current_top = top + this.browserTipView.getMeasuredHeight();
            this.tipVisible = true;
        }
        // Landscape: weather on the left, card from weather's right edge to the inset. divider1
        // sits half a spacing above the next section. With weather bottom 300 and spacing 20, the
        // divider is at 290 and the pager at 320.
        if (getResources().getConfiguration().orientation == 2) {
            this.cardView.setVisibility(0);
            this.weatherView.layout(sidePadding, current_top, this.weatherView.getMeasuredWidth() + sidePadding, this.weatherView.getMeasuredHeight() + current_top);
            this.cardView.layout(this.weatherView.getRight(), current_top, cardWidth, this.cardView.getMeasuredHeight() + current_top);
            current_top += this.weatherView.getMeasuredHeight();
            this.divider1.layout(sidePadding, current_top - (this.spacing / 2), cardWidth, (current_top - (this.spacing / 2)) + 1);
            current_top += this.spacing;
        } else {
            this.weatherView.layout(sidePadding, current_top, cardWidth, this.weatherView.getMeasuredHeight() + current_top);
            this.divider1.layout(sidePadding, this.weatherView.getBottom(), cardWidth, this.weatherView.getBottom() + 1);
            current_top += this.weatherView.getMeasuredHeight() + this.spacing;
            // With no entries the card is GONE, and the pager follows weather plus spacing.
            if (RegularVisitController.getInstance().getTotalCount() != 0) {
                this.cardView.setVisibility(0);
                this.cardView.layout(sidePadding, this.weatherView.getBottom(), cardWidth, this.weatherView.getBottom() + this.cardView.getMeasuredHeight());
                // Fewer than three entries use a 3 × zoom gap; otherwise the gap is 10 × zoom. At
                // zoom 2 that is 6 px against 20 px.
                if (RegularVisitController.getInstance().getTotalCount() < 3) {
                    int divider_gap = Math.round(3.0f * GlobalConfig.zoomScale);
                    this.divider2.layout(sidePadding, this.cardView.getBottom() + divider_gap, cardWidth, (this.cardView.getBottom() + divider_gap) + 1);
                    current_top += this.cardView.getMeasuredHeight() + divider_gap;
                } else {
                    int divider_gap2 = Math.round(10.0f * GlobalConfig.zoomScale);
                    this.divider2.layout(sidePadding, this.cardView.getBottom() + divider_gap2, cardWidth, (this.cardView.getBottom() + divider_gap2) + 1);
                    current_top += this.cardView.getMeasuredHeight() + divider_gap2;
                }
            } else {
                this.cardView.setVisibility(8);
            }
        }
        // The pager spans the full width; it is not inset like the header views.
        this.viewPager.layout(left, current_top, right, this.viewPager.getMeasuredHeight() + current_top);
        this.viewPager.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int WIDTH = MeasureSpec.getSize(widthMeasureSpec);
        // The tip is measured against its current laid-out size. heightTotal starts from
        // getHeight, which is 0 before the first layout.
        this.browserTipView.measure(MeasureSpec.makeMeasureSpec(this.browserTipView.getWidth(), Integer.MIN_VALUE), MeasureSpec.makeMeasureSpec(this.browserTipView.getHeight(), 0));
        int heightTotal = this.browserTipView.getHeight() + 0;
        int weather_hight = (int) getResources().getDimension(2131361984);
        int cardMeasureHeight = (int) getResources().getDimension(2131361980);
        // Width minus the cell size on both sides: 1080 wide with a 40 px cell gives 1000.
        int gridWidth = MeasureSpec.getSize(widthMeasureSpec) - (BdHomeGridView.getCellSizeForOrientation(getResources().getConfiguration().orientation) * 2);
        if (getResources().getConfiguration().orientation == 2) {
            // Landscape splits gridWidth evenly between weather and card, and divider2 is hidden.
            this.weatherView.measure(MeasureSpec.makeMeasureSpec(gridWidth >> 1, 1073741824), MeasureSpec.makeMeasureSpec(weather_hight, 1073741824));
            this.cardView.measure(gridWidth >> 1, cardMeasureHeight);
            this.divider2.setVisibility(8);
        } else {
            this.weatherView.measure(MeasureSpec.makeMeasureSpec(gridWidth, 1073741824), weather_hight);
            if (RegularVisitController.getInstance().getTotalCount() != 0) {
                int i;
                int div_interval = Math.round(30.0f * GlobalConfig.zoomScale);
                View view = this.cardView;
                // With fewer than three entries the card is shortened by 30 × zoom.
                if (RegularVisitController.getInstance().getTotalCount() < 3) {
                    i = cardMeasureHeight - div_interval;
                } else {
                    i = cardMeasureHeight;
                }
                view.measure(gridWidth, i);
                this.divider2.setVisibility(0);
            } else {
                this.divider2.setVisibility(8);
            }
        }
        // Header height is tip + weather + spacing, plus card + spacing when the card is shown.
        // getContentHeight returns this value.
        heightTotal = heightTotal + (weather_hight + this.spacing);
        // Same condition under which onLayout shows the card, so the header height matches what is
        // laid out.
        if (getResources().getConfiguration().orientation == 2 || RegularVisitController.getInstance().getTotalCount() != 0) {
            heightTotal += this.cardView.getMeasuredHeight() + this.spacing;
        }
        this.measuredHeight = heightTotal;
        MeasureSpec.getSize(heightMeasureSpec);
        MeasureSpec.getSize(heightMeasureSpec);
        // The pager's height is driven by the grid's last measured height, and the view's total
        // height is that pager height plus the header.
        this.viewPager.measure(widthMeasureSpec, this.gridView.getMeasuredHeight());
        setMeasuredDimension(WIDTH, this.viewPager.getMeasuredHeight() + heightTotal);
    }
}

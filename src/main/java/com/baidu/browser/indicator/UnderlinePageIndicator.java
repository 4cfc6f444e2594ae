/*
 * A View that draws a filled rectangle marking the current page of a bound ViewPager. It registers
 * itself as the pager's page-change listener and forwards each callback to an optional outside
 * listener. In landscape the mark is a full-width band that moves down by (currentPage +
 * positionOffset) rows. Otherwise it spans the current tab, placed by summing the widths of the
 * tabs up to it. Both layouts subtract the tab container's scroll so the mark follows scrolled
 * tabs, and nothing is drawn until setViewPager binds a pager that has an adapter.
 */
package com.baidu.browser.indicator;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.FadeRunnable;
import unnamed.IndicatorPageListener;
import unnamed.PictureTabView;
import unnamed.SavedStateCreator2;
import unnamed.ShowRunnable;
import unnamed.StyleableAttrs;

/**
 * Draws a line beneath the current page in the {@link ViewPager} specified by {@link #setViewPager(ViewPager)}.
 */
public class UnderlinePageIndicator extends View implements IndicatorPageListener {

    //
    // static
    //

    public static boolean isFadesEnabled(UnderlinePageIndicator indicator) {
        // These static accessors give code outside the instance read access to private fade
        // fields.
        return indicator.fadesEnabled;
    }

    public static int getFadeStep(UnderlinePageIndicator indicator) {
        return indicator.fadeStep;
    }

    public static Runnable getFadeRunnable(UnderlinePageIndicator indicator) {
        return indicator.fadeRunnable;
    }

    //
    // declare
    //

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected ViewPager viewPager;
    private float lastMotionX = -1;
    protected int currentPage;
    protected float positionOffset;
    private int activePointerId = INVALID_POINTER;
    protected int scrollState;

    /**
     * Sentinel meaning no pointer is being tracked.
     */
    private static final int INVALID_POINTER = -1;
    private boolean fadesEnabled;
    /**
     * Built with this indicator and posted or removed in setFades, onPageScrolled and
     * onPageSelected.
     */
    private final Runnable fadeRunnable = new FadeRunnable(this);
    private int fadeDelay;
    private int fadeLength;
    /**
     * Derived from fadeLength in setFadeLength, never set directly.
     */
    private int fadeStep;
    private int touchSlop;
    protected ViewPager.OnPageChangeListener pageChangeListener;

    // extend
    protected ArrayList tabArray;
    protected PictureTabView tabContainer;

    //
    // construct
    //

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        // Passes a fixed default style attribute id.
        this(context, attrs, 2130772007);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor, resource lookups are skipped and fields keep their defaults.
        if (isInEditMode()) {
            return;
        }
        Resources res = getResources();

        // Load defaults from resources
        final boolean defaultFades = res.getBoolean(2131623940);
        final int defaultFadeDelay = res.getInteger(2131689475);
        final int defaultFadeLength = res.getInteger(2131689476);
        final int defaultSelectedColor = res.getColor(2131296564);

        // Retrieve styles attributes
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.underlinePageIndicator, defStyle, 0);

        // Each value falls back to a resource default, by index into
        // StyleableAttrs.underlinePageIndicator: 2 fades, 1 color, 3 delay, 4 length, 0
        // background. Because fadesEnabled starts false, a true value here posts fadeRunnable
        // right away.
        setFades(a.getBoolean(2, defaultFades));
        setSelectedColor(a.getColor(1, defaultSelectedColor));
        setFadeDelay(a.getInteger(3, defaultFadeDelay));
        setFadeLength(a.getInteger(4, defaultFadeLength));

        Drawable background = a.getDrawable(0);
        if (background != null) {
            setBackgroundDrawable(background);
        }

        // The TypedArray must not be read after recycle, so all values are taken first.
        a.recycle();

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    //
    // override
    //

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewPager == null) {
            return;
        }
        // The adapter is checked for null only when the pager is bound.
        final int count = viewPager.getAdapter().getCount();
        String countMsg = "mCurrentPage " + currentPage + ", count " + count;

        // If the adapter shrank, for example from 5 pages to 3 while currentPage was 4, this moves
        // to page 2 through setCurrentItem. That also moves the pager and requests a redraw, so
        // this frame is skipped. An empty adapter skips the check.
        if (currentPage >= count && count != 0) {
            setCurrentItem(count - 1);
            return;
        }

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏

            int scrollY = 0;
            if (tabContainer != null) {
                scrollY = ((View) tabContainer).getScrollY();
            }
            int paddingTop = getPaddingTop();
            float pageHeight = 0;
            if (tabArray != null) {
                // Every row is taken to be as tall as the first tab's measured height.
                pageHeight = ((TextView)tabArray.get(0)).getMeasuredHeight();
            } else {
                // split the padded height evenly between the pages
                pageHeight = (getHeight() - paddingTop - getPaddingBottom()) / (1f * count);
            }

            float left = getPaddingLeft();
            // Example: paddingTop 10, pageHeight 40, currentPage 2, positionOffset 0.5 and scrollY
            // 0 give top 10 + 2.5 × 40 = 110 and bottom 150. The fraction lets the band slide
            // between rows during a swipe.
            float top = paddingTop + (currentPage + positionOffset) * pageHeight - scrollY;
            float right = getWidth() - getPaddingRight();
            float bottom = top + pageHeight;

            canvas.drawRect(left, top, right, bottom, paint);
        } else {
            // 竖屏

            int scrollX = 0;
            if (tabContainer != null) {
                scrollX = ((View) tabContainer).getScrollX();
            }
            int paddingLeft = getPaddingLeft();

            float left = 0;
            float right = 0;
            // positionOffset is not used here, so the band jumps from tab to tab. Without
            // tabArray, left and right stay 0 and the rectangle has no width.
            if (tabArray != null) {

                int width = 0;
                // Same summation as the landscape subclass: tabs 100 and 80 wide with currentPage
                // 1 put right at 180 + paddingLeft - scrollX and left 80 before it.
                for (int i=0; i<=currentPage; i++) {
                    width = width + ((TextView)tabArray.get(i)).getWidth();
                }
                int itemWidth = ((TextView)tabArray.get(currentPage)).getWidth();

                right = width + paddingLeft - scrollX;
                left = right - itemWidth;
            }
            float top = getPaddingTop();
            float bottom = getHeight() - getPaddingBottom();

            String msg = "left " + left + ", top " + top;

            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Kept so that onPageScrolled and onPageSelected can tell dragging and idle apart.
        scrollState = state;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        this.positionOffset = positionOffset;

        if (fadesEnabled) {
            // While the page is visibly offset, any pending fade is cancelled and the mark is
            // fully opaque. Once the offset is back to 0 and the user is not dragging, the fade is
            // scheduled after fadeDelay ms.
            if (positionOffsetPixels > 0) {
                removeCallbacks(fadeRunnable);
                paint.setAlpha(0xFF);
            } else if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
                postDelayed(fadeRunnable, fadeDelay);
            }
        }
        invalidate();

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only an idle pager, such as a selection made without a scroll, updates the page here.
        // During a scroll, onPageScrolled already tracks it. fadeRunnable runs at once on this
        // thread.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            positionOffset = 0;
            fadeRunnable.run();
        }

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
        invalidate();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast needs a state produced by onSaveInstanceState below.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // Only currentPage is restored; other fields keep their present values.
        currentPage = savedState.currentPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPage = currentPage;
        return savedState;
    }

    public void setCurrentItem(int currentItem) {
        if (viewPager == null) {
            // The exception is thrown only to print a stack trace. Execution goes on, so the page
            // is still stored and a redraw requested while unbound.
            IllegalStateException e = new IllegalStateException("ViewPager has not been bound.");
            try {
                throw e;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (viewPager != null) {
            // ViewPager then reports the change through the listener methods above.
            viewPager.setCurrentItem(currentItem);
        }
        currentPage = currentItem;
        invalidate();
    }

    public void setFadeDelay(int fadeDelay) {
        this.fadeDelay = fadeDelay;
    }

    public void setFadeLength(int fadeLength) {
        this.fadeLength = fadeLength;
        // Integer division: fadeLength 400 gives 400 / 30 = 13 and fadeStep 255 / 13 = 19. A
        // fadeLength under 30 makes the divisor 0 and throws ArithmeticException.
        fadeStep = 0xFF / (this.fadeLength / 30);
    }

    public void setFades(boolean fades) {
        // An unchanged value does nothing, so the runnable is not posted twice. Disabling cancels
        // any pending fade and restores full alpha.
        if (fades != fadesEnabled) {
            fadesEnabled = fades;
            if (fades) {
                post(fadeRunnable);
            } else {
                removeCallbacks(fadeRunnable);
                paint.setAlpha(0xFF);
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Outside code should listen here, since setViewPager replaces the pager's own listener
        // with this indicator. Scroll callbacks reach it after this view updates its state.
        pageChangeListener = listener;
    }

    public void setSelectedColor(int selectedColor) {
        // Sets the color only; alpha is left to the fade logic.
        paint.setColor(selectedColor);
    }

    //
    // interface
    //

    public void setTabArray(ArrayList arrayList) {
        // The list is stored, not copied, and read on every draw; setting it does not request a
        // redraw.
        tabArray = arrayList;
    }

    public void setTabContainer(PictureTabView tabView) {
        tabContainer = tabView;
    }

    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing. view must not be null, since its adapter is read
        // next.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        PagerAdapter adapter = view.getAdapter();
        // Without an adapter the call logs and returns, leaving viewPager unchanged even though
        // the previous pager's listener was already cleared.
        if (adapter == null) {
            IllegalStateException e = new IllegalStateException("ViewPager does not have adapter instance.");
            try {
                throw e;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }

        viewPager = view;
        viewPager.setOnPageChangeListener(this);
        // Posted, so ShowRunnable runs after the current message finishes.
        post(new ShowRunnable(this));
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Binding comes first so that setCurrentItem can move the pager.
        setCurrentItem(initialPosition);
    }

    /**
     * Carries currentPage alongside the View's own state. writeToParcel writes the super state and
     * then the int, and the Parcel constructor reads them in that same order.
     */
    public static class SavedState extends View.BaseSavedState {

        //
        // construct
        //

        private SavedState(Parcel in) {
            super(in);
            currentPage = in.readInt();
        }

        /**
         * Public overload that lets code outside this class, such as the CREATOR's class, rebuild
         * a state from a Parcel.
         */
        public SavedState(Parcel in, byte ignored) {
            this(in);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }

        //
        // declare
        //

        int currentPage;

        public static final Parcelable.Creator CREATOR = new SavedStateCreator2();


    }
}

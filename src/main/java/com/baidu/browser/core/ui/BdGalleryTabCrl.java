/*
 * Stacks a row of equal-width tab buttons above a BdGallery and keeps the two in step. addTab puts
 * a button into the label row and its view into the gallery as a page, so button i and page i
 * belong together. Clicking a button selects its tab, which scrolls the gallery with animation and
 * tells the IndexListener, while a page change reported by the gallery comes back through
 * onIndexChanged and only updates selectedTab and the highlighted button. The inner BdTabLabel
 * measures and lays out its buttons itself and draws split lines between them.
 */
package com.baidu.browser.core.ui;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.BaseListener;
import unnamed.ButtonClickListener;
import unnamed.IndexListener;
import unnamed.ScrollListener;

public class BdGalleryTabCrl extends BdLinearLayout implements ButtonClickListener, ScrollListener {
    private Drawable background;
    protected BdGallery gallery;
    /**
     * -1 when no tab is selected, as after construction or removeAllViews.
     */
    protected int selectedTab;
    private int style;
    /**
     * Height of the label row in pixels, read from resources; BdTabLabel uses it for its own
     * height and its buttons'.
     */
    protected int tabHeight;
    protected BdTabLabel tabLabel;
    private IndexListener tabListener;

    public BdGalleryTabCrl(Context context) {
        this(context, null);
    }

    public BdGalleryTabCrl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdGalleryTabCrl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.selectedTab = -1;
        this.style = 0;
        setWillNotDraw(false);
        // 1 is vertical: the label row on top at tabHeight, the gallery filling the rest.
        setOrientation(1);
        this.tabHeight = (int) getResources().getDimension(R.dimen.bdfactorymarket_selector_tab_height);
        this.tabLabel = new BdTabLabel(this, context);
        LayoutParams layoutParams = new LayoutParams(-1, this.tabHeight);
        addView(this.tabLabel, layoutParams);
        this.gallery = new BdGallery(context);
        layoutParams = new LayoutParams(-1, -1);
        addView(this.gallery, layoutParams);
        // The gallery reports page changes and scroll positions back to this control.
        this.gallery.setEventListener(this);
    }

    public final void onScrolled(int galleryScrollX, int galleryScrollXRange) {
    }

    /**
     * The clicked button's position in the label row is its tab index.
     */
    public final void onButtonClick(BdAbsButton v) {
        setSelectedTab(this.tabLabel.indexOfChild((BdTabButtonForAddToHomePanel) v));
    }

    /**
     * The button gets weight 1 in the row. The view is first attached to the gallery with
     * match-parent params through the two-argument addView, which BdGallery does not override;
     * addPage then rebuilds the gallery's children from its pages, so the view stays attached once
     * and keeps those params.
     */
    public final void addTab(String title, int icon, View view) {
        BdTabButtonForAddToHomePanel tabbtn = new BdTabButtonForAddToHomePanel(getContext());
        tabbtn.setEventListener(this);
        tabbtn.setText(title);
        tabbtn.setIconres(icon);
        LayoutParams lp = new LayoutParams(-2, -1, 1.0f);
        this.tabLabel.addView(tabbtn, lp);
        lp = new LayoutParams(-1, -1);
        this.gallery.addView(view, lp);
        this.gallery.addPage(view);
    }

    /**
     * Unlike setSelectedTab, this neither scrolls the gallery nor notifies tabListener.
     */
    public final void onIndexChanged(int newSelection) {
        this.selectedTab = newSelection;
        this.tabLabel.setSelectedLabel(newSelection);
    }

    public final int getSelectedTab() {
        return this.selectedTab;
    }

    public final void onButtonRelease(BdAbsButton v) {
    }

    public final BdTabLabel getTabLabel() {
        return this.tabLabel;
    }

    /**
     * Draws only the drawable passed to setBackgroundDrawable or setBackgroundResource, which keep
     * it here instead of handing it to the View, stretched over the whole control.
     */
    public void onDraw(Canvas canvas) {
        if (this.background != null) {
            this.background.setBounds(0, 0, getWidth(), getHeight());
            this.background.draw(canvas);
        }
    }

    /**
     * The superclass is not called, so the label row and gallery stay attached; only their
     * contents are cleared.
     */
    public void removeAllViews() {
        this.selectedTab = -1;
        this.tabLabel.removeAllViews();
        this.gallery.removeAllViews();
    }

    public void setBackgroundDrawable(Drawable background) {
        this.background = background;
    }

    public void setBackgroundResource(int resid) {
        this.background = getContext().getResources().getDrawable(resid);
    }

    /**
     * The listener is cast to IndexListener, so any other BaseListener type throws
     * ClassCastException.
     */
    public void setEventListener(BaseListener listener) {
        this.tabListener = (IndexListener) listener;
    }

    /**
     * Ignores indexes outside the button row and the tab already selected; otherwise scrolls the
     * gallery with animation, highlights the button and notifies the listener.
     */
    public void setSelectedTab(int tabIndex) {
        if (tabIndex >= 0 && tabIndex < this.tabLabel.getChildCount() && this.selectedTab != tabIndex) {
            this.selectedTab = tabIndex;
            this.gallery.scrollToPage(this.selectedTab);
            this.tabLabel.setSelectedLabel(tabIndex);
            if (this.tabListener != null) {
                this.tabListener.onSelected(this.selectedTab);
            }
        }
    }

    public void setStyle(int s) {
        this.style = s;
    }

    /**
     * Row of tab buttons whose sizes and positions are computed here rather than from the buttons'
     * layout params.
     */
    public static class BdTabLabel extends BdLinearLayout {
        private Drawable background;
        final BdGalleryTabCrl owner;

        public BdTabLabel(BdGalleryTabCrl tabControl, Context context) {
            super(context, null, 0);
            this.owner = tabControl;
            setWillNotDraw(false);
            setOrientation(0);
        }

        /**
         * Draws a split line at each boundary between neighbouring buttons, from the padding
         * offset down to the bottom; n buttons give n-1 lines, each at the summed widths of the
         * buttons before it.
         */
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int sum = 0;
            int count = getChildCount();
            int top = (int) getResources().getDimension(R.dimen.bdfactorymarket_selector_tabbar_padding_paint_ver);
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.bdfmgallerytab_split_color));
            for (int i = 1; i < count; i++) {
                sum = sum + getChildAt(i - 1).getMeasuredWidth();
                canvas.drawLine((float) sum, (float) (top + 1), (float) (sum + 1), (float) getHeight(), paint);
            }
        }

        /**
         * Places buttons left to right at their measured widths, each owner.tabHeight tall.
         */
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int left = 0;
            int count = getChildCount();
            if (count > 0) {
                int i = 0;
                while (i < count) {
                    View view = getChildAt(i);
                    int w = view.getMeasuredWidth();
                    view.layout(left, 0, left + w, this.owner.tabHeight);
                    left += w;
                    i++;
                }
            }
        }

        /**
         * Splits the width evenly: each of n buttons is measured at w/n by tabHeight, e.g. 500 px
         * and 3 buttons gives 166 each, leaving 2 px unused.
         */
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int count = getChildCount();
            if (count > 0) {
                int childWidth = w / count;
                int i = 0;
                while (i < count) {
                    getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, 1073741824), MeasureSpec.makeMeasureSpec(this.owner.tabHeight, 1073741824));
                    i++;
                }
            }
            setMeasuredDimension(w, this.owner.tabHeight);
        }

        public void setBackgroundDrawable(Drawable background) {
            this.background = background;
        }

        public void setBackgroundResource(int resid) {
            this.background = getContext().getResources().getDrawable(resid);
        }

        /**
         * State 2 marks the selected button and 0 the rest; an index outside the row leaves every
         * button at 0.
         */
        public void setSelectedLabel(int newSelection) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                BdTabButtonForAddToHomePanel element = (BdTabButtonForAddToHomePanel) getChildAt(i);
                if (i == newSelection) {
                    element.setState(2);
                } else {
                    element.setState(0);
                }
            }
        }
    }
}

/*
 * Builds a vertical tab control: a fixed-height strip of tab buttons on top, and below it a frame
 * whose children are the tab pages, matched to the buttons by index. A click on a button arrives
 * through onButtonClick, which turns the button into its index and calls setSelectedTab. That call
 * shows the page with the same index, hides the others, and lets the strip restyle its buttons
 * from the shared selectedTab field. The strip paints its own stored background and splits its
 * width evenly among its buttons.
 */
package com.baidu.browser.core.ui;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.BaseListener;
import unnamed.ButtonClickListener;
import unnamed.CallbackMarker;

public class BdTabCtrl extends BdLinearLayout implements ButtonClickListener {
    private CallbackMarker listener;
    protected BdTabLabel label;
    protected BdFrameLayout content = null;
    /**
     * -1 means no tab is selected, so any valid index passes the change check in setSelectedTab.
     */
    protected int selectedTab = -1;
    protected int tabHeight = 0;

    public class BdTabLabel extends BdLinearLayout {
        private Drawable background;

        public BdTabLabel(Context context) {
            super(context, null, 0);
            setWillNotDraw(false);
            setOrientation(0);
        }

        @Override // android.view.View
        public void onDraw(Canvas canvas) {
            if (this.background != null) {
                // A drawable with empty bounds is stretched to the strip's current size for this
                // one draw and then reset to empty, so it follows later resizes. A drawable with
                // bounds already set is drawn at those bounds.
                if (this.background.getBounds().isEmpty()) {
                    this.background.setBounds(0, 0, getWidth(), getHeight());
                    this.background.draw(canvas);
                    this.background.setBounds(0, 0, 0, 0);
                    return;
                }
                this.background.draw(canvas);
            }
        }

        @Override // android.view.ViewGroup
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int w = r - l;
            int count = getChildCount();
            int padding = (int) getResources().getDimension(R.dimen.ui_10_0dip);
            if (count > 0) {
                // Each button gets an equal slot inside the 10dip side padding: width 500, padding
                // 20 and 3 buttons give offset 153, so the buttons start at 20, 173 and 326.
                int offset = (w - (padding * 2)) / count;
                for (int i = 0; i < count; i++) {
                    View v = getChildAt(i);
                    int cw = v.getMeasuredWidth();
                    int o = i * offset;
                    int cl = o + padding;
                    v.layout(cl, 0, o + cw + padding, BdTabCtrl.this.tabHeight);
                }
            }
        }

        @Override // android.view.View
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int count = getChildCount();
            int padding = (int) getResources().getDimension(R.dimen.ui_10_0dip);
            if (count > 0) {
                int width = (widthSize - (padding * 2)) / count;
                for (int i = 0; i < count; i++) {
                    View v = getChildAt(i);
                    // 1073741824 is MeasureSpec.EXACTLY, which forces every button to the slot
                    // width and the control's tabHeight.
                    v.measure(View.MeasureSpec.makeMeasureSpec(width, 1073741824), View.MeasureSpec.makeMeasureSpec(BdTabCtrl.this.tabHeight, 1073741824));
                }
            }
            setMeasuredDimension(widthSize, BdTabCtrl.this.tabHeight);
        }

        @Override // android.view.View
        public void setBackgroundDrawable(Drawable drawable) {
            // The drawable is kept in the field rather than passed to View, so only the onDraw
            // above paints it.
            this.background = drawable;
        }

        @Override // android.view.View
        public void setBackgroundResource(int resid) {
            this.background = getContext().getResources().getDrawable(resid);
        }

        /**
         * The loop reads the outer selectedTab rather than targetIndex, so setSelectedTab must
         * assign that field first. Every child is cast to BdTabCtrlButton, so the strip must hold
         * only those.
         */
        public void setSelectedLabel(int targetIndex) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                BdTabCtrlButton tab = (BdTabCtrlButton) getChildAt(i);
                if (i == BdTabCtrl.this.selectedTab) {
                    tab.setState(2);
                } else {
                    tab.setState(0);
                }
            }
            invalidate();
        }
    }

    public BdTabCtrl(Context context) {
        this(context, null);
    }

    public BdTabCtrl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdTabCtrl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setOrientation(1);
        this.tabHeight = (int) getResources().getDimension(R.dimen.ui_35_0dip);
        this.label = new BdTabLabel(context);
        // -1 is MATCH_PARENT: the strip spans the full width at the fixed tab height, and the
        // content frame added next takes the remaining height.
        addView(this.label, new LinearLayout.LayoutParams(-1, this.tabHeight));
        this.content = new BdFrameLayout(context);
        addView(this.content, new LinearLayout.LayoutParams(-1, -1));
    }

    @Override // unnamed.ButtonClickListener
    public final void onButtonClick(BdAbsButton target) {
        // A button that is not in the strip gives index -1, which setSelectedTab rejects.
        setSelectedTab(this.label.indexOfChild((BdTabCtrlButton) target));
    }

    @Override // unnamed.ButtonClickListener
    public final void onButtonRelease(BdAbsButton target) {
    }

    @Override // android.view.ViewGroup
    public void removeAllViews() {
        // Clearing the selection lets setSelectedTab(0) take effect after the control is refilled.
        // The strip and frame stay attached; only their children are removed.
        this.selectedTab = -1;
        this.label.removeAllViews();
        this.content.removeAllViews();
    }

    @Override
    public void setEventListener(BaseListener listener) {
        this.listener = (CallbackMarker) listener;
    }

    public void setSelectedTab(int tab) {
        // An index outside the strip's button range, or the tab that is already selected, leaves
        // everything unchanged.
        if (tab >= 0 && tab < this.label.getChildCount() && this.selectedTab != tab) {
            this.selectedTab = tab;
            int childCount = this.content.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view2 = this.content.getChildAt(i);
                if (i == this.selectedTab) {
                    view2.setVisibility(0);
                } else {
                    // 4 is INVISIBLE, so hidden pages keep their layout space. Only frame children
                    // that exist are toggled, whatever the button count.
                    view2.setVisibility(4);
                }
            }
            this.label.setSelectedLabel(tab);
            if (this.listener != null) {
                // The listener is not notified of the new selection.
                CallbackMarker listener = this.listener;
                int selected = this.selectedTab;
            }
        }
    }
}

package com.baidu.browser.core.ui;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.BaseListener;
import unnamed.ButtonClickListener;
import unnamed.IndexListener;
import unnamed.ScrollListener;

/**
 * A tab strip stacked above a BdGallery. Tab taps scroll the gallery, and gallery page changes
 * highlight the matching tab.
 */
public class BdGalleryTabCrl extends BdLinearLayout implements ButtonClickListener, ScrollListener {
    private Drawable background;
    protected BdGallery gallery;
    protected int selectedTab;
    private int style;
    protected int tabHeight;
    protected BdGalleryTabCrl$BdTabLabel tabLabel;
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
        // Orientation 1 is vertical: the label row first, then the gallery.
        setOrientation(1);
        this.tabHeight = (int) getResources().getDimension(R.dimen.bdfactorymarket_selector_tab_height);
        this.tabLabel = new BdGalleryTabCrl$BdTabLabel(this, context);
        LayoutParams layoutParams = new LayoutParams(-1, this.tabHeight);
        addView(this.tabLabel, layoutParams);
        this.gallery = new BdGallery(context);
        layoutParams = new LayoutParams(-1, -1);
        addView(this.gallery, layoutParams);
        this.gallery.setEventListener(this);
    }

    public final void onScrolled(int galleryScrollX, int galleryScrollXRange) {
    }

    public final void onButtonClick(BdAbsButton v) {
        setSelectedTab(this.tabLabel.indexOfChild((BdTabButtonForAddToHomePanel) v));
    }

    public final void addTab(String title, int icon, View view) {
        BdTabButtonForAddToHomePanel tabbtn = new BdTabButtonForAddToHomePanel(getContext());
        tabbtn.setEventListener(this);
        tabbtn.setText(title);
        tabbtn.setIconres(icon);
        LayoutParams lp = new LayoutParams(-2, -1, 1.0f);
        this.tabLabel.addView(tabbtn, lp);
        lp = new LayoutParams(-1, -1);
        // addView on the gallery already calls addPage. The second call adds the same view again,
        // so pages can hold it twice.
        this.gallery.addView(view, lp);
        this.gallery.addPage(view);
    }

    /**
     * The highlight is updated without calling tabListener, which only fires for setSelectedTab.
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

    public final BdGalleryTabCrl$BdTabLabel getTabLabel() {
        return this.tabLabel;
    }

    public void onDraw(Canvas canvas) {
        if (this.background != null) {
            this.background.setBounds(0, 0, getWidth(), getHeight());
            this.background.draw(canvas);
        }
    }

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

    public void setEventListener(BaseListener listener) {
        this.tabListener = (IndexListener) listener;
    }

    public void setSelectedTab(int tabIndex) {
        // Out-of-range and repeated selections are ignored, so reselecting the current tab does
        // not scroll or notify.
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
}

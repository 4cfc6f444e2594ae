/*
 * Stacks a BdPageSearchBar and a tip text view in a vertical LinearLayout and forwards searcher
 * setup and search submission to the bar. The bar spans the full width at the height from
 * ConfigManager. The tip sits below it, starts GONE and is centred horizontally with a top margin;
 * getTipView lets callers show or change it. Touches on this view move focus from the bar to the
 * searcher's web view, so setPageSearcher must run before the first touch.
 */
package com.baidu.browser.explorer.pagesearch;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.core.ui.BdFrameLayoutView;

import unnamed.BackKeyInterceptor;
import unnamed.ConfigManager;
import unnamed.PageSearchListener;

public class BdPageSearhView extends BdFrameLayoutView implements
        View.OnTouchListener {
    
    private TextView tipView = null;
    private BdPageSearchBar searchBar = null;
    /**
     * This class only stores this listener and returns it.
     */
    private PageSearchListener searchListener;
    
    public BdPageSearhView(Context context) {
        this(context, null);
    }

    public BdPageSearhView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }
    
    public BdPageSearhView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        LinearLayout linearlayout = new LinearLayout(context);
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        searchBar = new BdPageSearchBar(context);

        // The bar gets the full width and a fixed height from the shared configuration.
        int height = ConfigManager.getInstance().getBarHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        linearlayout.addView(searchBar, params);
        // Each getDimension value is truncated to an int pixel count.
        int tipWidth = (int) getContext().getResources().getDimension(2131361907);
        int tipHeight = (int) getContext().getResources().getDimension(2131361908);
        int tipTextSize = (int)(context.getResources().getDimension(2131361909));
        int p = (int) getContext().getResources().getDimension(2131361910);
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margin value sets the gap between the bar and the tip.
        para.setMargins(0, p, 0, 0);
        para.gravity = Gravity.CENTER_HORIZONTAL;
        tipView = new TextView(context);
        tipView.setVisibility(View.GONE);
        tipView.setGravity(Gravity.CENTER);
        // Opaque white text.
        tipView.setTextColor(Color.parseColor("#ffffff"));
        tipView.setTextSize(tipTextSize);
        tipView.setBackgroundResource(2130838092);
        tipView.setText(context.getResources().getString(2131427690));
        tipView.setWidth(tipWidth);
        tipView.setHeight(tipHeight);
        linearlayout.addView(tipView, para);
        
        this.addView(linearlayout);
        // Registers this view as its own touch listener, so onTouch receives touches that reach
        // this view.
        this.setOnTouchListener(this);

    }

    public final TextView getTipView() {
        return tipView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // For touches delivered through this view's own registration, v is this view and not the
        // bar, so the bar loses focus and the searcher's web view takes it. That path reads
        // getPageSearcher(), which is null before setPageSearcher.
        if (!v.equals(searchBar)) {
            searchBar.clearFocus();
            searchBar.getPageSearcher().webView.requestFocus();
        } else {
            searchBar.requestFocus();
        }
        // Returns false, so the touch is not consumed.
        return false;
    }

    public final void setPageSearcher(final BackKeyInterceptor searcher) {
        searchBar.setPageSearcher(searcher);
    }

    /**
     * Returns -1 for an empty query; otherwise returns the searcher's findMatches result.
     */
    public final int submitSearch() {
        return searchBar.submitSearch();
    }

    public final PageSearchListener getSearchListener() {
        return searchListener;
    }
    
    public void setPageSearchListener(PageSearchListener searchListener) {
        this.searchListener = searchListener;
    }

}

/*
 * Places a header above a body and overlays a placeholder image for the empty state, with two
 * header buttons that page through the shared RegularVisitController. Each button click pages the
 * controller, and refreshButtons then reads the controller's page availability again to set icons
 * and clickability. showEmptyState and showContent switch between the placeholder and the header
 * and body. Until showContent runs, the placeholder stays visible with them.
 */
package com.baidu.browser.regularvisit;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.browser.inter.BdApplication;

import unnamed.AppContextHolder;
import unnamed.RegularVisitController;

public class RegularVisitLayout extends ViewGroup implements View.OnClickListener {

	

    private View headerView;

    private View bodyView;

    private ImageView prevButton;

    private ImageView nextButton;
    
    private ImageView emptyView;

    @SuppressWarnings("deprecation")
	public RegularVisitLayout(Context context, View headerView, View bodyView) {
        super(context);
        this.headerView = headerView;
        this.bodyView = bodyView;

        // The header must hold views with ids prevButton and nextButton; without them findViewById
        // returns null and the listener call throws.
        prevButton = (ImageView) headerView
                .findViewById(R.id.prevButton);
        prevButton.setOnClickListener(this);

        nextButton = (ImageView) headerView
                .findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);

        addView(headerView);
        addView(bodyView);
        
        // Built with the application instance as its context, not this view's context.
        emptyView = new ImageView(BdApplication.getInstance());
        emptyView.setBackgroundResource(2130838364);
        addView(emptyView);
        
        // Sets the starting icons so they match the controller before any click.
        refreshButtons();
    }

    private static void setIconState(ImageView view, int resId, boolean clickable) {
        view.setImageResource(resId);
        view.setClickable(clickable);
    }

    /**
     * The previous button follows hasNextPage and the next button follows hasPreviousPage; each
     * gets one of two icons plus matching clickability.
     */
    public final void refreshButtons() {
        boolean clickable = RegularVisitController.getInstance().hasNextPage();
        if (!clickable) {
            setIconState(prevButton, 2130838226, clickable);
        } else {
            setIconState(prevButton, 2130838227, clickable);
        }

        clickable = RegularVisitController.getInstance().hasPreviousPage();
        if (!clickable) {
            setIconState(nextButton, 2130838228, clickable);
        } else {
            setIconState(nextButton, 2130838229, clickable);
        }
    }
    
    public final void showEmptyState(){
    	bodyView.setVisibility(View.GONE);
    	headerView.setVisibility(View.GONE);
    	prevButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        
        emptyView.setVisibility(View.VISIBLE);
    }
    
    public final void showContent(){
    	bodyView.setVisibility(View.VISIBLE);
    	headerView.setVisibility(View.VISIBLE);
    	prevButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than prevButton is handled as the next button.
        if (v.getId() == R.id.prevButton) {
            RegularVisitController.getInstance().nextPage();
        } else {
            RegularVisitController.getInstance().previousPage();
        }

        // Run after paging so the icons reflect the controller's new position.
        refreshButtons();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView
                .getMeasuredHeight());

        // The body starts at the header's bottom, so the header must be laid out first.
        bodyView.layout(0, headerView.getBottom(), bodyView
                .getMeasuredWidth(), headerView.getBottom() + bodyView.getMeasuredHeight());
        
        //the vertically centered position for the empty view
        int w = Math.round(365 * AppContextHolder.getScale());
        int h = Math.round(45 * AppContextHolder.getScale());
        
        int left = Math.round(100 * AppContextHolder.getScale());
        // Precedence makes this (height - h) >> 1 plus 20 scaled pixels; e.g. measured height 1000
        // at scale 2 gives h = 90 and top = 455 + 40 = 495, with left 200 and width 730.
        int top = (getMeasuredHeight() - h>> 1) + Math.round(20 * AppContextHolder.getScale());
        
        emptyView.layout(left, top, left + w, top + h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Header and body heights are fixed by dimension resources, not by the space the parent
        // offers.
        int headerHeight = (int) getResources().getDimension(
                2131361981);
        
        int bodyHeight = (int) getResources().getDimension(
                2131361982);

        headerView.measure(MeasureSpec.makeMeasureSpec(widthMeasureSpec,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(headerHeight,
                MeasureSpec.EXACTLY));
        
        bodyView.measure(MeasureSpec.makeMeasureSpec(widthMeasureSpec,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(bodyHeight,
                MeasureSpec.EXACTLY));
        
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(widthMeasureSpec,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightMeasureSpec,
                MeasureSpec.EXACTLY));
    }

}

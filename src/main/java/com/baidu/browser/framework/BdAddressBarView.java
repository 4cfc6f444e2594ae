/*
 * Hosts two optional overlays above the address bar: a download panel centred in this view, and a
 * suggestion list placed just under the search box's input field. Both are added and removed as
 * children on demand. The constructor stores this view and its context in the AddressBarHolder
 * singleton. setDownloadView and setSuggestView must supply the panels first, because attachView
 * ignores a null view. onMeasure sizes the download panel from screen size and orientation,
 * onLayout positions both panels, and a touch outside the search box dismisses every child through
 * removeAllViews, which also resets the urlbar focus state.
 */
package com.baidu.browser.framework;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.core.ui.BdFrameLayoutView;
import com.baidu.browser.downloads.BdDownloadUIView;
import com.baidu.browser.searchbox.BdSearchBoxUrlbar;
import com.baidu.browser.searchbox.BdSuggestView;

import unnamed.AddressBarHolder;
import unnamed.AppContextHolder;
import unnamed.BrowserFrame;
import unnamed.ConfigManager;
import unnamed.GlobalConfig;
import unnamed.ListItemView;

public class BdAddressBarView extends BdFrameLayoutView implements ListItemView {

    /**
     * Replaced on every setDownloadView call and laid out centred in this view by onLayout.
     */
    private BdDownloadUIView downloadView;
    /**
     * Assigned only while still null, so the first view passed to setSuggestView stays for the
     * life of this view.
     */
    private BdSuggestView suggestView;
    private Context context;

    public BdAddressBarView(Context context) {
        this(context, null);
    }

    public BdAddressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public BdAddressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Records this instance and its context in the shared holder.
        AddressBarHolder holder = AddressBarHolder.getInstance();
        holder.context = context;
        holder.addressBar = this;
    }

    /**
     * add sub view.
     */
    private void attachView(View view) {
        // Skips null and views that are already children, so repeated show calls never add
        // duplicates. A view still owned by another parent is detached first, because addView
        // throws IllegalStateException for a child that already has a parent.
        if (view != null && indexOfChild(view) == -1) {
            if (view.getParent() != null && !view.getParent().equals(this)) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
    }

    /**
     * remove sub view.
     * @return true if the view was removed
     */
    private boolean detachView(View view) {
        // Returns true only when the view really was a child, which lets hideSuggestView reset the
        // urlbar focus only after an actual removal.
        boolean ret = false;
        if (view != null && indexOfChild(view) != -1) {
            removeView(view);
            ret = true;
        }

        return ret;
    }

    public static void init() {
    }
    
    /**
     * @return BdSearchBoxUrlbar
     */
    private static BdSearchBoxUrlbar getUrlbar() {
        // Yields null when the frame has no search box view, and every caller here checks for
        // that.
        return BrowserFrame.instance.getSearchBoxView() != null 
                ? BrowserFrame.instance.getSearchBoxView().getUrlbar() : null;
    }

    /**
     * show download.
     */
    public final void showDownloadView() {
        // The background is set before the panel is attached. hideDownloadView leaves it in place;
        // only removeAllViews clears it.
        setBackgroundColor(getResources().getColor(R.color.bd_download_ui_background_color));
        attachView(downloadView);
    }        
    
    /**
     * hide download.
     */
    public final void hideDownloadView() {
        detachView(downloadView);
    }

    /**
     * @return bool
     */
    public final boolean isDownloadViewShown() {
        return downloadView != null && indexOfChild(downloadView) != -1;
    }

    /**
     * show suggest view.
     */
    public final void showSuggestView() {
        attachView(suggestView);
    }
    
    /**
     * hide suggest view.
     */
    public final void hideSuggestView() {
        // Focus is reset only if the suggestion list was attached and has now been removed; hiding
        // an already hidden list does nothing.
        boolean ret = detachView(suggestView);
        
        BdSearchBoxUrlbar urlbar = getUrlbar();
        if (urlbar != null && ret) {
            urlbar.resetFocusState();
        }
    }

    /**
     * @return bool
     */
    public final boolean isSuggestViewShown() {
        return suggestView != null && indexOfChild(suggestView) != -1;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            ConfigManager.getInstance().load();
            getContext().getResources()
                    .getDimension(R.dimen.bd_overflow_menu_popup_panel_vertical_margin);

            if (suggestView != null) {
                int baseWidth = 0;
                if (BrowserFrame.instance.getSearchBoxView() != null) {
                    // baseWidth stays 0 when there is no search box view, so the list then gets
                    // only the 20 px extra width.
                    baseWidth = BrowserFrame.instance.getSearchBoxView().getUrlbar().getInputField().getWidth();
                }
                // Reserves 30 dp for the status bar. For example, density 1.5 gives round(45.0) =
                // 45 px.
                final int statusbarHeight = Math.round(30.0F * AppContextHolder.getDensity());

                // layout top
                Rect rectEt = new Rect();
                Rect rectToolbar = new Rect();
                if (BrowserFrame.instance.getSearchBoxView() != null) {
                    BrowserFrame.instance.getSearchBoxView()
                            .getUrlbar().getInputField().getGlobalVisibleRect(rectEt);
                    BrowserFrame.instance.getSearchBoxView()
                            .getToolbar().getGlobalVisibleRect(rectToolbar);
                }

                // Both rects are in screen coordinates, so this is the input field's bottom
                // measured from the toolbar's top edge. It is used directly as the list's top in
                // this view. Example: toolbar top 25 and field bottom 85 give top2 = 60.
                int top2 = rectEt.bottom - rectToolbar.top;
                
                int count = suggestView.getItemCount();
                // With zero items the list is measured as 0 x 0, so it takes no space even while
                // attached.
                boolean isPading = count != 0;
                int contentHeight = suggestView.getContentHeight();
                // Caps the list at the screen height below top2, minus the status bar reserve.
                // Example: 1280 - 60 - 45 = 1175; with a content height of 400 the list gets 400.
                int maxHeight = Math.min(
                        getResources().getDisplayMetrics().heightPixels - top2 - statusbarHeight,
                        contentHeight);

                // The list is 20 px wider than the input field and is laid out 10 px left of it,
                // so it overhangs the field by 10 px on each side.
                int suggestWidth = isPading ? baseWidth + 20 : 0;

                suggestView.measure(
                        MeasureSpec.makeMeasureSpec(suggestWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(isPading ? maxHeight : 0, MeasureSpec.EXACTLY));
                suggestView.layout(rectEt.left - 10, 
                        top2,         
                        rectEt.left - 10 + suggestView.getMeasuredWidth(),
                        top2 + suggestView.getMeasuredHeight());
            }

            if (downloadView != null) {
                // Centring uses >> 1 as halving. Example: height 800 and panel 480 give top = 160.
                // The top parameter is reused to hold this value.
                top = (height - downloadView.getMeasuredHeight()) >> 1;
                downloadView.layout(
                        (width - downloadView.getMeasuredWidth()) >> 1,
                        top,
                        ((width - downloadView.getMeasuredWidth())
                                >> 1) + downloadView.getMeasuredWidth(),
                        top + downloadView.getMeasuredHeight());
            } 
        } catch (Exception e) {
            // Any exception during layout is printed and swallowed, so layout stops at the failing
            // step without crashing.
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures this view. The download panel is then measured again with exact sizes,
        // replacing what super gave it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getSize(heightMeasureSpec);
        getContext().getResources()
                .getDimension(R.dimen.bd_overflow_menu_popup_panel_vertical_margin);
        if (downloadView != null) {
            int w = 0;
            int h = 0;
            // Landscape uses ratioMax of the screen width and ratioMin of the height; portrait
            // uses ratioMid and ratioLow. Each product is truncated to int.
            if (getResources().getConfiguration().orientation 
                    == Configuration.ORIENTATION_LANDSCAPE) {
                // horizontal
                w = (int) (AppContextHolder.getScreenWidth() * GlobalConfig.ratioMax);
                h = (int) (AppContextHolder.getScreenHeight() * GlobalConfig.ratioMin);
            } else {
                // vertical
                w = (int) (AppContextHolder.getScreenWidth() * GlobalConfig.ratioMid);
                h = (int) (AppContextHolder.getScreenHeight() * GlobalConfig.ratioLow);
            }
            downloadView.measure(
                    MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        } 
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        boolean flag = false;

        // search text
        if (isSuggestViewShown()) {
            // While the list is shown, a touch inside the search box (raw screen coordinates)
            // returns false without removing anything. A touch outside first notifies the search
            // box of the focus change, then falls through to dismissal.
            if (BrowserFrame.instance.getSearchBoxView() != null) {
                flag = BrowserFrame.instance.getSearchBoxView()
                        .isPointInside(event.getRawX(), event.getRawY());
            }

            if (!flag) {
                if (BrowserFrame.instance.getSearchBoxView() != null) {
                    BrowserFrame.instance.getSearchBoxView().onFocusChanged();
                }
            } else {
                return ret;
            }   
        }
        
        // remove all view.
        if (getChildCount() > 0) {
            // A touch that reaches this view while any child is attached removes every overlay and
            // consumes the event; with no children it returns false.
            ret = true;
            removeAllViews();
        }
        return ret;
    }

    @Override
    public void removeAllViews() {
        // Must run before super.removeAllViews, because once the list is removed
        // isSuggestViewShown turns false and the focus reset would be skipped.
        if (isSuggestViewShown()) {
            if (BrowserFrame.instance.getSearchBoxView() != null) {                
                BdSearchBoxUrlbar urlbar = getUrlbar();
                if (urlbar != null) {
                    urlbar.resetFocusState();
                }
            }
        }
        
        super.removeAllViews();
        // Clears the background colour that showDownloadView set.
        setBackgroundResource(0);
    }

    /**
     * set download view.
     */
    public void setDownloadView(View view) {
        // The previous panel is detached before replacement, so it does not stay on screen as an
        // untracked child.
        if (downloadView != null) {
            hideDownloadView();
            downloadView = null;
        }

        downloadView = (BdDownloadUIView) view;
    }

    /**
     * set suggest view.
     */
    public void setSuggestView(BdSuggestView view) {
        // A null argument while the field is unset leaves it unset, so a later call can still set
        // it.
        if (suggestView == null) {
            suggestView = view;
        }
    }

}

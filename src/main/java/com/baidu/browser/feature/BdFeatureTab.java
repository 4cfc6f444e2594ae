/*
 * Lays out a fixed-height row of equally wide BdFeatureTabButton children, with a one-pixel
 * divider view placed after the first button. onMeasure splits the width among the buttons and
 * onLayout places them edge to edge. setSelected keeps exactly one button marked as selected.
 */
package com.baidu.browser.feature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.baidu.browser.inter.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapLoader;
import unnamed.DrawUtils;

public class BdFeatureTab extends BdFeatureTitleBar {

    private List tabButtons = new ArrayList();
    private View indicator;
    private int decorPaddingX;
    private int decorPaddingY;
    private Bitmap leftBackground;
    private Bitmap rightBackground;
    private ColorFilter colorFilter;
    private Paint paint;
    private Rect bounds;
    
    public BdFeatureTab(Context context) {
        super(context);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 10 dp converted to pixels for the current screen density.
        decorPaddingX = (int) (10 * dm.density);
        decorPaddingY = (int) (0 * dm.density);
        indicator = new View(getContext());
        indicator.setBackgroundResource(R.drawable.drawable_music_vertical_divider);
        addView(indicator);
        // Lets this view's own draw pass run.
        setWillNotDraw(false);
        bounds = new Rect();
        leftBackground = BitmapLoader.loadBitmap(getContext(), R.drawable.drawable_feature_tab_left_selected);
        rightBackground = BitmapLoader.loadBitmap(getContext(), R.drawable.drawable_feature_tab_right_selected);
        colorFilter = DrawUtils.scaleColorFilter(0.5f);
        paint = new Paint();
        paint.setColorFilter(colorFilter);
    }

    public final void addTab(BdFeatureTabButton tabButton) {
        tabButtons.add(tabButton);
        // Tabs are inserted at their list index, so the divider added in the constructor stays
        // after all of them.
        addView(tabButton, tabButtons.indexOf(tabButton));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (tabButtons.size() != 0) {
            int childLeft = 0;  
            for (int i = 0; i < tabButtons.size(); i++) {
                BdFeatureTabButton btn = (BdFeatureTabButton) tabButtons.get(i);
                btn.layout(childLeft, 0, childLeft + btn.getMeasuredWidth(), 0 + btn.getMeasuredHeight());
                childLeft += btn.getMeasuredWidth();
            }
            // The first button's width, just set by its layout call, puts the divider at that
            // button's right edge, over the first pixel of the next button.
            indicator.layout(((BdFeatureTabButton) tabButtons.get(0)).getWidth(), 0, ((BdFeatureTabButton) tabButtons.get(0)).getWidth() + 1, getMeasuredHeight());
        }       
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int tabHeight = (int) getResources().getDimension(R.dimen.feature_tab_height);
        // The height always comes from the feature_tab_height dimension, whatever the parent asks
        // for.
        setMeasuredDimension(width, tabHeight);
        // With width 481 and 2 tabs, each button gets (481 - 1) / 2 = 240 px.
        if (tabButtons.size() != 0) {
            // One pixel is kept for the divider
            int btnWidth = (width - 1) / tabButtons.size();
            for (int i = 0; i < tabButtons.size(); i++) {
                ((BdFeatureTabButton) tabButtons.get(i)).measure(MeasureSpec.makeMeasureSpec(btnWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(tabHeight, MeasureSpec.EXACTLY));
            }
            indicator.measure(MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(tabHeight, MeasureSpec.EXACTLY));
        }
    }
    
    public void setDecorBgPaddingX(int paddingX) {
        decorPaddingX = paddingX;
    }
    
    public void setSelected(int index) {
        // Clears every tab before marking one; an index outside the list throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < tabButtons.size(); i++) {
            ((BdFeatureTabButton)tabButtons.get(i)).setIsSelect(false);
        }
        ((BdFeatureTabButton)tabButtons.get(index)).setIsSelect(true);
    }

}

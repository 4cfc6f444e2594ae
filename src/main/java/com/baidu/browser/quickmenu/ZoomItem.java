/*
 * A vertical zoom control that stacks an enlarge button, a VerticalSeekBar and a shrink button
 * from top to bottom. Tapping a button moves the seek bar by upStep up or downStep down. onMeasure
 * measures the three children and sums their heights. onLayout then stacks them in that order from
 * their measured sizes, centring the buttons horizontally while the seek bar spans the full width.
 */
package com.baidu.browser.quickmenu;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.global.util.BitmapUtil;

public class ZoomItem extends ViewGroup implements View.OnClickListener
{

    private ImageView shrinkView;
    private ImageView enlargeView;
    private VerticalSeekBar seekBar;
    private int downStep;
    private int upStep;
    private int enlargeImageId; // 上面+按钮id
    private int shrinkImageId; // 下面-按钮id
    
    @Override
    public void onClick(View v)
    {
        // Compares against the stored child views, so only the two buttons react. Any other view
        // is ignored.
        if(v.equals(enlargeView))
        {
            seekBar.moveProgress(upStep);
        }
        else if(v.equals(shrinkView))
        {
            // Negated so the shrink button lowers progress, pulling the thumb toward the bottom.
            seekBar.moveProgress(-downStep);
        }
    }
    

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
    	//enLargeView;    	
    	enlargeView.layout((getMeasuredWidth() - enlargeView.getMeasuredWidth()) >> 1, 0,
    			((getMeasuredWidth() - enlargeView.getMeasuredWidth()) >> 1) + enlargeView.getMeasuredWidth(), enlargeView.getMeasuredHeight());
    	// Each child's top edge is the running total of the heights above it.
    	int y1 = enlargeView.getMeasuredHeight();
    	
    	//seekBar
    	seekBar.layout(0, y1, getMeasuredWidth(), y1 + seekBar.getMeasuredHeight());
    	// For example, a 40 px enlarge button and a 200 px seek bar put the shrink button at y
    	// 240.
    	int y2 = y1 + seekBar.getMeasuredHeight();
    	
    	//shrinkView;
    	shrinkView.layout((getMeasuredWidth() - shrinkView.getMeasuredWidth()) >> 1, y2, 
    			((getMeasuredWidth() - shrinkView.getMeasuredWidth()) >> 1) + shrinkView.getMeasuredWidth(), y2 + shrinkView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
    	// The two bitmaps are loaded only to read their heights and are recycled at the end of
    	// this method.
    	Bitmap bitmap1 = BitmapUtil.getImage(getContext(), enlargeImageId);
    	Bitmap bitmap2 = BitmapUtil.getImage(getContext(), shrinkImageId);
    	String test = "widthMeasureSpec = " + widthMeasureSpec + " heightMeasureSpec = " + heightMeasureSpec;
    	enlargeView.measure(widthMeasureSpec, bitmap1.getHeight());
    	shrinkView.measure(widthMeasureSpec, bitmap2.getHeight());
    	seekBar.measure(widthMeasureSpec, heightMeasureSpec);
    	
        test = "enlarge.getHeight() = " + enlargeView.getHeight() + " seekbar.getMeasuredHeight() = " + seekBar.getMeasuredHeight();
        // The control's height is the sum of its three children. For example, 40 + 200 + 40 = 280,
        // while the width comes straight from the spec.
        int h = enlargeView.getMeasuredHeight() + seekBar.getMeasuredHeight() + shrinkView.getMeasuredHeight();
    	setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
    	
    	bitmap1.recycle();
    	bitmap2.recycle();
    }

    protected ZoomItem()
    {
        super(null);
    }

}

/*
 * Lays out a switch-tab tip as a full-view overlay: a square divider image in the centre, four
 * labels against its left, top, right and bottom edges, and a footer label under it that spans the
 * whole width. The square's side is half the height in landscape or half the width in portrait,
 * and each side label is measured as a square of half that side. onMeasure sizes every child from
 * that base, and onLayout then places them relative to the view's centre and to the divider's
 * laid-out edges. For this reason the divider must be laid out before the labels that read its
 * edges. Apart from the view type, the FloatView setters keep nothing.
 */
package com.baidu.browser.framework.floatview;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.browser.core.ui.BdFrameLayoutView;

import unnamed.FloatView;
import unnamed.FloatViewClickListener;

public class BdTipSwitchTabFloatView extends BdFrameLayoutView implements FloatView {
    private View divider;

    private TextView leftLabel;
    
    private TextView topLabel;
    
    private TextView rightLabel;
    
    private TextView bottomLabel;

    private TextView footerLabel;

    private int textSize = 16;
    
    private int textColor = 0xFFFFFFFF;
    
    private byte viewType;
    
    public BdTipSwitchTabFloatView(Context context) {
        this(context, null);
    }
    
    public BdTipSwitchTabFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdTipSwitchTabFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The deactive_overlay_bg colour fills the whole view behind every child.
        setBackgroundColor(getResources().getColor(R.color.deactive_overlay_bg));
        
        // Children are added in drawing order, with the divider first so that the labels are drawn
        // over it.
        divider = new View(context);
        divider.setBackgroundResource(R.drawable.tip_float_tab_divider);
        addView(divider);
        
        leftLabel = new TextView(context);
        leftLabel.setText(R.string.tip_switch_one_tab);
        // Each label's gravity pushes its text toward the divider: the left label aligns right,
        // the top one sits at its bottom, the right one aligns left and the bottom one sits at its
        // top.
        leftLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // The size is in dip units, so the 16 held in textSize scales with density.
        leftLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        leftLabel.setTextColor(textColor);
        addView(leftLabel);
        
        topLabel = new TextView(context);
        topLabel.setText(R.string.tip_switch_two_tab);
        topLabel.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        topLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        topLabel.setTextColor(textColor);
        addView(topLabel);
        
        rightLabel = new TextView(context);
        rightLabel.setText(R.string.tip_switch_three_tab);
        rightLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        rightLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        rightLabel.setTextColor(textColor);
        addView(rightLabel);
        
        bottomLabel = new TextView(context);
        bottomLabel.setText(R.string.tip_switch_four_tab);
        bottomLabel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        bottomLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        bottomLabel.setTextColor(textColor);
        addView(bottomLabel);

        footerLabel = new TextView(context);
        footerLabel.setText(R.string.slide);
        footerLabel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        footerLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        footerLabel.setTextColor(textColor);
        addView(footerLabel);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used whatever their mode, so the view sizes itself from the numbers
        // its parent passes.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int dividerSize = 0;
        
        // The base is half the limiting dimension. For example, a portrait view 800px wide gives a
        // 400px divider square and 200px label squares.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏以高度为基准尺寸
            dividerSize = height >> 1;
        } else {
            // 竖屏以宽度为基准尺寸
            dividerSize = width >> 1;
        }

        divider.measure(MeasureSpec.makeMeasureSpec(dividerSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dividerSize, MeasureSpec.EXACTLY));
        leftLabel.measure(MeasureSpec.makeMeasureSpec(dividerSize >> 1, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dividerSize >> 1, MeasureSpec.EXACTLY));
        topLabel.measure(MeasureSpec.makeMeasureSpec(dividerSize >> 1, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dividerSize >> 1, MeasureSpec.EXACTLY));
        rightLabel.measure(MeasureSpec.makeMeasureSpec(dividerSize >> 1, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dividerSize >> 1, MeasureSpec.EXACTLY));
        bottomLabel.measure(MeasureSpec.makeMeasureSpec(dividerSize >> 1, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dividerSize >> 1, MeasureSpec.EXACTLY));
        // The footer spans the full width but is only as tall as one side label.
        footerLabel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dividerSize >> 1, MeasureSpec.EXACTLY));

        // The view takes the full size it is offered.
        setMeasuredDimension(width, height);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        
        int measureSize = 0;
        // measureSize is a quarter of the same dimension, which equals half the divider side from
        // onMeasure. For example, a portrait width of 800 gives 200, so the divider reaches 200
        // above and below the centre, 400 in total.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏以高度为基准尺寸
            measureSize = h >> 2;
        } else {
            // 竖屏以宽度为基准尺寸
            measureSize = w >> 2;
        }
        
        int centerHorizontal = w >> 1;
        int centerVertical = h >> 1;
        
        // 分割线
        int dividerWidth = divider.getMeasuredWidth();
        // The divider is centred both ways. Its width comes from measurement, and its height is
        // rebuilt from measureSize, which matches because both are derived from the same
        // dimension. The labels below read the divider's edges, so this call has to come first.
        divider.layout(
                centerHorizontal - (dividerWidth >> 1),
                centerVertical - measureSize,
                centerHorizontal + (dividerWidth >> 1),
                centerVertical + measureSize);
        
        // 1
        int l1 = divider.getLeft() - leftLabel.getMeasuredWidth();
        // The label spans measureSize centred on the middle, matching its measured height of half
        // the divider side; for measureSize 200 that is 100 above and 100 below the centre.
        int t1 = centerVertical - (measureSize >> 1);
        int r1 = divider.getLeft();
        int b1 = centerVertical + (measureSize >> 1);
        leftLabel.layout(l1, t1, r1, b1);
        
        // 2
        int l2 = centerHorizontal - (measureSize >> 1);
        // The top label's bottom is the divider's top edge (centre minus measureSize), and the
        // label reaches one measureSize further up.
        int b2 = centerVertical - measureSize;
        int r2 = centerHorizontal + (measureSize >> 1);
        int t2 = b2 - measureSize;
        topLabel.layout(l2, t2, r2, b2);
        
        // 3
        int l3 = divider.getRight();
        int t3 = centerVertical - (measureSize >> 1);
        // The right label starts at the divider's right edge and keeps its measured width.
        int r3 = l3 + rightLabel.getMeasuredWidth();
        int b3 = centerVertical + (measureSize >> 1);
        rightLabel.layout(l3, t3, r3, b3);
        
        // 4
        int l4 = centerHorizontal - (measureSize >> 1);
        // The bottom label hangs from the divider's bottom edge and is followed by the footer,
        // which starts halfway between that edge and the bottom of the view.
        int t4 = divider.getBottom();
        int r4 = centerHorizontal + (measureSize >> 1);
        int b4 = t4 + bottomLabel.getMeasuredHeight();
        bottomLabel.layout(l4, t4, r4, b4);

        // footer
        footerLabel.layout(0, (h + divider.getBottom()) >> 1, w,
                ((h + divider.getBottom()) >> 1) + footerLabel.getMeasuredHeight());
    }

    @Override
    public final byte getViewType() {
        return viewType;
    }

    @Override
    public void setFloatTitle(String title) {
    }

    @Override
    public void setFloatText(String text) {
    }

    @Override
    public void setFloatIcon(Bitmap bitmap) {
    }

    @Override
    public void setFloatOkText(String okText) {
    }

    @Override
    public void setFloatCancelText(String cancelText) {
    }

    public void setFloatViewSubType(byte subType) {
    }

    @Override
    public void setFloatViewType(byte objType) {
        viewType = objType;
    }

    @Override
    public void setListener(FloatViewClickListener listener) {
    }

}

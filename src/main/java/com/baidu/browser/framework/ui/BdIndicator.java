/*
 * Draws a bar split into count equal segments and highlights one, either the selected index or a
 * free pixel offset for scrolling. setCount resets the selection and hides the bar when there is
 * at most one item; setOffset takes precedence over the index until it is cleared with -1 or a
 * size change. Height comes from a suggested value or a dimension resource, width from the parent.
 */
package com.baidu.browser.framework.ui;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.browser.core.ui.BdView;

import unnamed.NightModeManager;

/**
 * 底部显示当前可用的tab页标识 对应当前选中的tab
 *
 */
public class BdIndicator extends BdView {

    /**
     * selectedIndex.
     */
    protected int selectedIndex = 0;

    /**
     * count.
     */
    protected int count = 0;

    /**
     * offset.
     */
    protected int offset = -1;

    /**
     * suggestHeight.
     */
    private int suggestHeight = 0;

    /**
     * hasBackground.
     */
    private boolean hasBackground = true;

    /**
     * selectColor.
     */
    private int selectColor;
    private int selectNightColor;

    /**
     * Indicator constructor.
     *
     * @param context context.
     */
    public BdIndicator(Context context) {
        this(context, null);
    }

    /**
     * Indicator , make two parameter constructor to replace the default
     * constructor.
     *
     * @param context context
     * @param attrs   attrs
     */
    public BdIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public BdIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);

        selectColor = getResources().getColor(R.color.indicator_select_color);
        selectNightColor = getResources().getColor(R.color.indicator_select_night_color);
    }

    /**
     * setCount.
     *
     * @param count count
     */
    public final void setCount(int count) {
        // A new count always resets the selection to the first segment.
        selectedIndex = 0;
        this.count = count;
        // INVISIBLE rather than GONE, so the bar keeps its space when there are zero or one items.
        if (this.count <= 1) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint blackPaint = new Paint();
        blackPaint.setColor(getResources().getColor(R.color.indicator_background_color));
        if (hasBackground) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), blackPaint);
        }

        // A count of 0 draws no highlight, which also avoids dividing by zero below.
        if (count != 0) {
            // Integer segment width, e.g. width 300 and count 3 give 100 px, so index 2 spans 200
            // to 300.
            int width = getWidth() / count;
            Paint whitePaint = new Paint();
            NightModeManager.getInstance();
            NightModeManager.isTabletMode();
            whitePaint.setColor(selectColor);

            // -1 means no scroll offset is set, so the highlight follows selectedIndex; otherwise
            // it starts at offset pixels.
            if (offset == -1) {
                canvas.drawRect(width * selectedIndex, 0, width * (selectedIndex + 1), getHeight(), whitePaint);
            } else {
                canvas.drawRect(offset, 0, offset + width, getHeight(), whitePaint);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mHeight;
        // 0 means no height was suggested, so the dimension resource is used.
        if (suggestHeight == 0) {
            mHeight = (int) getResources().getDimension(R.dimen.framework_indicator_height);
        } else {
            mHeight = suggestHeight;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The offset was computed from the old width, so it is cleared and the selected index is
        // used again.
        offset = -1;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * enable enableBg
     *
     * @param enableBg enableBg
     *                 if true; the background will show.
     *                 else the background will not be drawn.
     */
    public void setHasBackground(boolean enableBg) {
        hasBackground = enableBg;
    }

    /**
     * setOffset.
     *
     * @param page  page
     * @param total total
     */
    public void setOffset(int page, int total) {
        // total 0 or page -1 clears the offset; otherwise, e.g. width 300, page 1, total 3 gives
        // offset 100.
        if (total == 0 || page == -1) {
            offset = -1;
        } else {
            offset = getWidth() * page / total;
        }
        invalidate();
    }

    /**
     * setSelectColor.
     *
     * @param selectColor selectColor
     */
    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    /**
     * setSelectNightColor.
     *
     * @param selectNightColor selectNightColor
     */
    public void setSelectNightColor(int selectNightColor) {
        this.selectNightColor = selectNightColor;
    }

    /**
     * setSelected
     *
     * @param index the selected item index.
     */
    public void setSelected(int index) {
        // Has no visible effect while a scroll offset is set.
        selectedIndex = index;
        invalidate();
    }

    /**
     * suggest Height
     *
     * @param suggestHeight suggest height.
     */
    public void setSuggestHeight(int suggestHeight) {
        // Read at the next measure; 0 restores the default height.
        this.suggestHeight = suggestHeight;
    }
}

/*
 * Draws one fixed-size pop-up menu row with an icon centred in a left strip and a text label
 * filling the rest, painting a rounded highlight behind it in state 0. Size values are protected
 * fields that subclasses may change before the first measure, and onMeasure, onLayout and onDraw
 * all read them.
 */
package com.baidu.browser.framework.ui;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.browser.core.ui.BdPopMenuItem;

import unnamed.BitmapLoader;
import unnamed.UrlUtil;
import unnamed.BitmapColorUtils;

/**
 * 自适应通用PopMenuItem
 *
 */
public class BdFramePopMenuItem extends BdPopMenuItem {

    /**
     * Defaults keep the row consistent: iconMargin 50 dp plus textWidth 130 dp equals itemWidth
     * 180 dp, so the label ends at the right edge.
     */
    protected int itemWidth = UrlUtil.dip2px(180f);
    protected int itemHeight = UrlUtil.dip2px(46f);
    protected int iconMargin = UrlUtil.dip2px(50f);
    protected int textWidth = UrlUtil.dip2px(130f);

    private Bitmap icon;
    private String label;
    private TextView labelView;
    private Paint fillPaint;

    /**
     * @param resId    icon res
     * @param labelRes label res
     * @param id       item id
     */
    public BdFramePopMenuItem(Context context, int resId, int labelRes, int id) {
        // Both convenience constructors resolve to the bitmap one; the resource variant decodes
        // the icon, which release later recycles.
        this(context, resId, context.getResources().getString(labelRes), id);
    }

    /**
     * @param resId icon res
     * @param label item label
     * @param id    item id
     */
    public BdFramePopMenuItem(Context context, int resId, String label, int id) {
        this(context, BitmapLoader.decodeResource(context.getResources(), resId), label, id);
    }

    /**
     * @param bitmap item icon
     * @param label  item label
     * @param id     item id
     */
    public BdFramePopMenuItem(Context context, Bitmap bitmap, String label, int id) {
        super(context);
        icon = bitmap;
        this.label = label;
        setId(id);

        Resources res = getResources();
        // The margin dimension is truncated to whole pixels before being passed to setMargin.
        float popupMargin = (int) res.getDimension(R.dimen.framework_popup_margin);
        setMargin((int) popupMargin);

        labelView = new TextView(context);
        addView(labelView);
        labelView.setText(this.label);
        labelView.setGravity(Gravity.CENTER_VERTICAL);
        labelView.setTextColor(context.getResources().getColor(R.color.pop_menu_mo_text_color));
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_menu_item_text_size));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(getResources().getColor(R.color.background_color));
    }

    @Override
    protected final void release() {
        // The icon is recycled and dropped here before the base release runs.
        BitmapColorUtils.recycleBitmap(icon);
        icon = null;

        super.release();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        getResources().getDimension(R.dimen.framework_popmenu_item_bg_padding);

        int state = getState();
        // State 0 gets a rounded rectangle in the focus color over the whole item before the icon
        // is drawn.
        if (state == 0) {
            RectF drawFocusRect = new RectF(0, 0, getWidth(), getHeight());
            int radius = (int) getResources().getDimension(R.dimen.framework_popmenu_radius);
            rectPaint.setColor(getResources().getColor(R.color.pop_menu_item_focus_color));
            canvas.drawRoundRect(drawFocusRect, radius, radius, rectPaint);
        }

        // Centres the icon in the iconMargin strip and vertically, e.g. iconMargin 100 px, icon 48
        // px: (100 - 48) >> 1 = 26.
        canvas.drawBitmap(icon, iconMargin - icon.getWidth() >> 1, getHeight() - icon.getHeight() >> 1, null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The label spans from iconMargin to iconMargin + textWidth across the full height, right
        // of the icon strip.
        labelView.layout(iconMargin, 0, iconMargin + textWidth, b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always takes itemWidth by itemHeight; the label is
        // measured exactly to the same box onLayout gives it.
        setMeasuredDimension(itemWidth, itemHeight);
        int labelWidthSpec = MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY);
        int labelHeightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
        labelView.measure(labelWidthSpec, labelHeightSpec);
    }

}

/*
 * Draws a tab as an icon followed by a label, centered together, with colour, text size and
 * background that depend on the selection state. BdFeatureTab measures it exactly and toggles the
 * state through setIsSelect.
 */
package com.baidu.browser.feature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.baidu.browser.core.ui.BdButton;
import com.baidu.browser.inter.R;
import com.baidu.global.util.BitmapUtil;

import unnamed.BitmapLoader;
import unnamed.UrlUtil;

public class BdFeatureTabButton extends BdButton {

    private String tabString;
    private int tabIcon;
    private boolean selected = false;
    private Paint paint = new Paint();
    private int iconPadding;

    public BdFeatureTabButton(Context context) {
        super(context);
        paint.setAntiAlias(true);
        iconPadding = (int) context.getResources().getDimension(R.dimen.feature_tab_icon_padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Without a label nothing is drawn.
        if (tabString != null) {
            // Selected tabs use darker, larger text and the selected background; the size scales
            // with UrlUtil.zoomScale.
            if (selected) {
                paint.setColor(0xff1d1f21);
                paint.setTextSize(20.0f * UrlUtil.zoomScale);
                setBackgroundResource(R.drawable.drawable_feature_tab_selected);
            } else {
                paint.setColor(0xff96989a);
                paint.setTextSize(18.0f * UrlUtil.zoomScale);
                setBackgroundResource(R.drawable.drawable_feature_tab_unselected);
            }
            Rect textRect = new Rect();
            paint.getTextBounds(tabString, 0, tabString.length(), textRect);
            // The icon is decoded on every draw and, on a software canvas, recycled right after it is drawn.
            Bitmap icon = BitmapLoader.decodeBitmap(getResources(), tabIcon);
            // Icon and text are centered together, the text follows the icon
            int tabPadding = (getWidth() - textRect.width() - icon.getWidth() - iconPadding) >> 1;
            // This local holds the bottom padding and shadows the field; the field is the gap
            // between icon and text.
            int iconPadding = (int) getContext().getResources().getDimension(R.dimen.feature_tab_icon_padding_bottom);
            // With width 200, text 60, icon 40 and gap 10, tabPadding is 45, so the icon starts at
            // x 45 and the text at 95; the bottom padding shifts both up.
            canvas.drawText(tabString, tabPadding + icon.getWidth() + this.iconPadding, (getHeight() + textRect.height() - iconPadding) >> 1, paint);
            canvas.drawBitmap(icon, tabPadding, (getHeight() - iconPadding - icon.getHeight()) >> 1, null);
            if (!canvas.isHardwareAccelerated()) {
                BitmapUtil.recycleBitmap(icon);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes exactly the sizes it is given, which suits the EXACTLY specs from BdFeatureTab.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }
    
    public void setIsSelect(boolean select) {
        selected = select;
        invalidate();
    }
    
    public void setTabIcon(int iconResId) {
        // No redraw is requested, so the new icon shows at the next draw.
        tabIcon = iconResId;
    }
    
    public void setTabString(String string) {
        tabString = string;
        // postInvalidate lets the label be set from a thread other than the UI thread.
        postInvalidate();
    }
}

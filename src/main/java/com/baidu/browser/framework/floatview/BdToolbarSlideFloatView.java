/*
 * Draws a toolbar-slide tip. When text is set, it draws a nine-patch bubble at the top, sized to
 * the text and centred within the fixed tip_float_width, with the text inside it. When an icon is
 * set, it draws the icon centred along the view's bottom edge. The two are drawn independently, so
 * either can appear alone. Measuring and layout are left to the base class, and only the text,
 * icon and view type setters keep a value.
 */
package com.baidu.browser.framework.floatview;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;

import com.baidu.browser.core.ui.BdView;

import unnamed.UrlUtil;
import unnamed.FloatView;
import unnamed.FloatViewClickListener;

public class BdToolbarSlideFloatView extends BdView implements FloatView {
    private String text;
    
    private Paint textPaint;
    
    private byte viewType;
    
    private Bitmap icon;
    
    private NinePatchDrawable background;
    
    public BdToolbarSlideFloatView(Context context) {
        this(context, null);
    }
    
    public BdToolbarSlideFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdToolbarSlideFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(UrlUtil.dpToPx(18.0F));
        textPaint.setColor(Color.WHITE);
        
        // The nine-patch chunk is read straight from the decoded resource, so tip_toolbar_slide_bg
        // has to be a compiled nine-patch image.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tip_toolbar_slide_bg);
        NinePatch nbp = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
        background = new NinePatchDrawable(getResources(), nbp);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Horizontal placement uses the fixed dimension width, while the icon's vertical position
        // uses the real view height.
        int width = (int) getResources().getDimension(R.dimen.tip_float_width);
        int height = getHeight();
        
        if (text != null) {
            // The bubble's left inset is half of what the text plus 10px of padding leaves free,
            // but never under 5px. For example, width 300 and 200px of text give 45, so the bubble
            // spans 45 to 255.
            int left = (width - (int) textPaint.measureText(text) - 10) / 2;
            if (left < 5) {
                left = 5;
            }
            
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // One line's height from the font metrics; the bubble is twice that tall and starts at
            // the top of the view.
            int textHeight = (int) (fm.bottom - fm.top);
            
            int top = 0;
            int right = width - left;
            int bottom = top + (textHeight << 1);
            background.setBounds(left, top, right, bottom);
            background.draw(canvas);

            // The text starts 5px inside the bubble, and its baseline sits one line height plus
            // 5px below the bubble's top.
            int textLeft = left + 5;
            int textBaseline = top + textHeight + 5;
            canvas.drawText(text, textLeft, textBaseline, textPaint);
        }

        if (icon != null) {
            int iconLeft = (width - icon.getWidth()) / 2;
            // The icon's bottom edge rests on the view's bottom edge.
            int iconTop = height - icon.getHeight();
            canvas.drawBitmap(icon, iconLeft, iconTop, null);
        }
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
        this.text = text;
    }

    @Override
    public void setFloatIcon(Bitmap bitmap) {
        this.icon = bitmap;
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

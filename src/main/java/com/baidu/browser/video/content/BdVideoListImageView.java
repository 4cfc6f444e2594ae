/*
 * Video list thumbnail that, on top of the centred play icon, draws a duration badge in the
 * bottom-right corner once the image has loaded. The badge bitmap is decoded once into a static
 * field, the minimum badge sizes and padding are turned from dip into pixels in the constructor,
 * and the text paint and text height are created on the first draw that shows a badge.
 */
package com.baidu.browser.video.content;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.browser.inter.BdApplication;
import com.baidu.global.util.ScreenUtil;

import unnamed.NightModeManager;

public class BdVideoListImageView extends BdVideoImageView {

    private static Bitmap badgeBitmap;

    /**
     * Sizes in dip, turned into pixels with ScreenUtil.getPixFromDip.
     */
    private static int durationTextSizeDip = 11;

    private static int badgeMinWidthDip = 33;

    private static int badgeMinHeightDip = 16;

    private static int badgePaddingDip = 3;

    private Paint textPaint;

    private float badgeMinWidth;

    private float badgeMinHeight;

    private float badgePadding;

    private String durationText = "";

    private int textHeight;

    /**
     * Both constructors decode the shared badge bitmap and set the badge dimensions.
     */
    public BdVideoListImageView(Context context) {
        this(context, null);
    }

    public BdVideoListImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (badgeBitmap == null) {
            badgeBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.video_detail_duration_model);
        }
        badgeMinWidth = ScreenUtil.getPixFromDip(BdApplication.context, badgeMinWidthDip);
        badgeMinHeight = ScreenUtil.getPixFromDip(BdApplication.context, badgeMinHeightDip);
        badgePadding = ScreenUtil.getPixFromDip(BdApplication.context, badgePaddingDip);
    }

    public void setVideoDurationTime(String videoDurationTime) {
        durationText = videoDurationTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The badge is drawn only after the inherited loaded flag is set and when a duration
        // string is present.
        if (loaded && !TextUtils.isEmpty(durationText)) {
            if (textPaint == null && textPaint == null) {
                textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setTextSize(ScreenUtil.getPixFromDip(BdApplication.context, durationTextSizeDip));
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                // Text height is the ceiling of descent minus ascent, computed once along with the
                // paint.
                textHeight = (int) Math.ceil(fm.descent - fm.ascent);
            }
            float textWidth = textPaint.measureText(durationText);
            // The badge grows with the text but never drops below the minimum sizes. For example,
            // text 50 px wide with 6 px padding gives width max(minWidth, 62) and height
            // max(minHeight, textHeight + 6).
            float badgeHeight = Math.max(badgeMinHeight, textHeight + badgePadding);
            float badgeWidth = Math.max(badgeMinWidth, textWidth + 2 * badgePadding);
            // Badge rectangle anchored to the bottom-right corner of the measured view.
            RectF r1 = new RectF(getMeasuredWidth() - badgeWidth, getMeasuredHeight() - badgeHeight,
                getMeasuredWidth(), getMeasuredHeight());
            // The whole badge bitmap is stretched into that rectangle.
            Rect r2 = new Rect(0, 0, badgeBitmap.getWidth(), badgeBitmap.getHeight());
            canvas.drawBitmap(badgeBitmap, r2, r1, textPaint);
            NightModeManager.getInstance();
            NightModeManager.isNightMode();
            textPaint.setColor(Color.WHITE);
            // The text is centred horizontally in the badge, and its baseline sits a quarter of
            // the text height above the bottom edge.
            canvas.drawText(durationText, getMeasuredWidth() - badgeWidth
                + (badgeWidth - textWidth) / 2, getMeasuredHeight() - textHeight / 4, textPaint);
        }
    }
}

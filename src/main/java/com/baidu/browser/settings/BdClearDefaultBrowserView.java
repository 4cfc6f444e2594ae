/*
 * Draws a full-screen, bordered card: a header label (optionally preceded by a filled circle
 * holding a short text), a divider, and an orientation-specific picture scaled to fit between the
 * header and a ClearDefaultButton child pinned near the bottom. The constructor and
 * onConfigurationChanged choose the portrait or landscape bitmap. onMeasure sizes the view to the
 * screen minus the status bar, onLayout places the button and onDraw paints the rest. The bottom
 * space onDraw leaves for the picture matches the button's margin plus height set in onLayout, so
 * the two must change together.
 */
package com.baidu.browser.settings;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import unnamed.BitmapColorUtils;
import unnamed.BitmapLoader;
import unnamed.ClearDefaultButton;
import unnamed.DrawUtils;
import unnamed.TextLayoutHelper;
import unnamed.UrlUtil;

public class BdClearDefaultBrowserView extends ViewGroup {
    private ClearDefaultButton contentView;
    private float density;
    private TextLayoutHelper labelDrawer;
    private Bitmap background;
    public Context context;
    private Activity activity;

    public BdClearDefaultBrowserView(final Context context) {
        this(context, null);
    }

    public BdClearDefaultBrowserView(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }

    public BdClearDefaultBrowserView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.context = context;
        // Pixel density, used directly for strokes and padding and also through dp().
        this.density = this.getResources().getDisplayMetrics().density;
        this.labelDrawer = new TextLayoutHelper(this, this.getContext());
        final TextLayoutHelper labelDrawer = this.labelDrawer;
        labelDrawer.paint = new Paint();
        labelDrawer.paint.setTextSize((float) labelDrawer.owner.dp(32));
        labelDrawer.paint.setAntiAlias(true);
        labelDrawer.paint.setStyle(Paint.Style.FILL);
        this.labelDrawer.textColor = Color.rgb(108, 108, 108);
        this.labelDrawer.paint.setFakeBoldText(true);
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT; any other value takes the landscape
        // bitmap.
        if (this.getContext().getResources().getConfiguration().orientation == 1) {
            this.background = ((BitmapDrawable) this.getResources().getDrawable(2130837568)).getBitmap();
            this.background = BitmapLoader.loadBitmap(this.getContext(), 2130837568);
        } else {
            this.background = ((BitmapDrawable) this.getResources().getDrawable(2130837567)).getBitmap();
            this.background = BitmapLoader.loadBitmap(this.getContext(), 2130837567);
        }
        this.setBackgroundColor(Color.rgb(241, 241, 241));
        this.contentView = new ClearDefaultButton(this, this.getContext());
        this.addView(this.contentView);
        // A ViewGroup skips onDraw by default; clearing this flag lets the card, picture and
        // header be painted.
        this.setWillNotDraw(false);
    }

    private int dp(final int n) {
        // Scales relative to a density of 1.5: at density 3.0, dp(24) is 24*3.0/1.5 = 48 pixels,
        // and at density 1.5 it stays 24.
        return (int) (n * this.density / 1.5);
    }

    public static int getDp24(BdClearDefaultBrowserView v) {
        return v.dp(24);
    }

    public static void recycleBackground(BdClearDefaultBrowserView v) {
        if (v.background != null) {
            // Nulling the field makes onDraw skip the picture from then on.
            BitmapColorUtils.recycleBitmap(v.background);
            v.background = null;
        }
    }

    public static Activity getActivity(BdClearDefaultBrowserView v) {
        return v.activity;
    }

    @Override
    protected void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration.orientation == 1) {
            this.background = ((BitmapDrawable) this.getResources().getDrawable(2130837568)).getBitmap();
            this.background = BitmapLoader.loadBitmap(this.getContext(), 2130837568);
        } else {
            this.background = ((BitmapDrawable) this.getResources().getDrawable(2130837567)).getBitmap();
            this.background = BitmapLoader.loadBitmap(this.getContext(), 2130837567);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final Paint p2 = new Paint();
        p2.setStyle(Paint.Style.STROKE);
        final float n = 1.0f * this.density;
        p2.setStrokeWidth(n);
        p2.setColor(Color.rgb(191, 191, 191));
        canvas.drawRect(0.0f, 0.0f, (float) this.getWidth(), (float) this.getHeight(), p2);
        p2.setColor(Color.rgb(251, 251, 251));
        canvas.drawRect(n, n, this.getWidth() - 2.0f * n, this.getHeight() - 2.0f * n, p2);
        final int n2 = this.getContext().getResources().getConfiguration().orientation;
        int n3 = 0;
        int dp = 0;
        final int n4 = (int) (10.0f * this.density);
        // Header height is the 10*density top gap, plus the text height, plus another 10*density
        // gap. The picture area starts here, and the divider is drawn at the same offset.
        final int n5 = (int) (n4 + (10.0f * this.density + this.labelDrawer.getTextHeight()));
        if (n2 == 1) {
            // The 88 and 76 reserved at the bottom equal the button's bottom margin of 28 or 16
            // plus its height of 60 from onLayout.
            n3 = this.getHeight() - this.dp(88);
            dp = this.dp(38);
        } else {
            n3 = this.getHeight() - this.dp(76);
            dp = this.dp(23);
        }
        // n6 is the height left for the picture between the header and the reserved bottom strip.
        final int n6 = n3 - n5;
        if (this.background != null) {
            // The larger of the height and width ratios decides the shrink. A 600x400 bitmap in an
            // area 480 wide and 300 high gives max(1.33, 1.25) = 1.33, so it is scaled by 0.75 to
            // 450x300 and centered; a bitmap that already fits is drawn unscaled.
            final float max = Math.max((float) this.background.getHeight() / n6, (float) this.background.getWidth() / this.getWidth());
            if (max > 1.0f) {
                final Matrix m = new Matrix();
                final float scale = 1.0f / max;
                m.postScale(scale, scale);
                final Bitmap bitmap = Bitmap.createBitmap(this.background, 0, 0, this.background.getWidth(), this.background.getHeight(), m, true);
                canvas.drawBitmap(bitmap, (float) ((this.getWidth() - bitmap.getWidth()) / 2), (float) ((n6 - bitmap.getHeight()) / 2 + n5), (Paint) null);
                // The scaled copy is made on every draw and, on a software canvas, recycled as soon
                // as it has been drawn.
                if (!canvas.isHardwareAccelerated()) {
                    BitmapColorUtils.recycleBitmap(bitmap);
                }
            } else {
                canvas.drawBitmap(this.background, (float) ((this.getWidth() - this.background.getWidth()) / 2), (float) ((n6 - this.background.getHeight()) / 2 + n5), (Paint) null);
            }
        }
        final TextLayoutHelper labelDrawer = this.labelDrawer;
        float left = dp;
        final int n7 = n4;
        // When the helper has text, a circle whose diameter equals the text height is filled at
        // the left inset, and the text is centered inside it in white (-1 is Color.WHITE).
        if (labelDrawer.text != null) {
            labelDrawer.paint.setColor(Color.rgb(76, 170, 255));
            final RectF oval = new RectF();
            oval.set(left, (float) n7, labelDrawer.getTextHeight() + left, n7 + labelDrawer.getTextHeight());
            canvas.drawOval(oval, labelDrawer.paint);
            final float measureText = labelDrawer.paint.measureText(labelDrawer.text);
            labelDrawer.paint.setColor(-1);
            canvas.drawText(labelDrawer.text, (labelDrawer.getTextHeight() - measureText) / 2.0f + left, n7 + DrawUtils.getCenteredBaseline((int) labelDrawer.getTextHeight(), labelDrawer.paint), labelDrawer.paint);
            // the label text starts right of the badge circle
            left += labelDrawer.getTextHeight() + 5.0f;
        }
        labelDrawer.paint.setColor(labelDrawer.textColor);
        // The label uses the helper's stored text colour, which replaces the blue and white that
        // the circle set on the shared paint.
        canvas.drawText(labelDrawer.label, left, n7 + DrawUtils.getCenteredBaseline((int) labelDrawer.getTextHeight(), labelDrawer.paint), labelDrawer.paint);
        final int n9 = (int) (n4 + (10.0f * this.density + this.labelDrawer.getTextHeight()));
        final Paint p3 = new Paint();
        final float n10 = 1.0f * this.density;
        p3.setStrokeWidth(n10);
        p3.setColor(Color.rgb(191, 191, 191));
        // The divider is a grey line with a lighter line one density-pixel below it.
        canvas.drawLine(5.0f, (float) n9, (float) (this.getWidth() - 10), (float) n9, p3);
        p3.setColor(Color.rgb(251, 251, 251));
        canvas.drawLine(5.0f, n9 + n10, (float) (this.getWidth() - 10), n9 + n10, p3);
    }

    @Override
    protected void onLayout(final boolean b, final int n, final int n2, final int n3, final int n4) {
        final int measuredWidth = this.getMeasuredWidth();
        final int measuredHeight = this.getMeasuredHeight();
        if (this.getContext().getResources().getConfiguration().orientation == 1) {
            // The button spans the width minus a side inset of 38 in portrait or 23 in landscape,
            // is 60 high, and sits 28 or 16 above the bottom, all through dp().
            this.contentView.layout(this.dp(38), measuredHeight - this.dp(28) - this.dp(60), measuredWidth - this.dp(38), measuredHeight - this.dp(28));
            this.contentView.measure(measuredWidth - this.dp(38) - this.dp(38), this.dp(60));
        } else {
            this.contentView.layout(this.dp(23), measuredHeight - this.dp(16) - this.dp(60), measuredWidth - this.dp(23), measuredHeight - this.dp(16));
            this.contentView.measure(measuredWidth - this.dp(23) - this.dp(23), this.dp(60));
        }
    }

    @Override
    protected void onMeasure(final int n, final int n2) {
        // The context given at construction must be an Activity, since it is cast to get the
        // status bar height. The incoming measure specs are ignored.
        final int b = UrlUtil.getStatusBarHeight((Activity) this.context);
        this.setMeasuredDimension(this.getResources().getDisplayMetrics().widthPixels, this.getResources().getDisplayMetrics().heightPixels - b);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        // Every touch is consumed, so nothing behind the view receives it; a cancelled gesture
        // also hides the view.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_CANCEL: {
                this.setVisibility(View.GONE);
                this.invalidate();
                return true;
            }
        }
        return true;
    }

    public void setCurActivity(final Activity a) {
        // Stored for getActivity; it stays null until this is called.
        this.activity = a;
    }
}

/*
 * Float panel drawn by hand: a rounded rectangle with a vertical gradient, an icon in the top-left
 * corner, a title beside it, and two buttons below. onMeasure fixes its width from a dimension
 * resource and splits the space under a fixed-height title band between the buttons in a 2:1
 * ratio. onLayout places the buttons along the bottom, and onDraw paints the background and icon
 * beneath the children. Clicks on either button go to the listener, while the FloatView text and
 * icon setters do nothing here.
 */
package com.baidu.browser.framework.floatview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.browser.core.ui.BdFrameLayout;

import unnamed.BitmapLoader;
import unnamed.FloatView;
import unnamed.FloatViewClickListener;
import unnamed.KernelInstallIconButton;
import unnamed.KernelInstallOkButton;
import unnamed.NightModeManager;
import unnamed.UrlUtil;

public class BdKernelInstallFloatView extends BdFrameLayout implements View.OnClickListener, FloatView {

    private FloatViewClickListener listener;
    private byte floatViewType;
    private TextView titleView;

    private KernelInstallIconButton okButton;
    private KernelInstallOkButton cancelButton;

    /**
     * Used as the height of the title band: the title is measured to it, and both buttons start
     * just below it.
     */
    private static final int dialogWidth = UrlUtil.dipToPx(47.0F);
    /**
     * Side and bottom inset around the buttons. The icon strip to the left of the title is twice
     * this wide.
     */
    private static final int padding = UrlUtil.dipToPx(11.0F);

    private Paint paint = new Paint();

    private LinearGradient gradient;
    private RectF bounds;

    /**
     * Corner radius of the background rectangle; it and buttonHeight are also exposed through
     * static getters.
     */
    private static final int strokeRadius = UrlUtil.dipToPx(1.0F);
    private static final int buttonHeight = UrlUtil.dipToPx(16.0F);

    private Bitmap icon;

    public static int getStrokeRadius() {
        return strokeRadius;
    }

    public static int getButtonHeight() {
        return buttonHeight;
    }

    public BdKernelInstallFloatView(Context context) {
        this(context, null);
    }

    public BdKernelInstallFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdKernelInstallFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);
        // Loaded once per instance and drawn on every onDraw.
        icon =
                BitmapLoader.loadBitmap(getContext(),
                        2130838579);

        titleView = new TextView(context);
        titleView.setText(2131427665);
        titleView.setSingleLine(false);
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        addView(titleView);

        // The field okButton holds a KernelInstallIconButton and cancelButton holds a
        // KernelInstallOkButton. onClick maps the first to onOkClick and the second to
        // onCancelClick.
        okButton = new KernelInstallIconButton(this, getContext());
        addView(okButton);
        okButton.setOnClickListener(this);

        cancelButton = new KernelInstallOkButton(this, getContext());
        addView(cancelButton);
        cancelButton.setOnClickListener(this);

        // FrameLayout skips onDraw by default. Without this line the gradient and the icon would
        // not be painted.
        setWillNotDraw(false);

    }

    @Override
    public void setFloatViewType(byte type) {
        floatViewType = type;
    }

    public void setFloatViewSubType(byte subtype) {
    }

    @Override
    public void setListener(FloatViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setFloatTitle(String title) {
    }

    @Override
    public void setFloatText(String kernelTitle) {
    }

    @Override
    public void setFloatIcon(Bitmap iconBitmap) {
    }

    @Override
    public void setFloatOkText(String okText) {

    }

    @Override
    public void setFloatCancelText(String cancelText) {

    }

    @Override
    public void onClick(View view) {
        if (view.equals(okButton)) {
            if (null != listener) {
                listener.onOkClick();
            }
        } else if (view.equals(cancelButton)) {
            if (null != listener) {
                listener.onCancelClick();
            }
        }
    }

    @Override
    public byte getViewType() {
        return floatViewType;
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r,
            final int b) {
        int frameLayoutWidth = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The title starts after the icon strip (2 × padding) and spans to the right edge at its
        // measured height. Both buttons run from y = dialogWidth down to height − padding, with ok
        // inset by padding from the left and cancel inset by padding from the right.
        titleView.layout(padding << 1, 0, frameLayoutWidth,
                            titleView.getMeasuredHeight());
        okButton.layout(padding, dialogWidth, padding + okButton.getMeasuredWidth(),
                height - padding);
        cancelButton.layout(frameLayoutWidth - padding - cancelButton.getMeasuredWidth(),
                dialogWidth, frameLayoutWidth - padding, height - padding);

    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // Width comes from a dimension resource rather than the parent spec, so the width
        // BdFloatFrameLayout offers is ignored. Height is taken from the spec.
        int widthSize = (int) getResources().getDimension(2131361834);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);

        titleView.measure(
                MeasureSpec.makeMeasureSpec(widthSize - (padding << 1), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dialogWidth, MeasureSpec.EXACTLY));

        // Three paddings (left, gap, right) are removed and the rest is split into thirds: ok gets
        // two and cancel one. For example, width 600 px with padding 33 px gives buttonWidth 167,
        // ok 334 and cancel 167, leaving exactly one 33 px gap between them.
        int buttonWidth = (widthSize - padding * 3) / 3;
        okButton.measure(
                MeasureSpec.makeMeasureSpec(buttonWidth << 1, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((heightSize - dialogWidth - padding),
                        MeasureSpec.EXACTLY));
        cancelButton.measure(
                MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((heightSize - dialogWidth - padding),
                        MeasureSpec.EXACTLY));

    }

    @Override
    protected void onDraw(final Canvas canvas) {

        int layoutHeight = getHeight();
        int layoutWidth = getWidth();
        // The gradient and bounds are rebuilt on every draw, so they always follow the current
        // size.
        gradient =
                new LinearGradient(0, 0, 0, layoutHeight, -535356382,
                        -536870912, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        bounds = new RectF(0, 0, layoutWidth, layoutHeight);
        canvas.drawRoundRect(bounds, strokeRadius, strokeRadius, paint);

        int iconWidth = icon.getWidth();
        int iconHeight = icon.getHeight();
        // Shift binds looser than minus, so this is (dialogWidth − iconHeight) / 2. The icon is
        // centered vertically in the title band and horizontally in the 2 × padding strip; a 141
        // px band and a 60 px icon give top 40.
        int top = dialogWidth - iconHeight >> 1;
        int left = (padding << 1) - iconWidth >> 1;
        canvas.drawBitmap(icon, left, top, null);
    }

    @Override
    public final void onPrepare() {
        NightModeManager.getInstance();
        NightModeManager.isCompactMode();
        // Reapplies the title string resource.
        titleView.setText(2131427665);
    }


}

/*
 * Bar float view with a message on the left, then a text ok button and an icon cancel button, with
 * a vertical divider drawn between the two buttons. Both buttons are instances of the inner
 * BdFloatButton, which paints its own background and pressed state, then either centered text or a
 * centered icon. onMeasure fixes the widths so that message, ok, cancel and five spacings fill the
 * resource width exactly, and onLayout places them in that order. Clicks on either button go to
 * the listener, and only setFloatText and setText change what the view shows.
 */
package com.baidu.browser.framework.floatview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.browser.core.ui.BdButton;
import com.baidu.browser.core.ui.BdFrameLayout;

import unnamed.BitmapLoader;
import unnamed.DrawUtils;
import unnamed.FloatView;
import unnamed.FloatViewClickListener;
import unnamed.UrlUtil;

public class BdOkOrCancelFloatView extends BdFrameLayout implements View.OnClickListener, FloatView {

    private BdFloatButton cancelButton;
    private BdFloatButton okButton;
    private TextView messageView;
    private Paint dividerPaint;

    private FloatViewClickListener listener;

    private byte floatViewType;

    /**
     * Width of the ok button; buttonWidth is the cancel button's width.
     */
    private static final int contentWidth = UrlUtil.dipToPx(80.0F);
    private static final int buttonWidth = UrlUtil.dipToPx(40.0F);
    private static final int spacing = UrlUtil.dipToPx(5.0F);

    public BdOkOrCancelFloatView(Context context) {
        this(context, null);
    }

    public BdOkOrCancelFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdOkOrCancelFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Needed so onDraw paints the background color and the divider, which FrameLayout would
        // skip otherwise.
        setWillNotDraw(false);

        dividerPaint = new Paint();

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER_VERTICAL);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                15.0F);
        addView(messageView);

        // Type 1 makes a text button, drawn with the string assigned to text below. Type 0 is the
        // icon button, given a loaded bitmap after construction.
        okButton = new BdFloatButton(context, (byte) 1);
        addView(okButton);

        okButton.text = context.getString(2131427334);
        okButton.setOnClickListener(this);

        cancelButton = new BdFloatButton(context, (byte) 0);
        addView(cancelButton);

        Bitmap cancelIcon = BitmapLoader.loadBitmap(context, 2130837695);
        cancelButton.icon = cancelIcon;
        cancelButton.setOnClickListener(this);


    }

    @Override
    public final void onPrepare() {
    }

    @Override
    public void setFloatViewType(byte type) {
        floatViewType = type;
    }

    public void setFloatViewSubType(byte subtype) {
    }

    @Override
    public void setListener(FloatViewClickListener newListener) {
        this.listener = newListener;
    }

    @Override
    public void setFloatTitle(String title) {
    }

    @Override
    public void setFloatText(String content) {
        messageView.setText(content);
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

    public void setText(String text) {
        messageView.setText(text);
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
    protected void onDraw(final Canvas canvas) {
        canvas.drawColor(-869124807);
        dividerPaint.setColor(-1944117215);
        dividerPaint.setStrokeWidth(1.0F);
        // The divider sits one spacing left of the cancel button, which by onLayout is the middle
        // of the 2 × spacing gap between ok and cancel.
        canvas.drawLine(cancelButton.getLeft() - spacing, 0,
                cancelButton.getLeft() - spacing, getHeight(), dividerPaint);

    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r,
            final int b) {
        int frameLayoutWidth = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Left to right: spacing, message, 2 spacings, ok, 2 spacings, cancel, spacing. With width
        // 600, spacing 15, ok width 240 and cancel width 120: message spans 15–180, ok 195–435,
        // cancel 465–585, and the divider falls at x 450.
        messageView.layout(spacing, 0, spacing + messageView.getMeasuredWidth(), height);
        okButton.layout(messageView.getMeasuredWidth() + (spacing << 1), spacing, frameLayoutWidth
                - spacing * 3 - cancelButton.getMeasuredWidth(), height - spacing);
        cancelButton.layout(frameLayoutWidth - spacing - cancelButton.getMeasuredWidth(), spacing,
                frameLayoutWidth - spacing, height - spacing);

    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // Width comes from a dimension resource and ignores the parent spec. The message gets
        // whatever remains after both buttons and five spacings.
        int widthSize = (int) getResources().getDimension(2131361834);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        messageView.measure(MeasureSpec.makeMeasureSpec(widthSize - contentWidth - buttonWidth
                - (spacing * 5), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize,
                MeasureSpec.EXACTLY));

        // Both buttons are one spacing shorter at the top and at the bottom, matching the spacing
        // insets used in onLayout.
        okButton.measure(
                MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((heightSize - (spacing << 1)), MeasureSpec.EXACTLY));
        cancelButton
                .measure(
                        MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((heightSize - (spacing << 1)),
                                MeasureSpec.EXACTLY));
        setMeasuredDimension(widthSize, heightSize);

    }

    /**
     * Non-static inner button whose look depends on buttonType and on the package-visible icon and
     * text fields, which the outer view sets after construction.
     */
    public class BdFloatButton extends BdButton {

        // 1 draws a text button, 0 draws an icon button
        private byte buttonType = 0;
        Bitmap icon;
        String text;
        private Paint textPaint;

        public BdFloatButton(final Context context, byte type) {
            super(context);
            this.buttonType = type;

            // Only text buttons get a paint; onDraw returns early for a text button that has none.
            if (buttonType == 1) {
                textPaint = new Paint();
                textPaint.setAntiAlias(true);
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(UrlUtil.dipToPx(15.0F));
            }
        }

        @Override
        protected void onDraw(final Canvas canvas) {
            super.onDraw(canvas);
            // pressed comes from BdButton. When set, its color replaces the normal background for
            // both types; when not pressed, an icon button paints no background.
            if (pressed) {
                canvas.drawColor(-15105557);
            } else {
                if (buttonType == 1) {
                    canvas.drawColor(-8474041);
                }
            }

            if (buttonType == 0) {
                if (null != icon) {

                    int width = getWidth();
                    int height = getHeight();
                    int iconWidth = icon.getWidth();
                    int iconHeight = icon.getHeight();
                    // Shift binds looser than minus, so these are (width − iconWidth) / 2 and
                    // (height − iconHeight) / 2, which center the icon. A 120 × 90 button with a
                    // 48 px square icon draws it at 36, 21.
                    canvas.drawBitmap(icon, width - iconWidth >> 1, height - iconHeight >> 1,
                            null);
                }
            } else {
                // Missing or empty text leaves only the background drawn.
                if (null == text || TextUtils.isEmpty(text) || null == textPaint) {
                    return;
                }
                float textWidth = textPaint.measureText(text);
                // Centered horizontally from the measured text width. The baseline comes from
                // DrawUtils for the measured height.
                int left = (int) (getWidth() - textWidth) / 2;

                int y = (int) DrawUtils.getCenteredBaseline(getMeasuredHeight(), textPaint);
                canvas.drawText(text, left, y, textPaint);
            }
        }

    }

}

/*
 * A frame container that paints a background chosen from six state images and six action images
 * and turns taps on it into FrameLayoutListener clicks. Construction, drawing, measuring and touch
 * handling follow one flow. Images come from styled attributes, and the action image wins over the
 * state image while the inherited action is not -1. Images without bounds are stretched to the
 * container for one draw. The BdFrameLayout base supplies state, action and setAction, and the
 * overridden onStateChanged and onActionChanged only repaint. A static TouchHelper shared by every
 * instance is handed events when long press handling is on, and onPress flags the gesture so the
 * release sends no click.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.ActionButton;
import unnamed.BaseListener;
import unnamed.FrameLayoutListener;
import unnamed.StyleableAttrs;
import unnamed.TouchHelper;

public class BdAbsFrameLayout extends BdFrameLayout
        implements ActionButton {

    private static final Rect tempBounds = new Rect();

    /**
     * Six slots indexed by state, created on first use.
     */
    private Drawable[] stateDrawables;

    /**
     * Six slots indexed by action; the constructor fills index 0 with the pressed image.
     */
    private Drawable[] actionDrawables;

    /**
     * Shared by every instance and created with the first instance's context.
     */
    private static TouchHelper touchHelper;

    private FrameLayoutListener eventListener;

    private boolean pressEnabled;

    private boolean longPressEnabled;

    /**
     * Set by onPress; makes the next ACTION_UP skip the click, then cleared on up or cancel.
     */
    private boolean pressed;

    public BdAbsFrameLayout(Context context) {
        this(context, null);
    }

    public BdAbsFrameLayout(Context context, AttributeSet attrs) {
        // Short constructors route to the three-argument one so attributes are read once.
        this(context, attrs, 0);
    }

    public BdAbsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A container normally skips onDraw; this enables it so the background image is painted.
        setWillNotDraw(false);

        pressEnabled = true;
        longPressEnabled = false;

        if (touchHelper == null) {
            touchHelper = new TouchHelper(context);
        }

        /* 初始化需要的style设置 */
        final TypedArray ca = context.obtainStyledAttributes(attrs,
                StyleableAttrs.buttonAttrs, defStyle, 0);
        // Attribute index 2 is left out of the state list because it feeds action 0 below; a 0 id
        // leaves the slot empty.
        setStateResource(0, 
                ca.getResourceId(0, 0));
        setStateResource(1,
                ca.getResourceId(1, 0));
        setStateResource(2,
                ca.getResourceId(3, 0));
        setStateResource(3,
                ca.getResourceId(4, 0));
        setStateResource(4,
                ca.getResourceId(5, 0));
        setStateResource(5,
                ca.getResourceId(6, 0));

        setActionResource(0, 
                ca.getResourceId(2, 0));
        if (Build.VERSION.SDK_INT <= 10) {
            ca.recycle();
        }
    }

    /**
     * Falls back from the action image to the state image and returns null when neither slot is
     * filled.
     */
    private Drawable getCurrentDrawable() {
        Drawable result = null;
        /* 检查对应的motionevent的图片是否存在 */
        if (action != -1 
                && actionDrawables != null
                && actionDrawables[action] != null) {
            result = actionDrawables[action];
        } else {
            /* 检查对应状态图片是否存在 */
            if (stateDrawables != null && stateDrawables[state] != null) {
                result = stateDrawables[state];
            }
        }
        return result;
    }

    /**
     * 长按按钮 
     */
    @Override
    public final void onPress(final MotionEvent event) {
        // Long press marker: the next release will not report a click.
        pressed = true;

        if (eventListener != null) {
            FrameLayoutListener listener = eventListener;
        }
    }

    @Override
    public final void onStateChanged() {
        // Repaints so the image for the new state shows.
        invalidate();
    }

    @Override
    public final void onActionChanged() {
        // Repaints so the pressed or released image shows.
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final Drawable d = getCurrentDrawable();
        if (d != null) {

            // With empty bounds the image fills the container for this draw only, e.g. 200x80
            // gives (0, 0, 200, 80), then is emptied again so it follows later size changes.
            if (d.getBounds().isEmpty()) {
                /* 背景区域为空，为当前背景设置绑定区域 */
                d.setBounds(0, 0, getWidth(), getHeight());
                d.draw(canvas);
                d.setBounds(0, 0, 0, 0);
            } else {
                /* 直接绘制 */
                d.draw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
            final int heightMeasureSpec) {
        // The base measurement is kept when there is no image.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final Drawable d = getCurrentDrawable();
        if (d != null) {
            final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);

            final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            // Non-exact specs take the image's minimum size with no padding added, e.g. a 48x48
            // image measures 48x48 under an AT_MOST spec; exact specs keep the spec size.
            final int contentWidth = widthMode != MeasureSpec.EXACTLY ? d
                    .getMinimumWidth() : widthSize;
            final int contentHeight = heightMode != MeasureSpec.EXACTLY ? d
                    .getMinimumHeight() : heightSize;

            setMeasuredDimension(contentWidth, contentHeight);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (pressEnabled) {
            if (longPressEnabled) {
                // Runs before the switch and only while long press handling is enabled.
                touchHelper.handleTouch(event, this);
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN : {
                    /* 按下按钮 */
                    setAction(0);
                }
                    break;
                case MotionEvent.ACTION_UP : {
                    /* 抬起按钮 */
                    final int tempAction = action;
                    setAction(-1);

                    if (tempAction == 0
                            && !pressed
                            && eventListener != null) {
                        eventListener.onFrameLayoutClick(this);
                    }

                    pressed = false;
                }
                    break;
                case MotionEvent.ACTION_MOVE : {
                    /* 移动到抬起区域外，则取消抬起事件 */
                    final int width = getWidth();
                    final int height = getHeight();

                    final float x = event.getX();
                    final float y = event.getY();

                    // Edges count as inside; dragging out clears the action and dragging back
                    // restores it.
                    if (x >= 0 && x <= width && y >= 0 && y <= height) {
                        /* 按钮处于按压状态 */
                        setAction(0);
                    } else {
                        /* 按钮处于抬起状态 */
                        setAction(-1);
                    }
                }
                    break;
                case MotionEvent.ACTION_CANCEL : {
                    setAction(-1);

                    pressed = false;
                }
                    break;
            }
            // Events are consumed only while pressing is enabled.
            return true;
        }

        return false;
    }

    /**
     * 设置点击时背景的绑定区域 
     */
    public void setActionBounds(final int left, final int top, final int right,
            final int bottom) {
        setActionBounds(action, left, top, right, bottom);
    }

    /**
     * 设置点击时背景的绑定区域 
     */
    public void setActionBounds(final int action, final int left,
            final int top, final int right, final int bottom) {
        // Ignored for action -1 or an empty slot; bounds set here make onDraw use them instead of
        // the full size.
        if (action != -1 && actionDrawables != null && actionDrawables[action] != null) {
            actionDrawables[action].setBounds(left, top, right, bottom);
        }
    }

    /**
     * 设置动作对应drawable
     */
    public void setActionDrawable(final int action, final Drawable drawable) {
        if (drawable != null) {
            if (actionDrawables == null) {
                // Six slots; an action outside 0..5 throws ArrayIndexOutOfBoundsException.
                actionDrawables = new Drawable[6];
            }
            this.actionDrawables[action] = drawable;
        }
    }

    /**
     * 设置动作对应resId
     */
    public void setActionResource(final int action, final int resid) {
        if (resid != 0) {
            if (actionDrawables == null) {
                actionDrawables = new Drawable[6];
            }
            this.actionDrawables[action] = getContext().getResources()
                    .getDrawable(resid);
        }
    }

    /**
     * 设置不同点击事件
     */
    @Override
    public void setEventListener(final BaseListener listener) {
        // Must be a FrameLayoutListener, otherwise the cast throws ClassCastException.
        eventListener = (FrameLayoutListener)listener;
    }

    /**
     * 设置是否处理长按
     */
    public void setLongPressEnable(final boolean enabled) {
        longPressEnabled = enabled;
    }

    /**
     * 设置是否处理点击
     */
    public void setPressEnable(final boolean enabled) {
        pressEnabled = enabled;
    }

    /**
     * 设置状态时背景的绑定区域 
     */
    public void setStateBounds(int left, int top, int right, int bottom) {
        setStateBounds(state, left, top, right, bottom);
    }

    /**
     * 设置状态时背景的绑定区域 
     */
    public void setStateBounds(int state, int left, int top, int right,
            int bottom) {
        // An empty slot or missing array leaves everything unchanged.
        if (stateDrawables != null && stateDrawables[state] != null) {
            stateDrawables[state].setBounds(left, top, right, bottom);
        }
    }

    /**
     * 设置状态对应drawable
     */
    public void setStateDrawable(int state, Drawable drawable) {
        if (drawable != null) {
            if (stateDrawables == null) {
                stateDrawables = new Drawable[6];
            }
            this.stateDrawables[state] = drawable;
        }
    }

    /**
     * 设置状态对应resId
     */
    public void setStateResource(int state, int resid) {
        if (resid != 0) {
            if (stateDrawables == null) {
                stateDrawables = new Drawable[6];
            }
            // Loaded with empty bounds, so it is stretched to the container when drawn.
            this.stateDrawables[state] = getContext().getResources()
                    .getDrawable(resid);
        }
    }
}

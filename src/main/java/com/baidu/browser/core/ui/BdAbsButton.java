/*
 * Draws one drawable chosen from per-action and per-state tables, centered in its padded content
 * area, and turns touch gestures into press feedback and click callbacks. Setting a drawable
 * enlarges the content size to that drawable's minimum size if it is bigger. onMeasure adds
 * padding to the content size unless the parent dictates an exact size, then re-centers every
 * drawable. onTouchEvent sets action 0 while a finger is down inside the bounds and -1 otherwise,
 * and getCurrentDrawable prefers the action drawable over the state one. A single static
 * TouchHelper, shared by all instances, is handed events when long press handling is on, and
 * onPress marks the gesture so the next release sends no click.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;

import unnamed.ActionButton;
import unnamed.ButtonClickListener;
import unnamed.TouchHelper;

public class BdAbsButton extends ViewGroup
        implements ActionButton {

    /**
     * Images indexed by state, created with six slots on first use; an empty slot means that state
     * has no image.
     */
    private Drawable[] stateDrawables;

    /**
     * Images indexed by action; they win over state images whenever action is not -1 and the slot
     * is filled.
     */
    private Drawable[] actionDrawables;

    /**
     * Shared by every instance and created with the context of the first instance built; consulted
     * only when long press handling is on.
     */
    private static TouchHelper touchHelper;

    private boolean pressEnabled;

    private boolean longPressEnabled;

    private ButtonClickListener eventListener;

    /**
     * Set by onPress during a gesture; ACTION_UP checks it to skip the click, and both ACTION_UP
     * and ACTION_CANCEL clear it.
     */
    public boolean pressed;

    /* 最小内容宽度，高度 */
    protected int contentWidth;

    /**
     * Grows only through updateMinSize, except that an exact measure spec replaces it with the
     * spec size minus padding.
     */
    protected int contentHeight;

    /**
     * Index into stateDrawables once that array exists, so it must stay within 0..5.
     */
    protected int state;

    protected int action;

    public BdAbsButton(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default; without this call the chosen drawable would never
        // be painted.
        setWillNotDraw(false);

        init(context);
    }

    public BdAbsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);

        init(context);
    }

    public BdAbsButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);

        init(context);
    }

    private void init(Context context) {
        state = 0;
        // -1 means no touch action, so drawing falls back to the state image.
        action = -1;
        pressEnabled = true;
        longPressEnabled = false;

        // Only the first instance creates the helper; later instances reuse it whatever their own
        // context is.
        if (touchHelper == null) {
            touchHelper = new TouchHelper(context);
        }
    }

    private BitmapDrawable loadDrawable(int resId) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getContext()
                .getResources(), BitmapFactory.decodeResource(getContext()
                .getResources(), resId));
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // The target density is the display's densityDpi, so the decoded bitmap is drawn at its
        // natural size on every density.
        bitmapDrawable.setTargetDensity(metrics.densityDpi);
        return bitmapDrawable;
    }

    /**
     * 当前状态 
     */
    public final int getState() {
        return state;
    }

    /**
     * 状态改变 
     */
    public void onStateChanged(final int state) {
        // Only repaints; subclasses can override it to react to the new state as well.
        invalidate();
    }

    /**
     * 状态设定 
     */
    public void setState(final int state) {
        // Equal values skip onStateChanged, so repeated calls cause no redraw.
        if (this.state != state) {
            this.state = state;
            onStateChanged(state);
        }
    }

    /**
     * 设定状态对应图片 
     */
    public void setStateDrawable(final int state, final Drawable drawable) {
        if (drawable != null) {

            if (stateDrawables == null) {
                // Six slots, so a state outside 0..5 throws ArrayIndexOutOfBoundsException.
                stateDrawables = new Drawable[6];
            }
            this.stateDrawables[state] = drawable;

            // Enlarging first matters because centerDrawable uses the updated content size, e.g.
            // content 40x40 and a 20x20 image gives bounds (10, 10, 30, 30); images set earlier
            // are not re-centered until onMeasure runs.
            updateMinSize(drawable);
            centerDrawable(drawable);

            invalidate();
        }
    }

    public void setStateResource(final int state, final int resid) {
        // A resource id of 0 means none and leaves the slot unchanged.
        if (resid != 0) {
            setStateDrawable(state, loadDrawable(resid));
        }
    }

    /**
     * 更新按钮最小宽高
     */
    protected final void updateMinSize(final Drawable d) {
        if (d != null) {
            final int oldcontentWidth = contentWidth;
            final int oldcontentHeight = contentHeight;
            final int minWidth = d.getMinimumWidth();
            final int minHeight = d.getMinimumHeight();

            // The size only grows: a 30x50 image after a 40x40 one gives 40x50, and only a real
            // change triggers requestLayout.
            contentWidth = Math.max(minWidth, contentWidth);
            contentHeight = Math.max(minHeight, contentHeight);

            if (oldcontentWidth != contentWidth
                    || oldcontentHeight != contentHeight) {
                requestLayout();
            }
        }
    }

    /**
     * 长按按钮 
     */
    @Override
    public final void onPress(final MotionEvent event) {
        // Long press path: marks the gesture so the following ACTION_UP sends no click, and tells
        // the listener through onButtonRelease.
        pressed = true;

        if (eventListener != null) {
            eventListener.onButtonRelease(this);
        }
    }

    /**
     * 当前动作 
     */
    public final int getAction() {
        return action;
    }

    /**
     * 设置当前动作 
     */
    public void setAction(final int action) {
        // Same-value calls are ignored, so ACTION_MOVE events inside the bounds do not repaint
        // every time.
        if (this.action != action) {
            this.action = action;
            invalidate();
        }
    }

    /**
     * 设置动作对应drawable
     */
    public void setActionDrawable(final int action, final Drawable drawable) {
        if (drawable != null) {

            if (actionDrawables == null) {
                // Six slots, like the state table; an action outside 0..5 throws
                // ArrayIndexOutOfBoundsException.
                actionDrawables = new Drawable[6];
            }
            actionDrawables[action] = drawable;

            updateMinSize(drawable);
            centerDrawable(drawable);

            invalidate();
        }
    }

    /**
     * 设置动作对应resId
     */
    public void setActionResource(final int action, final int resid) {
        if (resid != 0) {
            setActionDrawable(action, loadDrawable(resid));
        }
    }

    /**
     * 设置不同点击事件
     */
    public void setEventListener(final ButtonClickListener listener) {
        eventListener = listener;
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
     * 使图片居中，不拉伸
     */
    protected void centerDrawable(final Drawable d) {
        if (d != null) {
            final int minWidth = d.getMinimumWidth();
            final int minHeight = d.getMinimumHeight();
            // Shift binds looser than minus, so this is (contentWidth - minWidth) / 2, e.g. (48 -
            // 32) >> 1 = 8; an image larger than the content gets a negative offset and overflows
            // evenly on both sides.
            final int offsetX = contentWidth - minWidth >> 1;
            final int offsetY = contentHeight - minHeight >> 1;

            d.setBounds(offsetX, offsetY, minWidth + offsetX, minHeight
                    + offsetY);
        }
    }

    /**
     * Action image first, then state image, else null, in which case onDraw paints nothing.
     */
    public final Drawable getCurrentDrawable() {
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

    @Override
    protected void onDraw(final Canvas canvas) {
        final Drawable d = getCurrentDrawable();
        if (d != null) {
            // restoreToCount returns the canvas to exactly this level, undoing the translate
            // below.
            final int count = canvas.getSaveCount();
            canvas.save();
            // Bounds from centerDrawable are relative to the content area, so the canvas is
            // shifted by the left and top padding.
            canvas.translate(getPaddingLeft(), getPaddingTop());

            d.draw(canvas);
            canvas.restoreToCount(count);
        }
    }

    /**
     * Empty: children are never positioned, so only the drawable is shown.
     */
    @Override
    public void onLayout(final boolean changed, final int l, final int t,
            final int r, final int b) {
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
            final int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        // Without an exact size the view asks for content plus padding, e.g. 48 + 4 + 4 = 56; the
        // spec size, even an AT_MOST limit, is not used in this branch.
        if (widthMode != MeasureSpec.EXACTLY) {
            /* layout方式不是exactly，按照内容宽高计算 */
            widthSize = contentWidth + paddingLeft + paddingRight;
        } else {
            // An exact size replaces the content width, e.g. 100 - 4 - 4 = 92, which can be
            // smaller than an image.
            contentWidth = widthSize - paddingLeft - paddingRight;
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            /* layout方式不是exactly，按照内容宽高计算 */
            heightSize = contentHeight + paddingTop + paddingBottom;
        } else {
            contentHeight = heightSize - paddingTop - paddingBottom;
        }

        setMeasuredDimension(widthSize, heightSize);

        /* 对所有的背景重新布局 */
        if (stateDrawables != null) {
            // The content size may have changed, so every image is re-centered; null slots are
            // skipped inside centerDrawable.
            for (final Drawable d : stateDrawables) {
                centerDrawable(d);/* 只支持居中 */
            }
        }

        if (actionDrawables != null) {
            for (final Drawable d : actionDrawables) {
                centerDrawable(d);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pressEnabled) {
            if (longPressEnabled) {
                // The helper is handed each event before the switch, and only while long press
                // handling is enabled.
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

                    // A click needs action 0 at release, meaning the finger stayed or came back
                    // inside, and no long press during the gesture.
                    if (tempAction == 0
                            && !pressed
                            && eventListener != null) {
                        eventListener.onButtonClick(this);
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

                    // Edges count as inside; leaving sets -1 so a release outside clicks nothing,
                    // and coming back re-arms the click.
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
        }

        // Returns true even when pressing is disabled, so the view still consumes every event.
        return true;
    }
}

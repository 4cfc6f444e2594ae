/*
 * Holds three bitmaps and a status, and onDraw picks one of the bitmaps. onTouchEvent runs a small
 * state machine over one gesture, with statusBeforePress keeping the status to restore. The
 * pressed look shows from the down event until the finger moves past the touch slop or lifts. For
 * a tap the listener then gets onItemClick; for a drag it gets onItemTouch on each move and
 * onItemSelected at the end. QuickMenu overwrites itemWidth and itemHeight after construction, and
 * onMeasure uses those values.
 */
package com.baidu.browser.quickmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import unnamed.ItemStatus;
import unnamed.MenuItemType;
import unnamed.QuickMenuItemListener;

/**
 * One button of the floating quick menu. It draws the bitmap of its status (normal, pressed, or
 * "unnormal" for a toggled-on entry) and reports to its listener: a tap as a click, a drag as
 * touches on the menu followed by a selection when the finger lifts.
 */
public class Item extends View {
    protected Bitmap normalBitmap;
    protected Bitmap pressBitmap;
    /**
     * Used for the "unnormal" status; when it is null, that status is drawn with pressBitmap.
     */
    protected Bitmap disableBitmap;
    protected MenuItemType itemTag;
    protected QuickMenuItemListener listener;
    protected ItemStatus itemStatus;
    /**
     * The preferred size, taken from the normal bitmap or left at 0 when that bitmap is null.
     * onMeasure honours it only as far as the parent's spec allows.
     */
    protected int itemWidth;
    protected int itemHeight;

    private ItemStatus statusBeforePress;
    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * The platform distance in pixels a finger may move before a gesture counts as a drag;
     * anything below it stays a tap.
     */
    private final int touchSlop;
    /**
     * Alpha 0x60 of 0xFF, about 38% opacity, used to draw a disabled item faded.
     */
    private final Paint dimPaint = new Paint();

    public Item(Context context, Bitmap normal, Bitmap press, Bitmap disable, MenuItemType tag,
            QuickMenuItemListener listener, ItemStatus initStates) {
        super(context);
        this.normalBitmap = normal;
        this.pressBitmap = press;
        this.disableBitmap = disable;
        this.itemTag = tag;
        this.listener = listener;
        this.itemStatus = initStates;
        if (normal != null) {
            itemWidth = normal.getWidth();
            itemHeight = normal.getHeight();
        }
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dimPaint.setAlpha(0x60);
    }

    public MenuItemType getType() {
        return itemTag;
    }

    public ItemStatus getStatus() {
        return itemStatus;
    }

    public void setStatus(ItemStatus status) {
        // The status must not be null because equals is called on it. An unchanged status skips
        // the redraw.
        if (!status.equals(itemStatus)) {
            itemStatus = status;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(itemWidth, widthMeasureSpec),
                resolveSize(itemHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap;
        // Activation, which the menu sets on every optional entry, wins over the status and also
        // shows the pressed bitmap.
        if (itemStatus.equals(ItemStatus.ITEM_STATUS_PRESS) || isActivated()) {
            bitmap = pressBitmap;
        } else if (itemStatus.equals(ItemStatus.ITEM_STATUS_UNNORMAL)) {
            bitmap = disableBitmap != null ? disableBitmap : pressBitmap;
        } else {
            bitmap = normalBitmap;
        }
        if (bitmap != null) {
            // The bitmap is centred by halving the leftover space with a shift: a 120 px view and
            // a 96 px bitmap give an offset of 12. A bitmap bigger than the view gets a negative
            // offset and is cropped evenly on both sides.
            canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) >> 1,
                    (getHeight() - bitmap.getHeight()) >> 1, isEnabled() ? null : dimPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a disabled item lets the touch fall through to the parent.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                // Saving the status lets a later tap, drag or cancel restore it, so a toggled
                // "unnormal" entry stays toggled.
                statusBeforePress = itemStatus;
                setStatus(ItemStatus.ITEM_STATUS_PRESS);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(event.getRawX() - downX) > touchSlop
                        || Math.abs(event.getRawY() - downY) > touchSlop)) {
                    dragging = true;
                    // Once dragging starts, the pressed look is dropped and every further move,
                    // this one included, goes to the listener.
                    setStatus(statusBeforePress);
                }
                if (dragging && listener != null) {
                    listener.onItemTouch(this, event);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (listener != null) {
                        listener.onItemSelected(this);
                    }
                } else {
                    setStatus(statusBeforePress);
                    if (listener != null) {
                        listener.onItemClick(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel restores the look. A drag that was under way is still ended with
                // onItemSelected; a tap is not reported.
                setStatus(statusBeforePress);
                if (dragging) {
                    dragging = false;
                    if (listener != null) {
                        listener.onItemSelected(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

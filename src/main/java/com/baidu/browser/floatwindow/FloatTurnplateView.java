/*
 * Draws a ring of icons around a centre point; the user drags to spin the ring or taps an icon to
 * pick it. initItems builds one TurnplateItem per icon id. Each item holds an angle in degrees
 * (index), a composed bitmap and the icon id (size). updateItemPositions turns the angles into
 * screen coordinates, and onDraw paints from those coordinates. dispatchTouchEvent reports -2 to
 * the listener for a press away from the ring, reports the tapped item's id or -1 on release, and
 * rotates every angle by the finger's angular change while moving. The listener must be set before
 * touches arrive.
 */
package com.baidu.browser.floatwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.browser.inter.BdApplication;
import com.baidu.global.util.ScreenUtil;

import java.util.List;

import unnamed.TurnplateItem;
import unnamed.TurnplateListener;

public class FloatTurnplateView extends View {
    /**
     * Degrees between neighbouring items: 360 divided by the item count using integer division, so
     * 9 items give 40 and 7 items give 51.
     */
    private int angleStep;
    private List iconIds;
    private TurnplateListener turnplateListener;
    private int itemCount = 10;
    private TurnplateItem[] items = null;
    /**
     * -1 means nothing is selected, and -2 is reported for a press outside the ring. Any other
     * value is the icon id of a tapped item, which onDraw compares against each item to enlarge
     * the match.
     */
    private int selectedId = -1;
    private float downX = 0.0f;
    private Rect textRect = new Rect();
    private long downTime = 0;
    private Matrix scaleMatrix = new Matrix();
    private Matrix iconMatrix = new Matrix();
    private Paint textPaint = new Paint();
    /**
     * Ring radius: 94 scaled px. Touch hit-testing and item placement both measure from the centre
     * using this value.
     */
    private int radius = (int) ScreenUtil.getScalePx(getContext(), 94.0f);
    private int centerX = 0;
    /**
     * Defaults to half the screen height; the four-argument constructor replaces it with the given
     * y.
     */
    private int centerY = ScreenUtil.getScreenHeight(getContext()) / 2;
    private int iconOffsetY = (int) ScreenUtil.getScalePx(getContext(), 7.0f);
    private long upTime = 0;
    private Paint iconPaint = new Paint();
    /**
     * The finger's previous angle around the centre, in whole degrees. 0 means there was no
     * previous move, so the next move only records its angle.
     */
    private int lastAngle = 0;
    private Rect measureRect = new Rect();
    private Context context;

    public FloatTurnplateView(Context context) {
        super(context);
        initItems();
    }

    public FloatTurnplateView(Context context, int x, int y, List icons) {
        super(context);
        this.centerX = x;
        this.centerY = y;
        this.context = context;
        this.iconIds = icons;
        initItems();
    }

    public FloatTurnplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initItems();
    }

    public FloatTurnplateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initItems();
    }

    /**
     * Puts each item on the circle: posX and targetX get the x and y of the point at index
     * degrees, and posY and targetY get the x and y of the point halfway from there to the centre.
     * Screen y grows downward, so 90 degrees lies below the centre. For example, centre (0, 400),
     * radius 94 and index 0 give posX 94, targetX 400, posY 47 and targetY 400.
     */
    private void updateItemPositions() {
        for (int i = 0; i < this.itemCount; i++) {
            TurnplateItem item = this.items[i];
            item.posX = this.centerX + ((float) (this.radius * Math.cos((item.index * 3.141592653589793d) / 180.0d)));
            item.targetX = this.centerY + ((float) (this.radius * Math.sin((item.index * 3.141592653589793d) / 180.0d)));
            item.posY = this.centerX + ((item.posX - this.centerX) / 2.0f);
            item.targetY = this.centerY + ((item.targetX - this.centerY) / 2.0f);
        }
    }

    /**
     * iconIds must be non-empty; an empty list makes the division below throw. Only the
     * four-argument constructor sets iconIds; the other constructors get a wheel with no items.
     */
    private void initItems() {
        if (this.iconIds == null) {
            this.itemCount = 0;
            this.items = new TurnplateItem[0];
            return;
        }
        this.itemCount = this.iconIds.size();
        this.iconPaint.setAntiAlias(true);
        this.items = new TurnplateItem[this.itemCount];
        // Integer division, so any remainder of 360 is left as a larger gap after the last item.
        this.angleStep = 360 / this.itemCount;
        int startAngle;
        // A non-zero centre x starts the first item at -108 degrees, otherwise at -32, and each
        // later item is angleStep further on. With 9 items and centre x 0 the angles are -32, 8,
        // 48 and so on up to 288.
        if (this.centerX != 0) {
            startAngle = -108;
        } else {
            startAngle = -32;
        }
        for (int i = 0; i < this.itemCount; i++) {
            TurnplateItem item = new TurnplateItem(this);
            item.index = startAngle;
            startAngle += this.angleStep;
            int iconId = ((Integer) this.iconIds.get(i)).intValue();
            Bitmap icon = BitmapFactory.decodeResource(getResources(), iconId);
            // item background drawable
            Bitmap background = BitmapFactory.decodeResource(getResources(), 2130837672);
            // A mutable ARGB copy of the shared background is needed because drawing onto a
            // decoded resource bitmap directly is not allowed. The icon is centred horizontally
            // and raised by half of iconOffsetY from the vertical centre.
            Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(icon, (result.getWidth() - icon.getWidth()) / 2, ((result.getHeight() - icon.getHeight()) - this.iconOffsetY) / 2, null);
            item.bitmap = result;
            // The icon resource id doubles as the item's identifier. It is the value passed to
            // onItemSelected and the value onDraw compares with selectedId.
            item.size = iconId;
            this.items[i] = item;
        }
        updateItemPositions();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                this.downTime = System.currentTimeMillis();
                this.downX = event.getX();
                float x = event.getX();
                float y = event.getY();
                float distance = (float) Math.sqrt(((x - this.centerX) * (x - this.centerX)) + ((y - this.centerY) * (y - this.centerY)));
                // On a press, a touch farther than radius plus 40 scaled px from the centre, or
                // nearer than 65 scaled px, falls outside the ring and reports -2 at once. A press
                // on the ring only records its time and x for the tap test on release.
                if (distance > this.radius + ScreenUtil.getScalePx(getContext(), 40.0f) || distance < ScreenUtil.getScalePx(getContext(), 65.0f)) {
                    this.selectedId = -2;
                    this.turnplateListener.onItemSelected(this.selectedId);
                    break;
                }
                break;
            case 1:
                this.upTime = System.currentTimeMillis();
                float ex = event.getX();
                float ey = event.getY();
                this.selectedId = -1;
                long timeDiff = this.upTime - this.downTime;
                float sideMove = Math.abs(ex - this.downX);
                // A release counts as a tap on an item only if the finger moved under 20 scaled px
                // sideways since the press, lifted within 32 scaled px of the item's centre, and
                // was down under 150 ms. The first matching item wins; if none matches, -1 is
                // reported. With no items the listener is not called.
                if (this.items != null && this.items.length > 0) {
                    for (TurnplateItem item : this.items) {
                        float distX = (ex - item.posX) * (ex - item.posX);
                        float distY = (ey - item.targetX) * (ey - item.targetX);
                        float touchDistance = (float) Math.sqrt(distX + distY);
                        if (sideMove < ScreenUtil.getScalePx(BdApplication.getContext(), 20.0f) && touchDistance < ScreenUtil.getScalePx(BdApplication.getContext(), 32.0f) && timeDiff < 150) {
                            this.selectedId = item.size;
                            break;
                        }
                    }
                    this.turnplateListener.onItemSelected(this.selectedId);
                }
                // Clearing lastAngle makes the next drag start fresh instead of jumping by the
                // angle between the old and new finger positions.
                this.lastAngle = 0;
                invalidate();
                // falls through; the move handling is skipped because upTime was just set
            case 2:
                long currentTime = System.currentTimeMillis();
                // Move events are ignored for 100 ms after a release.
                if (currentTime - this.upTime >= 100) {
                    float x1 = event.getX();
                    float y1 = event.getY();
                    float distance2 = (float) Math.sqrt((((x1 - this.centerX) * (x1 - this.centerX)) + ((y1 - this.centerY) * (y1 - this.centerY))) * 1.0f);
                    // acos of the cosine gives 0 to 180 degrees, and negating it above the centre
                    // extends the range to -180 to 180. For example, a finger straight above the
                    // centre gives -90.
                    int moveAngle = (int) ((Math.acos((x1 - this.centerX) / distance2) * 180.0d) / 3.141592653589793d);
                    if (y1 < this.centerY) {
                        moveAngle = -moveAngle;
                    }
                    // The first move after a reset only stores its angle. Later moves rotate by
                    // the difference, so going from 30 to 35 degrees turns every item by 5.
                    int angle = this.lastAngle != 0 ? moveAngle - this.lastAngle : 0;
                    this.lastAngle = moveAngle;
                    for (int i = 0; i < this.itemCount; i++) {
                        TurnplateItem item2 = this.items[i];
                        item2.index += angle;
                        // Brings each angle back into 0 to 360. The first move also wraps the
                        // negative starting angles without moving them, for example -108 becomes
                        // 252.
                        if (this.items[i].index > 360) {
                            item2.index -= 360;
                        }
                        if (this.items[i].index < 0) {
                            item2.index += 360;
                        }
                    }
                    updateItemPositions();
                    invalidate();
                    break;
                }
                break;
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Each label's baseline sits 18 px below its bitmap's bottom edge, and each bitmap is
        // centred on (posX, targetX). The selected item's bitmap is drawn through scaleMatrix,
        // scaled by 1.1 about its own centre.
        for (int i = 0; i < this.itemCount; i++) {
            Bitmap bitmap = this.items[i].bitmap;
            float x = this.items[i].posX;
            float y = this.items[i].targetX;
            int size = this.items[i].size;
            String content = this.items[i].label;
            if (bitmap != null) {
                this.textRect.left = (int) x;
                this.textRect.right = (int) x;
                this.textRect.top = 0;
                this.textRect.bottom = 0;
                // Label colour -1 is opaque white.
                this.textPaint.setColor(-1);
                this.textPaint.setTextSize(18.0f);
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                canvas.drawText(content, this.textRect.left + ((this.textRect.width() - this.measureRect.width()) / 2), y + (bitmapHeight / 2) + 18.0f, this.textPaint);
                if (this.selectedId == size) {
                    this.scaleMatrix.postScale(1.1f, 1.1f, bitmapWidth / 2, bitmapHeight / 2);
                    this.scaleMatrix.postTranslate(x - (bitmapWidth / 2), y - (bitmapHeight / 2));
                    canvas.drawBitmap(bitmap, this.scaleMatrix, null);
                } else {
                    canvas.drawBitmap(bitmap, x - (bitmapWidth / 2), y - (bitmapHeight / 2), null);
                }
            }
        }
    }

    public void setOnTurnplateListener(TurnplateListener listener) {
        this.turnplateListener = listener;
    }
}

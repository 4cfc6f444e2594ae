/*
 * Adds two-finger gesture handling on top of BdViewAnimator. dispatchTouchEvent offers every event
 * to onTouchEvent first and passes it to the children only when that returns false. When a second
 * finger lands with both pointers inside the screen bounds, the TouchGestureTracker built with
 * this view decides through startGesture whether to take over. From then on, moves update the
 * span, focus and pressure fields through trackPointers, feed the velocity tracker and drive the
 * tracker; an up or a cancel ends the gesture with the current velocity. A second finger that
 * lands with a pointer outside the bounds only updates the focus until both pointers are inside.
 */
package com.baidu.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import unnamed.EventCenter;
import unnamed.EventListener;
import unnamed.GestureHandler;
import unnamed.GestureTracker;
import unnamed.Logger;
import unnamed.NightModeManager;
import unnamed.TouchGestureTracker;
import unnamed.UrlUtil;

public class BdViewAnimatorGesture extends BdViewAnimator implements
        EventListener {

    private int backgroundColor = Color.rgb(0xaa, 0xaa, 0xaa);

    /**
     * Set once startGesture accepts a gesture. While it is set, every event goes to the
     * intercepted branch of onTouchEvent until resetTracking clears it.
     */
    private boolean intercepted;

    private float startSpanX;

    private float startSpanY;

    /**
     * Cached lengths where -1 marks them as stale. trackPointers resets both, so getSpan and
     * getStartSpan recompute on their next read.
     */
    private float startSpanLength;

    private float focusX;

    private float focusY;

    private float spanX;

    private float spanY;

    private float spanLength;

    /**
     * Holds the current event's pressure; downPressure below holds the summed pressure of both
     * pointers in downEvent, and their ratio gates move handling.
     */
    private float pressure;

    private float downPressure;

    /**
     * Snapshot taken at the second pointer's down, or at the last move that scaled; the start span
     * and down pressure are measured from it.
     */
    private MotionEvent downEvent;

    /**
     * Set to 0 in initGesture, so a pointer counts as outside only at a negative raw coordinate or
     * beyond the screen's pixel width or height.
     */
    private float edgeMargin;

    private VelocityTracker velocityTracker;

    private long eventTimeDelta;

    private MotionEvent previousEvent;

    private GestureTracker gestureStrategy;

    private float prevAngle;

    private float maxX;

    private float maxY;

    /**
     * True when at least one pointer was outside the bounds at the second-finger down. The gesture
     * is then not started and only the focus is updated.
     */
    private boolean gestureTracking;

    // Raw screen X of the second pointer.
    private static float getCenterX(MotionEvent event) {
        // The first pointer's raw X minus its local X is the view's screen offset, which is added
        // to pointer 1's local X. Raw 300, local 280 and pointer 1 at 100 give 120. The event must
        // hold at least two pointers.
        return event.getRawX() - event.getX() + event.getX(1);
    }

    // Raw screen Y of the second pointer.
    private static float getCenterY(MotionEvent event) {
        return event.getRawY() - event.getY() + event.getY(1);
    }

    /**
     * Called on the second-finger down, on every intercepted move and on the final up; downEvent
     * must be non-null and hold two pointers. The previous snapshot is recycled before the new
     * copy replaces it.
     */
    private void trackPointers(MotionEvent event) {
        float remainingX = 0.0F;
        if (this.previousEvent != null) {
            this.previousEvent.recycle();
        }
        this.previousEvent = MotionEvent.obtain(event);
        this.spanLength = -1.0F;
        this.startSpanLength = -1.0F;
        this.prevAngle = -1.0F;
        MotionEvent down = this.downEvent;
        float downX0 = down.getX(0);
        float downY0 = down.getY(0);
        float downX1 = down.getX(1);
        float downY1 = down.getY(1);

        // i stays -1 when two pointers remain, which selects the summed pressure below.
        int i = -1;
        float firstX;
        float firstY;
        float secondX;
        float secondY;
        if (event.getPointerCount() < 2) {
            // One pointer left: pair it with the lifted pointer's down position.
            i = down.getPointerId((event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK)
                    >> MotionEvent.ACTION_POINTER_ID_SHIFT == 0 ? 0 : 1) & 1;
            // The lifted pointer's index picks a pointer id from downEvent, masked to 0 or 1. For
            // 0, the remaining pointer is first and the down position second; for 1, the down
            // position is first and the remaining pointer second.
            secondX = down.getX(i);
            secondY = down.getY(i);
            if (i == 0) {
                firstX = event.getX(0);
                firstY = event.getY(0);
            } else {
                float remainingY;
                if (i == 1) {
                    remainingX = event.getX(0);
                    remainingY = event.getY(0);
                } else {
                    remainingY = 0.0F;
                    secondY = 0.0F;
                    secondX = 0.0F;
                }
                firstX = secondX;
                secondX = remainingX;
                firstY = secondY;
                secondY = remainingY;
            }
        } else {
            firstX = event.getX(0);
            firstY = event.getY(0);
            secondX = event.getX(1);
            secondY = event.getY(1);
        }

        float startDy = downY1 - downY0;
        float dx = secondX - firstX;
        float dy = secondY - firstY;
        this.startSpanX = downX1 - downX0;
        this.startSpanY = startDy;
        this.spanX = dx;
        this.spanY = dy;
        // The focus is the midpoint: pointers at (100,200) and (300,400) give a span of (200,200)
        // and a focus of (200,300).
        this.focusX = dx * 0.5F + firstX;
        this.focusY = firstY + dy * 0.5F;
        this.eventTimeDelta = (event.getEventTime() - down.getEventTime());
        // With one pointer left, only pointer 0's pressure counts, while downPressure always sums
        // two pointers.
        switch (i) {
        case 0:
            this.pressure = event.getPressure(0);
            break;
        case 1:
            this.pressure = event.getPressure(0);
            break;
        default:
            this.pressure = (event.getPressure(0) + event.getPressure(1));
            break;
        }
        this.downPressure = (down.getPressure(0) + down.getPressure(1));
    }

    /**
     * Called from both constructors. Registering for event 1100 lets onEventRecieved run when that
     * event is sent.
     */
    private void initGesture() {
        velocityTracker = VelocityTracker.obtain();
        gestureStrategy = new TouchGestureTracker(this);
        edgeMargin = 0f;
        EventCenter.getInstance().register(this, 1100);
    }

    private float[] computeVelocity() {
        VelocityTracker localVelocityTracker = velocityTracker;
        // Units of 1000 give pixels per second. The pair is returned as {x, y} for endGesture.
        localVelocityTracker.computeCurrentVelocity(1000);
        float f1 = localVelocityTracker.getXVelocity();
        float f2 = localVelocityTracker.getYVelocity();
        float[] arrayOfFloat = new float[2];
        arrayOfFloat[0] = f1;
        arrayOfFloat[1] = f2;
        return arrayOfFloat;
    }

    /**
     * Recycles both snapshots and clears both flags, so the next two-finger down starts fresh.
     * Afterwards downEvent stays null until that down arrives.
     */
    private void resetTracking() {
        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        gestureTracking = false;
        intercepted = false;
    }

    public BdViewAnimatorGesture(Context context) {
        super(context);
        initGesture();
    }

    public BdViewAnimatorGesture(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture();
    }

    public final float getFocusX() {
        return focusX;
    }

    public final float getFocusY() {
        return focusY;
    }

    /**
     * Lazily computes the hypotenuse and caches it until the next trackPointers call; a span of
     * (3,4) gives 5.
     */
    public final float getSpan() {
        if (spanLength == -1)
            spanLength = ((float) FloatMath.sqrt(spanX * spanX + spanY
                    * spanY));
        return spanLength;
    }

    public final float getStartSpan() {
        if (startSpanLength == -1)
            startSpanLength = ((float) FloatMath.sqrt(startSpanX
                    * startSpanX + startSpanY * startSpanY));
        return startSpanLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = true;
        // The children see the event only when onTouchEvent returns false. An
        // IllegalArgumentException from their dispatch is logged and the event still reports
        // handled.
        if (!onTouchEvent(event)) {
            try {
                result = super.dispatchTouchEvent(event);
            } catch (IllegalArgumentException e) {
                Logger.error("yahoo~");
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With one pointer and no accepted gesture, this returns false, so single-finger events go
        // straight to the children.
        boolean interceptEvent = event.getPointerCount() == 2 || intercepted;
        if (interceptEvent) {
            int action = event.getAction();
            boolean handled = true;
            if (!intercepted) {
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        DisplayMetrics metrics = getContext().getResources()
                                .getDisplayMetrics();
                        // The bounds are the screen size in pixels less the margin, and they are
                        // compared with raw coordinates.
                        maxX = metrics.widthPixels - edgeMargin;
                        maxY = metrics.heightPixels - edgeMargin;

                        // resetTracking runs before the new snapshot is taken, so a leftover
                        // downEvent from an unfinished gesture is recycled.
                        resetTracking();
                        downEvent = MotionEvent.obtain(event);
                        eventTimeDelta = 0L;
                        trackPointers(event);

                        // Pointers outside the screen margins are only tracked.
                        float rawX = event.getRawX();
                        float rawY = event.getRawY();
                        float secondRawX = getCenterX(event);
                        float secondRawY = getCenterY(event);
                        boolean firstOutside = rawX < edgeMargin || rawY < edgeMargin
                                || rawX > maxX || rawY > maxY;
                        boolean secondOutside = secondRawX < edgeMargin || secondRawY < edgeMargin
                                || secondRawX > maxX || secondRawY > maxY;
                        // With both pointers outside, the focus is left at -1 as a marker; with
                        // one outside, the focus moves to the other pointer's local position. Each
                        // case sets gestureTracking and returns true, so the children never see
                        // this pointer-down.
                        if (firstOutside && secondOutside) {
                            focusX = -1.0f;
                            focusY = -1.0f;
                            gestureTracking = true;
                            break;
                        }
                        if (firstOutside) {
                            focusX = event.getX(1);
                            focusY = event.getY(1);
                            gestureTracking = true;
                            break;
                        }
                        if (secondOutside) {
                            focusX = event.getX(0);
                            focusY = event.getY(0);
                            gestureTracking = true;
                            break;
                        }

                        intercepted = gestureStrategy.startGesture();
                        if (intercepted) {
                            velocityTracker.clear();
                        }

                        // The event is rewritten to a cancel and false is returned. The children
                        // therefore receive ACTION_CANCEL in place of the pointer-down, whether or
                        // not startGesture took over.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        handled = false;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE:
                        // Checks each move again. Once both pointers are inside the bounds,
                        // tracking ends and the same start-and-cancel step as on the pointer-down
                        // runs.
                        if (gestureTracking) {
                            float rawX = event.getRawX();
                            float rawY = event.getRawY();
                            float secondRawX = getCenterX(event);
                            float secondRawY = getCenterY(event);
                            boolean firstOutside = rawX < edgeMargin || rawY < edgeMargin
                                    || rawX > maxX || rawY > maxY;
                            boolean secondOutside = secondRawX < edgeMargin || secondRawY < edgeMargin
                                    || secondRawX > maxX || secondRawY > maxY;
                            if (firstOutside && secondOutside) {
                                focusX = -1.0f;
                                focusY = -1.0f;
                                break;
                            }
                            if (firstOutside) {
                                focusX = event.getX(1);
                                focusY = event.getY(1);
                                break;
                            }
                            if (secondOutside) {
                                focusX = event.getX(0);
                                focusY = event.getY(0);
                                break;
                            }

                            gestureTracking = false;

                            intercepted = gestureStrategy.startGesture();
                            if (intercepted) {
                                velocityTracker.clear();
                            }

                            event.setAction(MotionEvent.ACTION_CANCEL);
                            handled = false;
                            break;
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // While tracking, the focus moves to the pointer that stays: a lift of
                        // index 0 focuses index 1, and any other index focuses index 0.
                        if (gestureTracking) {
                            int id = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
                            id = id != 0 ? 0 : 1;
                            focusX = event.getX(id);
                            focusY = event.getY(id);
                        }
                        break;

                    default:
                        break;
                }
                return handled == true;
            }

            // A gesture has been accepted from here on, and handled decides whether the event also
            // reaches the children.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    trackPointers(event);

                    UrlUtil.updateView(getContext(), this);

                    velocityTracker.addMovement(event);

                    // Move handling runs only while pressure stays above 47% of the down pressure.
                    // Downs of 0.5 and 0.5 give 1.0, so a move at 0.4 and 0.3 (0.7) passes, while
                    // a single remaining pointer at 0.4 does not.
                    if (pressure / downPressure > 0.47F) {
                        boolean oldIsInProgress = gestureStrategy.isScaling();
                        boolean scaled = gestureStrategy.onTouchMove();
                        boolean newIsInProgress = gestureStrategy.isScaling();

                        // When isScaling flips during this move, the children get a synthetic
                        // ACTION_DOWN, and the event is relabeled as a pointer-down for index 1.
                        // They also receive that pointer-down when scaling has just started,
                        // because handled is then false.
                        if (newIsInProgress != oldIsInProgress) {
                            event.setAction(MotionEvent.ACTION_DOWN);
                            super.dispatchTouchEvent(event);
                            // Pointer down for the second pointer.
                            event.setAction(MotionEvent.ACTION_POINTER_DOWN
                                    | (1 << MotionEvent.ACTION_POINTER_ID_SHIFT));
                        }

                        // While scaling is in progress, handled is false, so dispatchTouchEvent
                        // also passes the event to the children.
                        handled = !newIsInProgress;
                        // After a move that scaled with two pointers still down, downEvent is
                        // replaced by this event. The next start span and down pressure are then
                        // measured from here rather than from the first touch.
                        if (scaled && event.getPointerCount() >= 2) {
                            downEvent.recycle();
                            downEvent = MotionEvent.obtain(event);
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP: {
                    trackPointers(event);
                    // The lifted pointer's index is read from the action: index 0 focuses pointer
                    // 0, and any other index focuses pointer 1.
                    int index = (action & MotionEvent.ACTION_POINTER_ID_MASK)
                            >> MotionEvent.ACTION_POINTER_ID_SHIFT == 0 ? 0 : 1;
                    focusX = event.getX(index);
                    focusY = event.getY(index);
                    // A gesture left in edge-tracking mode was never started, so it is not ended
                    // either. Otherwise, handled reflects whether scaling was active before
                    // endGesture.
                    if (!gestureTracking) {
                        boolean notScaling = !gestureStrategy.isScaling();
                        gestureStrategy.endGesture(computeVelocity());
                        handled = notScaling;
                    }
                    // resetTracking clears intercepted, so the next event goes through the
                    // two-pointer check again.
                    resetTracking();
                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                    if (!gestureTracking) {
                        boolean notScaling = !gestureStrategy.isScaling();
                        gestureStrategy.endGesture(computeVelocity());
                        handled = notScaling;
                    }
                    resetTracking();
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // A pointer lift in mid-gesture is passed to the children only while scaling.
                    // trackPointers is not called here, so the fields keep the last move's values.
                    handled = !gestureStrategy.isScaling();
                    break;

                default:
                    break;
            }
            return handled == true;
        }
        return interceptEvent == true;
    }

    @Override
    public void onEventRecieved(int eventId) {
        // Event 1100 sets the background back to the same gray used at construction.
        switch (eventId) {
            case 1100:
                NightModeManager.getInstance();
                NightModeManager.isNightMode();
                backgroundColor = Color.rgb(0xaa, 0xaa, 0xaa);
                break;
            default:
                break;
        }
    }

    /**
     * initGesture always creates a TouchGestureTracker, so the handler is attached to that
     * tracker.
     */
    public void setDoubleFingerGestureListener(GestureHandler listener) {
        if (gestureStrategy instanceof TouchGestureTracker) {
            TouchGestureTracker tgt = (TouchGestureTracker) gestureStrategy;
            tgt.handler = listener;
        }
    }

}

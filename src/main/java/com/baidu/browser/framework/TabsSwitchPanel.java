/*
 * Lays out a row of tab snapshots for an animated tab switcher and drives three gestures chosen by
 * actionType: swiping sideways between tabs, lifting the focused tab upward to close it, and
 * bringing a new tab down into the row. setTabsAndFocus must run first because it creates the
 * snapshot cache. The caller then picks a mode with setActionOutsideType (plus
 * setCreateActionStartDrawEnv for creation), feeds deltas to the matching drag method and ends
 * with the matching fling method. A drag first shrinks the focused tab from scale 1 toward
 * sideScale and only then moves anything, while a fling queues chained move and scale steps.
 * dispatchDraw computes every tab's rectangle from the shared scroll, scale and offset fields and
 * advances that queue once per frame.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.framework.ui.BdAnimationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.BitmapColorUtils;
import unnamed.BitmapSprite;
import unnamed.BrowserFrame;
import unnamed.NightModeManager;
import unnamed.ScreenshotCapturer;
import unnamed.SwitchPanelState;
import unnamed.TabAnimationState;
import unnamed.TransitionMode;

public class TabsSwitchPanel extends BdAnimationView {
    /**
     * Start colour of the 10-pixel gradient drawn along the top edge in dispatchDraw; it fades to
     * colour 0 going down.
     */
    private static final int SCRIM_COLOR = 855638016;
    /**
     * Static and mutable, so every panel shares it: the scale of each non-focused tab and the
     * scale the focused tab shrinks to before the row scrolls.
     */
    public static float sideScale = 0.6f;
    private Runnable endAction;
    /**
     * True during the opening scale-down phase of a drag; it turns false once the drag passes
     * swipeThreshold (in onCreateDrag, once the create distance does), after which deltas move
     * tabs instead.
     */
    private boolean isBuffering;
    /**
     * True while the lifted tab's neighbours slide into its gap through closingOffsetX.
     */
    private boolean isClosing = false;
    public int viewHeight;
    public int viewWidth;
    /**
     * Float pieces of drag deltas waiting to be applied; a fling arriving while this is non-empty
     * is deferred.
     */
    private ArrayList pendingDeltas = new ArrayList();
    private List tabs;
    /**
     * Drag distance over which the focused tab scales from 1 down to sideScale.
     */
    private float swipeThreshold = 100.0f;
    private int tabGap = 40;
    private int flingVelocity = 1000;
    /**
     * Decides which branch the drag, fling, deferred replay, animation and drawing code take.
     */
    private TabAnimationState actionType = TabAnimationState.UNDEFINED;
    /**
     * SwitchPanelState steps, run head-first; each begins where the previous ends because the
     * fling methods chain start times through startTime.
     */
    private List animQueue = new ArrayList();
    /**
     * State of the nextTab walk, reset at the start of each dispatchDraw.
     */
    private int drawnCount = 0;
    private int nextOffset = 0;
    /**
     * One snapshot sprite per ScreenshotCapturer; null until setTabsAndFocus, and emptied by
     * recycleBitmaps after a fling animation ends.
     */
    private HashMap bitmapCache;
    private float scrollX = 0.0f;
    private float scrollY = 0.0f;
    /**
     * Extra horizontal shift for tabs two or more places right of the focus while a tab is being
     * created.
     */
    private float stackOffsetX;
    private long startTime;
    private float currentScale = 1.0f;
    /**
     * Length in milliseconds of each horizontal fling step; the close and create flings use a
     * fixed 100 instead.
     */
    public long animDuration = 100;
    /**
     * Vertical offset of the arriving tab; -1 means not placed yet, and the next CREATE draw turns
     * it into -stackHeight so the tab starts above the view.
     */
    private float createOffsetY = -1.0f;
    /**
     * A closing tab this close to its fully lifted offset, or an arriving tab this close to its
     * starting offset, is drawn through the tint paint.
     */
    private float dimThreshold = 200.0f;
    private Paint dimPaint;
    private int bgColor;
    private Paint gradientPaint;
    /**
     * Set by onVerticalFling whenever the gesture qualifies as a close, even when the tab then
     * animates back because no neighbour index exists.
     */
    private boolean hasSwipedClose = false;
    private boolean createTriggered = false;
    private int currentIndex;
    /**
     * Drag accumulated during the scale phase; applyOverscroll afterwards pins it at plus or minus
     * swipeThreshold.
     */
    public float dragDistance;
    private float dpUnit = 10.0f;
    /**
     * Index where the new tab appears; that tab is drawn offset by createOffsetY and becomes the
     * focus when creation completes.
     */
    private int createStartIndex = -1;
    /**
     * Total create drag, clamped at 0: up to swipeThreshold it drives the scale, beyond it the new
     * tab's descent.
     */
    private float createDragDistance = 0.0f;
    /**
     * Sign of the drag's first delta, 0 until one arrives.
     */
    private float dragDirection = 0.0f;
    /**
     * Set to 3 when a fling animation starts and to 1 when dispatchDraw finds its queue drained;
     * only 3 is tested.
     */
    private int pendingState = 2;
    /**
     * Marks a fling that came in while deltas were still queued; dispatchDraw drains them and
     * replays it with pendingVelocity, whose index 0 is read as horizontal and 1 as vertical.
     */
    private boolean hasPendingFling;
    private float[] pendingVelocity;
    /**
     * Index the focus moves to when the lifted tab closes; -1 while no close is under way.
     */
    private int closeIndex = -1;
    private float closingOffsetX;
    /**
     * Vertical travel that lifts a tab clear: half of viewHeight times (1 + sideScale) plus two
     * shadow radii, recomputed by every draw and 0 before the first.
     */
    private float stackHeight;

    public TabsSwitchPanel(Context context) {
        this(context, null);
    }

    public TabsSwitchPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabsSwitchPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Longest screen side in dp divided by 50; 1920 px at density 3 gives 640 / 50 = 12.8, the
        // piece size filterDelta splits large steps into.
        this.dpUnit = (Math.max(
                context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels)
                / context.getResources().getDisplayMetrics().density / 50.0f);
        // Shared by both edge gradients; dispatchDraw swaps its shader each frame.
        this.gradientPaint = new Paint();
        this.gradientPaint.setAntiAlias(true);
        NightModeManager.getInstance();
        NightModeManager.isTabletMode();
        this.bgColor = -4210494;
    }

    /**
     * Queues a move from the first argument to the second, despite the names, and hands
     * currentIndex to applyAnim for the completion step; endTime holds a duration, not an instant.
     */
    private void addMoveAnim(float endY, float endX, int currentIndex, long startTime, long endTime) {
        SwitchPanelState anim = this.newAnim();
        anim.mode = TransitionMode.AUTO_TRANSLATE;
        anim.endX = endX;
        anim.endY = endY;
        anim.currentIndex = currentIndex;
        anim.startTime = startTime;
        anim.endTime = endTime;
        this.animQueue.add(anim);
    }

    /**
     * Queues a scale from endY to endX (stored in startY and startX); applyAnim writes it to
     * currentScale in every mode.
     */
    private void addScaleAnim(float endY, float endX, long startTime, long endTime) {
        SwitchPanelState anim = newAnim();
        anim.mode = TransitionMode.AUTO_SCALE;
        anim.startX = endX;
        anim.startY = endY;
        anim.startTime = startTime;
        anim.endTime = endTime;
        this.animQueue.add(anim);
    }

    /**
     * Advances only the head step: once the clock passes start plus duration, the step is applied
     * at exactly its end so progress is exactly 1 and the completion branches in applyAnim fire,
     * then it is dropped and the next chained step takes over on the following frame. Callers must
     * pass a non-empty queue.
     */
    private void runAnimQueue(List queue) {
        SwitchPanelState anim = (SwitchPanelState) queue.get(0);
        long currentTimeMillis;
        if (anim.mode == TransitionMode.MANUALLY) {
            currentTimeMillis = (long) (Math.abs(1 / 0));
        } else {
            currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis >= anim.startTime + anim.endTime) {
                applyAnim(anim, anim.startTime + anim.endTime);
                queue.remove(0);
            } else {
                applyAnim(anim, currentTimeMillis);
            }
        }
    }

    private void applyAnim(SwitchPanelState anim, long time) {
        // Linear progress; start 1000, duration 100 and time 1050 give 0.5.
        float progress = (float) (time - anim.startTime) / (float) anim.endTime;
        if (anim.mode == TransitionMode.AUTO_SCALE) {
            currentScale = anim.startY + progress * (anim.startX - anim.startY);
        } else if (actionType == TabAnimationState.CLOSE) {
            if (this.isClosing) {
                this.closingOffsetX = (anim.endY + progress * (anim.endX - anim.endY));
                if (progress == 1) {
                    this.isClosing = false;
                    this.tabs.remove(this.currentIndex);
                    // Removing the tab shifts later ones down, so a target after it lands one
                    // lower: closing tab 0 toward 1 leaves focus 0, closing tab 2 toward 1 leaves
                    // focus 1.
                    if (this.closeIndex > this.currentIndex) {
                        this.currentIndex = (this.closeIndex - 1);
                    } else {
                        this.currentIndex = this.closeIndex;
                    }
                    this.scrollX = 0.0f;
                    this.scrollY = 0.0f;
                }
            } else {
                this.scrollY = (anim.endY + progress * (anim.endX - anim.endY));
                // A target equal to the focus means the tab is being put back, so no slide starts.
                if (progress == 1 && anim.currentIndex != this.currentIndex) {
                    this.isClosing = true;
                    this.closeIndex = anim.currentIndex;
                }
            }
        } else if (actionType == TabAnimationState.CREATE) {
            this.createOffsetY = (anim.endY + progress * (anim.endX - anim.endY));
            if (progress == 1) {
                // A committed creation carries on as a horizontal switcher focused on the new tab
                // at sideScale; the queued scale step then grows it to 1.
                if (this.createTriggered) {
                    actionType = TabAnimationState.HORIZONTAL;
                    this.currentIndex = this.createStartIndex;
                    this.scrollX = 0.0f;
                    this.createOffsetY = 0.0f;
                    this.currentScale = sideScale;
                } else {
                    // Restores the sentinel so the next draw parks the tab at -stackHeight again.
                    this.createOffsetY = -1.0f;
                }
            }
        } else {
            // Horizontal mode: scrollX slides toward the target, then the target index becomes the
            // focus and the scroll resets.
            this.scrollX = (anim.endY + progress * (anim.endX - anim.endY));
            if (progress == 1) {
                this.currentIndex = anim.currentIndex;
                this.scrollX = 0.0f;
            }
        }
    }

    // Splits large drag steps into dpUnit-sized pieces while buffering, and merges them afterwards.
    private float filterDelta(float delta) {
        float tmp = delta;
        if (!this.isBuffering) {
            // After buffering each call appends its delta and returns the sum of the first two
            // queued entries, so the queue shrinks by one per call: with 10 and 5 queued, a delta
            // of 3 returns 15 and leaves 3.
            if (this.pendingDeltas.size() > 0) {
                this.pendingDeltas.add(delta);
                tmp = (Float) this.pendingDeltas.remove(0) + (Float) this.pendingDeltas.remove(0);
            }
        } else {
            // With dpUnit 10, a delta of 25 queues 10, 10 and 5 (-25 gives -10, -10 and -5, since
            // Java's remainder keeps the sign) and returns the first 10; a smaller delta comes
            // back unchanged when the queue is empty, otherwise the queue head is returned in its
            // place.
            if (Math.abs(delta) > this.dpUnit) {
                float fValue = Math.abs(delta);
                float realDelta = signOf(delta);
                int deltaCount = (int) (fValue / this.dpUnit);
                float pDelta = realDelta * this.dpUnit;
                for (int i = 0; i < deltaCount; i++) {
                    this.pendingDeltas.add(pDelta);
                }
                this.pendingDeltas.add(delta % this.dpUnit);
            }
            if (this.pendingDeltas.size() != 0) {
                tmp = (Float) this.pendingDeltas.remove(0);
            }
        }
        return tmp;
    }

    /**
     * Applies one queued piece now; dispatchDraw keeps draining and then replays the fling.
     */
    private void deferFling(float[] pendingVelocity1) {
        this.hasPendingFling = true;
        this.pendingVelocity = pendingVelocity1;
        continueDeferred();
    }

    /**
     * Moves the part of dragDistance past swipeThreshold into the delta and pins dragDistance at
     * the threshold: with threshold 100, dragDistance 130 and delta 5 the result is 35, and later
     * calls return deltas unchanged.
     */
    private float applyOverscroll(float delta) {
        float result = delta;
        if (Math.abs(this.dragDistance) != this.swipeThreshold) {
            float sign = Math.abs(this.dragDistance) / this.dragDistance;
            float value = Math.abs(this.dragDistance) - this.swipeThreshold;
            this.dragDistance = (sign * this.swipeThreshold);
            result = delta + (sign * value);
        }
        return result;
    }

    /**
     * Frees every cached bitmap and empties both the cache and the inherited animations list, so
     * the next getTabSnapshot captures afresh.
     */
    private void recycleBitmaps() {
        Iterator shIterator = this.bitmapCache.entrySet().iterator();

        while (shIterator.hasNext()) {
            Map.Entry mhm = (Map.Entry) shIterator.next();
            BitmapSprite sh = (BitmapSprite) mhm.getValue();
            if (sh != null) {
                BitmapColorUtils.recycleBitmap(sh.bitmap);
            }
        }

        this.bitmapCache.clear();
        this.animations.clear();
    }

    /**
     * Maps drag distance linearly to the focused tab's scale: with threshold 100 and sideScale
     * 0.6, distance 50 gives 1 - 0.5 * 0.4 = 0.8, and anything past 100 gives 0.6 and ends
     * buffering. A drag that crosses back past its start resets the distance and returns 1.
     */
    private float updateScaleDrag(float delta) {
        float result = 1.0f;
        if (this.dragDirection == 0.0f) {
            this.dragDirection = (delta / Math.abs(delta));
        }
        if (this.dragDirection * (this.dragDistance + delta) < 0.0f) {
            this.dragDistance = 0.0f;
        } else {
            this.dragDistance += delta;
            float length = 1.0f;
            if (Math.abs(this.dragDistance) > this.swipeThreshold) {
                this.isBuffering = false;
            } else {
                length = Math.abs(this.dragDistance / this.swipeThreshold);
            }
            result = 1.0f - length * (1.0f - sideScale);
        }
        return result;
    }

    /**
     * Feeds a zero delta to the active drag handler so filterDelta releases the next queued piece.
     */
    private void continueDeferred() {
        if (actionType == TabAnimationState.HORIZONTAL) {
            onHorizontalDrag(0.0f);
        } else if (actionType == TabAnimationState.CREATE) {
            onCreateDrag(0.0f);
        } else if (actionType == TabAnimationState.CLOSE) {
            onVerticalDrag(0.0f);
        }
    }

    /**
     * Gives 1 for zero and positives, -1 otherwise, including NaN because the test is negated.
     */
    private static float signOf(float number) {
        float result = 1.0f;
        if (!(number >= 0.0f)) {
            result = -1.0f;
        }
        return result;
    }

    // Walks outward from the current tab: 0, -1, +1, -2, +2, ...
    private ScreenshotCapturer nextTab() {
        ScreenshotCapturer ntab = null;
        if (hasNextTab()) {
            int offset = this.nextOffset;
            if (offset == 0) {
                this.nextOffset -= 1;
            } else if (offset < 0) {
                this.nextOffset = -offset;
            } else {
                this.nextOffset = -offset - 1;
            }
            // Indices outside the list are skipped by recursing without counting them: with 3 tabs
            // and focus 0 the offsets 0, -1, 1, -2, 2 yield tabs 0, 1 and 2, and the walk stops.
            int index = this.currentIndex + offset;
            boolean isOk;
            if (index >= 0 && index < this.tabs.size()) {
                this.drawnCount += 1;
                isOk = true;
            } else {
                isOk = false;
            }
            if (isOk) {
                ntab = (ScreenshotCapturer) this.tabs.get(index);
            } else {
                ntab = nextTab();
            }
        }
        return ntab;
    }

    /**
     * The walk ends once as many tabs have been returned as the list holds.
     */
    private boolean hasNextTab() {
        return this.drawnCount < this.tabs.size();
    }

    /**
     * Starts a drag afresh: buffering on, full scale, no scroll, no pending close and no direction
     * yet.
     */
    private void resetDragState() {
        this.isBuffering = true;
        this.dragDistance = 0.0f;
        this.scrollX = 0.0f;
        this.scrollY = 0.0f;
        this.currentScale = 1.0f;
        this.closeIndex = -1;
        this.dragDirection = 0.0f;
    }

    private SwitchPanelState newAnim() {
        return new SwitchPanelState(this);
    }

    /**
     * Scales the rect in place about its centre and returns the same object; 0,0,1000,2000 at 0.6
     * becomes 200,400,800,1600.
     */
    public static Rect scaleRect(Rect inputRect, float inputScale) {
        float inputHeight = (inputRect.bottom - inputRect.top) * inputScale;
        float inputWidth = (inputRect.right - inputRect.left) * inputScale;
        int centerX = inputRect.centerX();
        int centerY = inputRect.centerY();
        int left = (int) (centerX - 0.5F * inputWidth);
        inputRect.left = left;
        inputRect.right = ((int) (left + inputWidth));
        int top = (int) (centerY - 0.5F * inputHeight);
        inputRect.top = top;
        inputRect.bottom = ((int) (top + inputHeight));
        return inputRect;
    }

    /**
     * Captures a tab once and reuses the sprite until recycleBitmaps; a new capture is also added
     * to the inherited animations list. Non-full-page capturers shoot their active view, with web
     * views passing their own capturePicture result, while full-page ones capture themselves.
     */
    public final BitmapSprite getTabSnapshot(ScreenshotCapturer capturer) {
        BitmapSprite tabSh;
        if (this.bitmapCache.containsKey(capturer) && this.bitmapCache.get(capturer) != null) {
            tabSh = (BitmapSprite) this.bitmapCache.get(capturer);
        } else {
            Bitmap sh;
            if (!capturer.fullPage) {
                View contentView = capturer.tabPage.getActiveView();
                if (contentView instanceof BdExploreView) {
                    BdExploreView webView = (BdExploreView) contentView;
                    sh = capturer.capturePicture(webView, capturer.shadowRadius,
                            webView.capturePicture());
                } else {
                    sh = capturer.captureView(contentView, capturer.shadowRadius);
                }
            } else {
                sh = capturer.capture();
            }
            tabSh = new BitmapSprite(sh);
            this.animations.add(tabSh);
            this.bitmapCache.put(capturer, tabSh);
        }
        return tabSh;
    }

    public final void onHorizontalDrag(float delta) {
        float tmp = filterDelta(delta);
        if (this.isBuffering) {
            this.currentScale = updateScaleDrag(tmp);
        } else {
            scrollX = applyOverscroll(tmp) * 2.0f + scrollX;
            // After scaling, the row moves twice the delta and is clamped by tab units: with
            // viewWidth 1000, sideScale 0.6 and tabGap 40 a unit is 640, and with 5 tabs focused
            // on index 1 scrollX stays within -2560 to 1280.
            float tabUnit = this.viewWidth * sideScale + this.tabGap;
            float maxX = (currentIndex + 1) * tabUnit;
            float realX = -(tabUnit * (this.tabs.size() - currentIndex));
            if (!(scrollX < realX)) {
                if (scrollX > maxX) {
                    realX = maxX;
                } else {
                    realX = scrollX;
                }
            }
            this.scrollX = realX;
        }
        invalidate();
    }

    public final void onHorizontalFling(float[] pendingVelocity1) {
        if (this.pendingDeltas.size() > 0) {
            deferFling(pendingVelocity1);
        } else {
            // Marks a fling animation in flight so dispatchDraw runs the end action once the queue
            // drains.
            this.pendingState = 3;
            float tabUnit = this.viewWidth * sideScale + this.tabGap;
            // Rounds the scroll to the nearest whole tab and negates it, since scrolling left
            // reveals higher indices: scrollX -900 with unit 640 gives -1.41, (int)(-1.91) = -1,
            // step 1.
            float pages = scrollX / tabUnit;
            float rounded = Math.abs(pages) + 0.5f;
            int step = -(int) (signOf(pages) * rounded);
            boolean flung = Math.abs(pendingVelocity1[0]) > flingVelocity;
            // A fast fling that moved less than half a tab still steps once: positive dragDistance
            // goes to the previous tab, anything else to the next.
            if (flung && step == 0) {
                if (this.dragDistance > 0.0f) {
                    step = -1;
                } else {
                    step = 1;
                }
            }
            int newIndex = step + this.currentIndex;
            if (newIndex < 0) {
                newIndex = 0;
            } else {
                int size = this.tabs.size();
                if (newIndex > size - 1) {
                    newIndex = this.tabs.size() - 1;
                }
            }

            if (newIndex != currentIndex) {
                // move
                int indexDelta = newIndex - this.currentIndex;
                long duration = this.animDuration;
                this.animQueue.clear();
                this.startTime = System.currentTimeMillis();
                // A tab still shrinking first reaches sideScale, then the row slides to the new
                // index and the tab grows back to 1.
                if (this.isBuffering) {
                    addScaleAnim(this.currentScale, sideScale, this.startTime, duration);
                    this.startTime += duration;
                }
                float targetX = -indexDelta * (this.viewWidth * sideScale + this.tabGap);
                addMoveAnim(this.scrollX, targetX, indexDelta + this.currentIndex, this.startTime, duration);
                this.startTime += duration;
                addScaleAnim(sideScale, 1.0f, this.startTime, duration);
            } else {
                // reset
                this.animQueue.clear();
                // Otherwise the row returns: a still-shrinking tab just regrows, a scrolled row
                // slides back to 0 first.
                this.startTime = System.currentTimeMillis();
                if (this.isBuffering) {
                    addScaleAnim(currentScale, 1.0f, startTime, 100);
                } else {
                    addMoveAnim(scrollX, 0.0f, currentIndex, startTime, 100);
                    startTime = startTime + 100;
                    addScaleAnim(sideScale, 1.0f, startTime, 100);
                }
            }
            // Applies the first frame now; dispatchDraw runs the rest.
            runAnimQueue(this.animQueue);
            invalidate();
        }
    }

    public final boolean hasSwipedClose() {
        return this.hasSwipedClose;
    }

    public final void onVerticalDrag(float delta) {
        float filtered = filterDelta(delta);
        if (this.isBuffering) {
            this.currentScale = updateScaleDrag(filtered);
        } else {
            // After scaling, the focused tab follows twice the delta and can never sit below its
            // resting place.
            this.scrollY = applyOverscroll(filtered) * 2.0f + this.scrollY;
            if (this.scrollY > 0.0f) {
                this.scrollY = 0.0f;
            }
        }
        invalidate();
    }

    public final void onVerticalFling(float[] pendingVelocity1) {
        float targetOffset;
        int index;
        if (this.pendingDeltas.size() > 0) {
            deferFling(pendingVelocity1);
        } else {
            this.pendingState = 3;
            // A close qualifies when the tab rose past half its scaled height or was flung upward
            // fast: with viewHeight 2000 and sideScale 0.6 half is 600, so scrollY -700 qualifies.
            boolean swipedFar = Math.abs(this.scrollY / (0.5 * (viewHeight * sideScale))) > 1.0;
            boolean flungUp = pendingVelocity1[1] < -flingVelocity;
            int indexDelta;
            if (swipedFar || flungUp) {
                this.hasSwipedClose = true;
                // Focus passes to the left neighbour, or to the right one when tab 0 closes; with
                // a single tab index 1 is out of range and the tab returns.
                if (this.currentIndex == 0) {
                    indexDelta = 1;
                } else {
                    indexDelta = -1;
                }
            } else {
                indexDelta = 0;
            }
            boolean inRange;
            index = this.currentIndex + indexDelta;
            if ((index >= 0) && (index < this.tabs.size())) {
                inRange = true;
            } else {
                inRange = false;
            }
            if (inRange && (swipedFar || flungUp)) {
                this.animQueue.clear();
                this.startTime = System.currentTimeMillis();
                // Steps: finish shrinking if needed, lift to -stackHeight, slide neighbours one
                // tab unit, grow the new focus.
                if (this.isBuffering) {
                    addScaleAnim(this.currentScale, sideScale, this.startTime, 100);
                    this.startTime += 100;
                }
                targetOffset = -stackHeight;
                addMoveAnim(this.scrollY, targetOffset, this.currentIndex + indexDelta, this.startTime, 100);
                this.startTime += 100;
                targetOffset = -indexDelta * (viewWidth * sideScale + tabGap);
                addMoveAnim(0.0f, targetOffset, this.currentIndex + indexDelta, this.startTime, 100);
                this.startTime += 100;
                addScaleAnim(sideScale, 1.0f, this.startTime, 100);
            } else {
                // Not a close: regrow a shrinking tab, or drop the lifted tab back to 0 and then
                // regrow.
                this.animQueue.clear();
                this.startTime = System.currentTimeMillis();
                if (this.isBuffering) {
                    addScaleAnim(this.currentScale, 1.0f, this.startTime, 100);
                } else {
                    addMoveAnim(this.scrollY, 0.0f, this.currentIndex, this.startTime, 100);
                    this.startTime += 100;
                    addScaleAnim(sideScale, 1.0f, this.startTime, 100);
                }
            }
            runAnimQueue(this.animQueue);
            invalidate();
        }
    }

    public final boolean isCreateTriggered() {
        return this.createTriggered;
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }

    public final void onCreateDrag(float dis) {
        dis = filterDelta(dis);
        // Falling back below the threshold after passing it restores the sentinel, so the new tab
        // restarts above the view.
        if ((this.createDragDistance > this.swipeThreshold)
                && (this.createDragDistance + dis < this.swipeThreshold)) {
            this.createOffsetY = -1.0f;
        }
        // Keeps the total create distance from going below 0.
        if (this.createDragDistance + dis < 0.0f) {
            dis = 0.0f - this.createDragDistance;
        }
        this.createDragDistance += dis;
        if (this.createDragDistance > this.swipeThreshold) {
            this.currentScale = sideScale;
            this.createOffsetY = dis * 2.0f + this.createOffsetY;
            if (this.createOffsetY > 0.0f) {
                this.createOffsetY = 0.0f;
            }
            // Once the new tab is fully down and stackHeight is known, the distance is reset to
            // half the stack height past the threshold.
            if ((this.createOffsetY == 0.0f) && (this.stackHeight != 0.0f)) {
                this.createDragDistance = (this.stackHeight * 0.5f + this.swipeThreshold);
            }
            this.isBuffering = false;
        } else {
            // Before the threshold the scale is linear: distance 50 of 100 with sideScale 0.6
            // gives 0.8.
            this.currentScale = (1.0f - this.createDragDistance / this.swipeThreshold * (1.0f - sideScale));
        }
        invalidate();
    }

    public final void onCreateFling(float[] pendingVelocity) {
        if (this.pendingDeltas.size() > 0) {
            deferFling(pendingVelocity);
            return;
        }
        this.pendingState = 3;
        boolean scrollUp = false;
        boolean flung = false;
        boolean withinLimit;

        // The new tab counts as placed once it has come down more than half of stackHeight:
        // stackHeight 1640 and createOffsetY -600 give 1040 / 820, about 1.27.
        if ((this.stackHeight - -this.createOffsetY) / (0.5 * this.stackHeight) > 1.0) {
            scrollUp = true;
        }
        if (pendingVelocity[1] > this.flingVelocity) {
            flung = true;
        }
        // More than 20 tabs blocks creation.
        if (this.tabs.size() > 20) {
            withinLimit = false;
        } else {
            withinLimit = true;
        }

        this.animQueue.clear();
        this.startTime = System.currentTimeMillis();
        // Commit: finish shrinking, bring the new tab to offset 0, grow it to 1, and let applyAnim
        // switch to horizontal mode at the end.
        if (withinLimit && (scrollUp || flung)) {
            int currentIndex = this.currentIndex;
            if (this.currentScale > sideScale) {
                addScaleAnim(this.currentScale, sideScale, this.startTime, 100);
                this.startTime += 100;
            }
            addMoveAnim(createOffsetY, 0.0f, (this.currentIndex + currentIndex), this.startTime, 100);
            this.startTime += 100;
            addScaleAnim(sideScale, 1.0F, this.startTime, 100);
            this.createTriggered = true;
        } else {
            // The new tab slides back up only when the focused tab reached sideScale.
            if (this.currentScale == sideScale) {
                addMoveAnim(this.createOffsetY, -this.stackHeight, this.currentIndex, this.startTime,
                        100);
                this.startTime += 100;
            }
            addScaleAnim(this.currentScale, 1.0F, this.startTime, 100);
        }
        // A qualifying gesture refused by the tab limit calls canOpenMoreTabs(true) on the frame.
        if (!withinLimit && (scrollUp || flung)) {
            BrowserFrame.instance.canOpenMoreTabs(true);
        }
        runAnimQueue(this.animQueue);
        invalidate();
    }

    public final int getCloseIndex() {
        return closeIndex;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(this.bgColor);
        // Restarts the nearest-first tab walk for this frame.
        this.nextOffset = 0;
        this.drawnCount = 0;
        Rect clip = canvas.getClipBounds();

        while (hasNextTab()) {
            ScreenshotCapturer capturer1 = nextTab();
            Rect tabRect;
            if (actionType == TabAnimationState.CREATE) {
                Rect rect2 = canvas.getClipBounds();
                int width = rect2.width();
                int height = rect2.height();
                this.viewWidth = width;
                this.viewHeight = height;
                // viewHeight 2000, sideScale 0.6 and shadow 20 give 1600 + 40 = 1640.
                this.stackHeight = this.viewHeight * (1.0f + sideScale) * 0.5f + capturer1.shadowRadius * 2;
                if (this.createOffsetY == -1.0f) {
                    this.createOffsetY = -this.stackHeight;
                }
                int indexOffset = this.tabs.indexOf(capturer1) - this.currentIndex;
                if (indexOffset == 0) {
                    tabRect = scaleRect(rect2, currentScale);
                    tabRect.offset(0, (int) this.scrollY);
                    // Shrink progress, 0 at full size and 1 at sideScale; while shrinking, the row
                    // moves left by up to half a tab unit.
                    float s = (1.0f - this.currentScale) / (1.0f - sideScale);
                    if (s < 1.0f) {
                        this.scrollX = -(width * sideScale + this.tabGap) * s * 0.5f;
                        this.stackOffsetX = -(width * sideScale + this.tabGap);
                    } else {
                        this.scrollX = -(width * sideScale + this.tabGap) * s * 0.5f;
                        // At full shrink stackRatio falls from 1, with the new tab at
                        // -stackHeight, to 0 once its offset passes -(height * sideScale + 2 *
                        // shadow); scrollX then goes from minus half to minus one tab unit, while
                        // tabs two or more places right lose their one-unit leftward shift,
                        // opening a gap.
                        float overlap = -height * sideScale - this.createOffsetY - capturer1.shadowRadius * 2;
                        float stackRatio;
                        if (overlap < 0.0f) {
                            stackRatio = 0.0f;
                        } else {
                            stackRatio = (float) (overlap / (0.5 * (1.0f - sideScale) * height));
                        }
                        this.stackOffsetX = -(width * sideScale + this.tabGap) * stackRatio;
                        float scaledShift = -(width * sideScale + this.tabGap) * s * 0.5f;
                        this.scrollX = (1.0f - stackRatio) * -(width * sideScale + this.tabGap) * 0.5f + scaledShift;
                    }
                } else {
                    // Neighbours sit whole tab units away and are pushed outward by half the
                    // focused tab's extra width: width 1000 at scale 0.8 pushes them 100 px.
                    tabRect = scaleRect(rect2, sideScale);
                    int offX = (int) (indexOffset * (this.tabGap + width * sideScale));
                    int stepDist = (int) (0.5 * (width * (this.currentScale - sideScale)));
                    if (indexOffset <= 0) {
                        stepDist = -stepDist;
                    }
                    tabRect.offset(stepDist + offX, 0);
                    if (currentIndex + indexOffset == createStartIndex) {
                        tabRect.offset(0, (int) this.createOffsetY);
                    }
                    if (indexOffset > 1) {
                        tabRect.offset((int) this.stackOffsetX, 0);
                    }
                }
                tabRect.offset((int) this.scrollX, 0);
                // At full shrink the tab right of the focus is redrawn centred at sideScale, moved
                // only vertically, replacing the rect built above.
                if (currentScale == sideScale && indexOffset == 1) {
                    tabRect = scaleRect(canvas.getClipBounds(), currentScale);
                    tabRect.offset(0, (int) this.createOffsetY);
                }
            } else {
                Rect rect2 = canvas.getClipBounds();
                int width = rect2.width();
                int height = rect2.height();
                this.viewWidth = width;
                this.viewHeight = height;
                this.stackHeight = this.viewHeight * (1.0f + sideScale) * 0.5f + capturer1.shadowRadius * 2;
                int indexOffset = this.tabs.indexOf(capturer1) - this.currentIndex;
                if (indexOffset == 0) {
                    tabRect = scaleRect(rect2, currentScale);
                    tabRect.offset(0, (int) this.scrollY);
                } else {
                    tabRect = scaleRect(rect2, sideScale);
                    int offX2 = (int) (indexOffset * (this.tabGap + width * sideScale));
                    int stepDist = (int) (0.5 * (width * (this.currentScale - sideScale)));
                    if (indexOffset <= 0) {
                        stepDist = -stepDist;
                    }
                    tabRect.offset(stepDist + offX2, 0);
                    // During the slide, tabs from closeIndex outward on the side away from the
                    // focus shift by closingOffsetX: focus 2 closing toward 1 slides tabs 0 and 1
                    // right into the gap.
                    if (this.isClosing && (
                            this.closeIndex < this.currentIndex
                                && this.currentIndex + indexOffset <= this.closeIndex
                                || this.closeIndex > this.currentIndex
                                && this.currentIndex + indexOffset >= this.closeIndex)) {
                        tabRect.offset((int) this.closingOffsetX, 0);
                    }
                }
                tabRect.offset((int) this.scrollX, 0);
            }
            // The rect grows by the shadow radius on every side before the visibility test.
            int shadow = capturer1.shadowRadius;
            tabRect.left -= shadow;
            tabRect.top -= shadow;
            tabRect.right += shadow;
            tabRect.bottom = shadow + tabRect.bottom;
            int visibleLeft = tabRect.left > clip.left ? tabRect.left : clip.left;
            int visibleRight = tabRect.right < clip.right ? tabRect.right : clip.right;
            int visibleTop = tabRect.top > clip.top ? tabRect.top : clip.top;
            int visibleBottom = tabRect.bottom < clip.bottom ? tabRect.bottom : clip.bottom;
            // Off-screen tabs have their sprite hidden; getTabSnapshot still captures them the
            // first time.
            if (!(visibleRight > visibleLeft && visibleBottom > visibleTop)) {
                BitmapSprite sprite = getTabSnapshot(capturer1);
                if (sprite != null) {
                    sprite.visible = false;
                }
                continue;
            }
            BitmapSprite sprite = getTabSnapshot(capturer1);
            if (sprite != null && sprite.bitmap != null) {
                sprite.visible = true;
                Paint paint1 = null;
                boolean dim;
                if (actionType == TabAnimationState.CLOSE
                        && this.tabs.get(this.currentIndex) == capturer1) {
                    // The closing tab dims as its remaining lift, stackHeight plus scrollY, falls
                    // below dimThreshold: 1640 and -1540 leave 100, so ratio 0.5 goes to
                    // applyTintFilter; the arriving tab right of the focus dims likewise while
                    // near its starting offset.
                    dim = this.stackHeight - -this.scrollY < this.dimThreshold;
                } else if (actionType == TabAnimationState.CREATE
                        && this.tabs.get(this.currentIndex + 1) == capturer1) {
                    dim = this.stackHeight - -this.createOffsetY < this.dimThreshold;
                } else {
                    dim = false;
                }
                if (dim) {
                    int color = this.bgColor;
                    if (actionType == TabAnimationState.CLOSE && this.tabs.get(this.currentIndex) == capturer1) {
                        float distance = this.stackHeight - -this.scrollY;
                        if (distance < this.dimThreshold) {
                            this.dimPaint = BitmapColorUtils.applyTintFilter(Math.abs(distance / this.dimThreshold),
                                    color, this.dimPaint);
                        }
                    } else if (actionType == TabAnimationState.CREATE
                            && this.tabs.get(this.currentIndex + 1) == capturer1) {
                        float distance = this.stackHeight - -this.createOffsetY;
                        if (distance < this.dimThreshold) {
                            this.dimPaint = BitmapColorUtils.applyTintFilter(Math.abs(distance / this.dimThreshold),
                                    color, this.dimPaint);
                        }
                    }
                    paint1 = this.dimPaint;
                }
                // Fit the bitmap's aspect ratio into the rect, centred vertically.
                float fittedHeight = (float) (tabRect.right - tabRect.left) / sprite.bitmap.getWidth()
                        * sprite.bitmap.getHeight();
                // A 640x1240 rect holding a 600x900 bitmap fits 960 px of height, an inset of 140
                // at top and bottom.
                float inset = (tabRect.bottom - tabRect.top - fittedHeight) / 2.0f;
                tabRect.top = (int) (tabRect.top + inset);
                tabRect.bottom = (int) (tabRect.bottom - inset);
                sprite.rect = tabRect;
                // The paint stays null unless the tab is dimmed.
                sprite.paint = paint1;
            }
        }

        // Sprites are set up before super.dispatchDraw; 10-pixel gradients along the top and
        // bottom edges are then drawn over.
        super.dispatchDraw(canvas);
        LinearGradient gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 10.0f, SCRIM_COLOR, 0,
                Shader.TileMode.CLAMP);
        this.gradientPaint.setShader(gradient);
        canvas.drawRect(0.0f, 0.0f, getMeasuredWidth(), 10.0f, gradientPaint);
        LinearGradient gradient1 = new LinearGradient(0.0f, getMeasuredHeight() - 10, 0.0f, getMeasuredHeight(), 0,
                1711276032, Shader.TileMode.CLAMP);
        this.gradientPaint.setShader(gradient1);
        canvas.drawRect(0.0f, getMeasuredHeight() - 10, getMeasuredWidth(), getMeasuredHeight(), gradientPaint);
        // A non-empty queue advances one step and requests another frame.
        boolean halted = (this.animQueue != null) && (this.animQueue.size() != 0);
        if (halted) {
            runAnimQueue(this.animQueue);
            invalidate();
        }
        // When a fling's queue has drained, the end action runs once and is cleared, then every
        // snapshot is freed.
        boolean done = (this.pendingState == 3) && (
                this.animQueue != null) && (this.animQueue.size() == 0);
        if (done) {
            invalidate();
            this.pendingState = 1;
            if (this.endAction != null) {
                this.endAction.run();
                this.endAction = null;
            }
            recycleBitmaps();
        }
        // A deferred fling keeps draining queued pieces one per frame, then replays with the
        // stored velocity.
        if (this.hasPendingFling) {
            boolean pending = (this.pendingDeltas != null) && (this.pendingDeltas.size() > 0);
            if (pending) {
                continueDeferred();
            } else {
                this.hasPendingFling = false;
                if (actionType == TabAnimationState.HORIZONTAL) {
                    onHorizontalFling(this.pendingVelocity);
                } else if (actionType == TabAnimationState.CREATE) {
                    onCreateFling(this.pendingVelocity);
                } else if (actionType == TabAnimationState.CLOSE) {
                    onVerticalFling(this.pendingVelocity);
                }
            }
        }
    }

    /**
     * Takes effect on the next drag, fling or draw.
     */
    public void setActionOutsideType(TabAnimationState type) {
        this.actionType = type;
    }

    /**
     * The tab at startIndex will arrive from above; the next draw sets its start offset.
     */
    public void setCreateActionStartDrawEnv(int startIndex) {
        resetDragState();
        this.createStartIndex = startIndex;
        this.createOffsetY = -1.0f;
        this.createDragDistance = 0.0f;
        this.createTriggered = false;
    }

    /**
     * Runs once when the next fling animation ends, before bitmaps are recycled.
     */
    public void setDoInEnd(Runnable runnable) {
        this.endAction = runnable;
    }

    /**
     * The list is kept as given, so removing a closed tab changes the caller's list as well;
     * focusIndex must be a valid index, and that tab is captured at once.
     */
    public void setTabsAndFocus(List tabList, int focusIndex) {
        resetDragState();
        if (this.bitmapCache == null) {
            this.bitmapCache = new HashMap();
        } else {
            this.bitmapCache.clear();
            this.animations.clear();
        }
        this.tabs = tabList;
        this.currentIndex = focusIndex;
        getTabSnapshot((ScreenshotCapturer) this.tabs.get(focusIndex));
    }
}

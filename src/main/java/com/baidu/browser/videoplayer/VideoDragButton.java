/*
 * Turns horizontal finger movement over this button into drag callbacks. A down event resets the
 * tracking state. The first three move events only follow the finger; the fourth starts a drag,
 * calling onDragStart and sending a statistics event once. From then on every move reports the
 * whole-pixel change in x since the previous event. Up or cancel calls onDragEnd only if a drag
 * had begun.
 */
package com.baidu.browser.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.DragListener;
import unnamed.StatisticsManager;

public class VideoDragButton extends VideoImageView {

    private float lastX;

    private float currentX;

    private boolean isDragging;

    private DragListener dragListener;

    private int moveCount = 0;

    public VideoDragButton(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        String msg = "jdoe drag button dispatchTouchEvent action = "
                + ev.getAction() + " mPreDragCount = " + moveCount;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = currentX = ev.getX();
                isDragging = false;
                moveCount = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = ev.getX();
                moveCount++;
                if (!isDragging) {
                    // 移动次数达到阈值后才开始拖动
                    if (moveCount < 4) {
                        // Moving lastX along during the threshold means the first reported offset
                        // covers only the fourth move, not the distance travelled since the down
                        // event.
                        lastX = currentX;
                        break;
                    }
                    isDragging = true;
                    if (dragListener != null) {
                        dragListener.onDragStart();
                    }
                    StatisticsManager.getInstance().sendStatistics("510104", new String[0]);
                }
                // The cast truncates toward zero and lastX still advances, so fractions are
                // dropped on every event: x going from 10.0 to 13.7 reports 3.
                int offset = (int)(currentX - lastX);
                if (dragListener != null) {
                    dragListener.onDrag(offset);
                }
                lastX = currentX;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    lastX = currentX = ev.getX();
                    isDragging = false;
                    if (dragListener != null) {
                        dragListener.onDragEnd();
                    }
                }
                break;
            default:
                break;
        }
        // Every action is consumed, so this view keeps receiving the gesture even when it never
        // becomes a drag.
        return true;
    }

    public void setOnDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }
}

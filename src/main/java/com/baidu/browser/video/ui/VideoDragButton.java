/*
 * Image button that turns horizontal finger drags into x offsets for a PlayerCallback. The fourth
 * move after a press starts a drag, which calls onPlay and sends one statistics event. Each later
 * move reports the x change since the previous event through onStatusChanged. Lifting or
 * cancelling during a drag calls onPause.
 */
package com.baidu.browser.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.PlayerCallback;
import unnamed.StatisticsManager;

public class VideoDragButton extends VideoImageView {

    private float startX;

    private float currentX;

    private int moveCount = 0;

    private boolean isDragging;
    
    private PlayerCallback dragListener;

    public VideoDragButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Never calls super and returns true for every event, so this view keeps the whole gesture and
     * its own onTouchEvent and click handling do not run.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        String message = "jdoe drag button dispatchTouchEvent action = "
                + event.getAction() + " mPreDragCount = "
                + moveCount;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentX = startX = event.getX();
                isDragging = false;
                moveCount = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                moveCount++;
                // dragging starts only after a few move events
                if (!isDragging && moveCount >= 4) {
                    isDragging = true;
                    if (dragListener != null) {
                        dragListener.onPlay();
                    }
                    StatisticsManager statisticsManager = StatisticsManager.getInstance();
                    statisticsManager.sendStatistics("510104", new String[0]);
                }
                if (isDragging) {
                    // The offset is per event: x 100 then 112 reports 12. The first drag offset is
                    // measured from the move just before it.
                    int offset = (int) (currentX - startX);
                    if (dragListener != null) {
                        dragListener.onStatusChanged(offset);
                    }
                }
                // The anchor moves on every move, also before the drag starts.
                startX = currentX;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A release without a drag does nothing, so onPause follows only an onPlay.
                if (isDragging) {
                    currentX = startX = event.getX();
                    isDragging = false;
                    if (dragListener != null) {
                        dragListener.onPause();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
    
    public void setOnDragListener(PlayerCallback listener) {
        this.dragListener = listener;
    }
}

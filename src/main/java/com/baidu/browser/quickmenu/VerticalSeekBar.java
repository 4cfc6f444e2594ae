/*
 * A vertical slider whose progress runs from 0 at bottomBound to maxProgress at topBound. Progress
 * changes either in steps through moveProgress or by dragging. Drags report to a PagerListener:
 * onPageSelected on press, onViewMoved on each move, and onReset on release or cancel. The view's
 * height is the viewHeight field rather than the parent's height constraint.
 */
package com.baidu.browser.quickmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import unnamed.PagerListener;

public class VerticalSeekBar extends View
{

    private int viewHeight; // 控件本身的长度
    /**
     * Y coordinate of the thumb's centre. It is also the boundary where the two track halves meet.
     */
    private float yCenter;
    /**
     * topBound and bottomBound clamp the thumb during both stepping and dragging.
     */
    private float topBound;
    private float bottomBound;
    private int progress; // 进度值
    private int maxProgress; // 进度最大值
    private Paint upperTrackPaint; // 轨迹的上半部画笔
    private Paint lowerTrackPaint; // 轨迹的下半部画笔
    private PagerListener seekListener; // 拖拽事件监听器
    private Bitmap thumbBitmap; // 滑块

    public VerticalSeekBar(Context context)
    {
        super(context);
    }

    /**
     * Clamps progress + pro into 0..maxProgress, then places the thumb. The ends snap to the
     * bounds, and values between map linearly from the bottom of the view. It redraws but does not
     * notify seekListener.
     */
    public final void moveProgress(int pro)
    {
        if (progress + pro >= maxProgress)
        {
            progress = maxProgress;
        }
        else if (progress + pro <= 0)
        {
            progress = 0;
        }
        else
        {
            progress = progress + pro;
        }

        if (progress >= maxProgress)
        {
            yCenter = topBound;
        }
        else if (progress <= 0)
        {
            yCenter = bottomBound;
        }
        else
        {
            // The float cast keeps the ratio from truncating to 0. With viewHeight 200,
            // maxProgress 10 and progress 3: 200 - 0.3 * 200 = 140.
            yCenter = viewHeight - progress / (float) maxProgress * viewHeight;
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        String temp = "getHeight() = " + getHeight() + " yCenter = " + yCenter;
        // Subtraction binds tighter than the shift, so the track is 4 px wide and centred. A 20 px
        // view gives left 8 and right 12. The lower half runs from the thumb to the bottom, and
        // the upper half from the top to the thumb.
        Rect lower = new Rect(getWidth() - 4 >> 1, (int) yCenter, getWidth() + 4 >> 1, getHeight());
        canvas.drawRect(lower, lowerTrackPaint);

        Rect upper = new Rect(getWidth() - 4 >> 1, 0, getWidth() + 4 >> 1, (int) yCenter);
        canvas.drawRect(upper, upperTrackPaint);

        // Centres the thumb bitmap horizontally and on yCenter vertically.
        canvas.drawBitmap(thumbBitmap, getWidth() - thumbBitmap.getWidth() >> 1, yCenter
                - (thumbBitmap.getHeight() >> 1), null);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Takes the width from the parent's spec but always reports viewHeight as the height.
        setMeasuredDimension( MeasureSpec.getSize(widthMeasureSpec), viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {

            case MotionEvent.ACTION_DOWN:
            {
                // 按下时触发的事件，对应每次touch事件系列的第一个事件
                if (seekListener != null)
                {
                    seekListener.onPageSelected(progress);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE:
            {
                float yMove = event.getY();
                // Clamps the finger's y into the bounds so the thumb cannot leave the track.
                if (yMove >= bottomBound)
                {
                    yCenter = bottomBound;
                }
                else if (yMove <= topBound)
                {
                    yCenter = topBound;
                }
                else
                {
                    yCenter = yMove;
                }

                if (yCenter >= bottomBound)
                {
                    progress = 0;
                }
                else if (yCenter <= topBound)
                {
                    progress = maxProgress;
                }
                else
                {
                    // Inverse of the mapping in moveProgress. yCenter 140 with viewHeight 200 and
                    // maxProgress 10 gives 10 - (int)(10 * 0.7) = 3.
                    progress = maxProgress - (int) (maxProgress * (yCenter / viewHeight));
                    String temp = "yCenter = " + yCenter + " progress = " + progress + " height = " + viewHeight;
                }

                if (seekListener != null)
                {
                    seekListener.onViewMoved(this, progress, maxProgress);
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            {
                if (seekListener != null)
                {
                    seekListener.onReset();
                }
                break;
            }

            default:
                break;
        }
        // Redraws after every event so the thumb follows the finger.
        invalidate();
        // Returning true consumes the press, which is what makes the view receive the later MOVE
        // and UP events of the same gesture.
        return true;
    }

}

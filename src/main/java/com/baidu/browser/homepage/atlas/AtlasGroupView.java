/*
 * Places child views on grid rectangles from GridRectFactory and draws black lines from the centre
 * of the first child to the centre of each other child. The size of the points vector, not the
 * child count, decides how many children are measured and laid out, so only the first
 * points.size() children get a fixed 30 by 30 measure and a position. Line drawing uses every
 * child, so it reads whatever positions those children last received.
 */
package com.baidu.browser.homepage.atlas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

import unnamed.GridRectFactory;

public class AtlasGroupView extends ViewGroup {

    private Vector points = new Vector();

    public AtlasGroupView(Context context) {
        this(context, null);
    }

    public AtlasGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one-argument constructor also comes through here; the three-argument constructor
        // does not clear this flag.
        setWillNotDraw(false);
    }

    public AtlasGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemCount = getChildCount();
        // With fewer than two children there is no pair to join.
        if (itemCount < 2) {
            return;
        }
        View oldChild = getChildAt(0);
        Point startPoint = new Point();
        // Start point stays fixed at the first child's centre, so the lines form a star from child
        // 0, not a chain; centre is left plus half the measured width and bottom minus half the
        // measured height.
        startPoint.x = oldChild.getLeft() + oldChild.getMeasuredWidth() / 2;
        startPoint.y = oldChild.getBottom() - oldChild.getMeasuredHeight() / 2;

        Paint p = new Paint();
        p.setColor(Color.BLACK);

        for (int i = 1; i < itemCount; i++) {
            View newChild = getChildAt(i);
            Point stopPoint = new Point();
            stopPoint.x = newChild.getLeft() + newChild.getMeasuredWidth() / 2;
            stopPoint.y = newChild.getBottom() - newChild.getMeasuredHeight() / 2;

            String logString = " i = " + i + " on draw startPoint = " + startPoint.toString()
                    + " stopPoint = " + stopPoint;
            canvas.drawLine(startPoint.x, startPoint.y, stopPoint.x, stopPoint.y, p);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = points.size();
        getContext();
        GridRectFactory.getInstance();
        // One rectangle per point within the measured size; child i goes into rectangle i, so
        // there must be at least points.size() children.
        Vector rects = GridRectFactory.createRects(count, getMeasuredWidth(), getMeasuredHeight());
        for (int i = 0; i < count; i++) {
            Rect rect = (Rect) rects.get(i);
            getChildAt(i).layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < points.size(); i++) {
            points.get(i);
            PointView point = (PointView) getChildAt(i);
            // Each child is forced to exactly 30 by 30 pixels whatever the parent's specs; a child
            // that is not a PointView fails the cast.
            point.measure(MeasureSpec.makeMeasureSpec(30, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(30, MeasureSpec.EXACTLY));
        }
    }
}

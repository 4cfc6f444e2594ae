/*
 * Draws one navigation link as a tappable grid cell. setItem takes the link's text and flags
 * whether it contains Arabic-block characters. onTouchEvent tracks a pressed state and requests
 * redraws. onDraw paints a rounded pressed background, an optional blue marker bar and the
 * end-ellipsized title. The containing grid page sets the corner and line-head flags during
 * layout, and onDraw reads them. The fill and stroke paints are static, so every instance shares
 * them.
 */
package com.baidu.browser.homepage.navi;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.DrawUtils;
import unnamed.NaviNode;
import unnamed.ListItemView;
import unnamed.NaviLinkItem;
import unnamed.NightModeManager;

public class BdNaviFolderGridItem extends View implements ListItemView {
    /**
     * Shared by all instances; onDraw sets the fill color again before each use, so no instance
     * relies on a color left by another.
     */
    private static Paint fillPaint = new Paint();
    private static Paint strokePaint = new Paint();
    private boolean leftBottom;
    private NaviLinkItem mNaviItem;
    private boolean mPressed;
    private boolean mRightBottom = false;
    private boolean mRtlText;
    private Paint mTextPaint = new Paint();
    private String mTitle;
    private boolean lineHead;
    private boolean mStyleInitialized = true;

    public BdNaviFolderGridItem(Context context) {
        this(context, null);
    }

    public BdNaviFolderGridItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdNaviFolderGridItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        leftBottom = false;
        mPressed = false;
        setClickable(true);
        setLongClickable(true);

        // mStyleInitialized starts true for every new instance, so this block runs in each
        // constructor and re-applies the same style and stroke color to the shared static paints.
        if (mStyleInitialized) {
            mStyleInitialized = false;
            mTextPaint.setAntiAlias(true);
            int textSize = (int) getContext().getResources().getDimension(
                    R.dimen.navi_folder_item_text_size);
            mTextPaint.setTextSize(textSize);
            fillPaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor(getResources().getColor(R.color.navi_folder_stroke));
            strokePaint.setStyle(Paint.Style.STROKE);
        }
    }

    public final NaviNode getItem() {
        return mNaviItem;
    }

    /**
     * A non-null item must be a NaviLinkItem or the cast throws ClassCastException, and its text
     * must be non-null for the scan below; a null item leaves the current item, title and
     * direction unchanged.
     */
    public final void setItem(NaviNode item) {
        if (item != null) {
            mNaviItem = (NaviLinkItem) item;
            mTitle = mNaviItem.text;
            boolean rtl = false;

            // Titles containing Arabic characters are drawn right-aligned
            for (int i = 0; i < mTitle.length(); i++) {
                char ch = mTitle.charAt(i);
                // U+0600 to U+06FF is the Arabic Unicode block; one such character anywhere in the
                // title is enough to right-align the whole title in onDraw.
                if (ch >= 0x0600 && ch <= 0x06ff) {
                    rtl = true;
                    break;
                }
            }

            mRtlText = rtl;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The pressed background path is one pixel smaller than the view so the stroke stays
        // inside the bounds; leftBottom takes precedence over mRightBottom when both are set.
        if (mPressed) {
            Path body;
            int radiusOffset = (int) getResources().getDimension(
                    R.dimen.menu_grid_item_arc_radius_offset);
            if (leftBottom) {
                body = DrawUtils.roundedRectPath(getWidth() - 1, getHeight() - 1,
                        radiusOffset, false, false, false, true);
            } else if (mRightBottom) {
                body = DrawUtils.roundedRectPath(getWidth() - 1, getHeight() - 1,
                        radiusOffset, false, false, true, false);
            } else {
                body = DrawUtils.roundedRectPath(getWidth() - 1, getHeight() - 1,
                        radiusOffset, false, false, false, false);
            }

            NightModeManager.getInstance().isTabletMode();
            fillPaint.setColor(getResources().getColor(R.color.menu_grid_item_normal));
            canvas.drawPath(body, fillPaint);
            canvas.drawPath(body, strokePaint);
        }

        // Pressed text uses the pressed color; otherwise a visited link gets the weaker color, so
        // a newly opened link dims on its next redraw.
        if (mPressed) {
            mTextPaint.setColor(getResources().getColor(R.color.menu_grid_item_text_pressed));
        } else {
            NightModeManager.getInstance().isTabletMode();
            if (!mNaviItem.visited) {
                mTextPaint.setColor(getResources()
                        .getColor(R.color.menu_grid_item_text_normal));
            } else {
                mTextPaint.setColor(getResources()
                        .getColor(R.color.menu_grid_item_text_weak_normal));
            }
        }

        // By default the title starts one side margin in and may use the width minus two margins,
        // e.g. sideMargin 10 on a 200px cell leaves 180px for text.
        float sideMargin = getResources().getDimension(R.dimen.navi_folder_item_side_margin);
        float spacing = 2 * sideMargin;
        float left = sideMargin;

        // Wildcard-group links get a 4px bar as tall as the text size, vertically centred; with
        // sideMargin 10 a line-head cell draws it at 10..14 and the text at 22 with spacing 50,
        // while other cells draw it at 0..4 with text at 12 and spacing 40.
        if (mNaviItem.wildcardGroup) {
            left = lineHead ? sideMargin : 0;
            float rectSize = mTextPaint.getTextSize();
            float rectTop = (getHeight() - rectSize) / 2f;
            NightModeManager.getInstance().isTabletMode();
            fillPaint.setColor(Color.rgb(37, 147, 247));
            canvas.drawRect(left, rectTop, left + 4, rectTop + rectSize, fillPaint);

            left += 2 + sideMargin;
            spacing = (lineHead ? 5 : 4) * sideMargin;
        }

        // A TextPaint copy of mTextPaint measures with the current size, and the title is cut with
        // an ellipsis at the end to fit getWidth() - spacing.
        String title = TextUtils.ellipsize(mTitle, new TextPaint(mTextPaint),
                getWidth() - spacing, TextUtils.TruncateAt.END).toString();
        float baseline = DrawUtils.getCenteredBaseline(getHeight(), mTextPaint);

        // Right-aligned titles ignore the wildcard offset: width 200, margin 10 and text width 80
        // give left = 110.
        if (mRtlText) {
            float textWidth = mTextPaint.measureText(title);
            left = getWidth() - sideMargin - textWidth;
        }

        canvas.drawText(title, left, baseline, mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the pressed flag is tracked here; the event still goes to super so click and
        // long-click listeners fire.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mPressed = true;
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            mPressed = false;
            invalidate();
            break;
        case MotionEvent.ACTION_CANCEL:
            mPressed = false;
            invalidate();
            break;
        default:
            break;
        }

        return super.onTouchEvent(event);
    }

    public void setLeftBottom(boolean leftBottom) {
        this.leftBottom = true;
    }

    /**
     * onDraw reads this flag to decide whether the wildcard bar and text are shifted in by a side
     * margin.
     */
    public void setLineHead(boolean lineHead) {
        this.lineHead = lineHead;
    }

    public void setRightBottom(boolean rightBottom) {
        mRightBottom = true;
    }
}

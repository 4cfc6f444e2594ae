/*
 * Thin indicator bar drawn for the tab strip: a pale strip across the full width, a blue segment
 * over the selected tab and a separator line at the bottom. The segment runs from the selected
 * tab's left edge to its right edge, each moved inward by indicatorPadding, with edges summed from
 * the widths in tabWidths. selectedIndex, count and offset are fields inherited from BdIndicator.
 */
package com.baidu.browser.pic.list;

import com.baidu.browserhd.inter.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.baidu.browser.framework.ui.BdIndicator;

import java.util.ArrayList;
import java.util.List;

import unnamed.NightModeManager;

public class PictureTabIndicator extends BdIndicator {
    /**
     * Pixel sizes from the display density: at density 2.0 the strip and line heights are 6 and
     * the padding is 20.
     */
    private int topStripHeight;
    private int bottomLineHeight;
    private int indicatorPadding;

    private int selectedIndex3 = 0;
    private boolean pressed = false;
    private List tabWidths = new ArrayList();

    public PictureTabIndicator(Context context) {
        super(context);

        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        topStripHeight = (int) (3.0f * density);
        bottomLineHeight = (int) (3.0f * density);
        indicatorPadding = (int) (10.0f * density);

        setSuggestHeight(bottomLineHeight);
        // Without this, a view group skips onDraw and none of the bar would be painted.
        setWillNotDraw(false);
        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, bottomLineHeight));
        setClickable(true);
    }

    /**
     * Right edge of the selected tab as the sum of widths up to and including selectedIndex; a
     * null list or an out-of-range index gives 0. With widths 100 and 120 and index 1 the edges
     * are 100 and 220, so with padding 20 the segment runs from 120 to 200.
     */
    private int getSelectedEnd() {
        int nBefore = 0;

        if ((tabWidths == null) || (selectedIndex < 0) || (selectedIndex >= tabWidths.size())) {
            return nBefore;
        }

        for (int index = 0; index <= selectedIndex; ++index) {
            if (index < tabWidths.size()) {
                nBefore += ((Integer) tabWidths.get(index)).intValue();
            }
        }
        return nBefore;
    }

    /**
     * Left edge of the selected tab as the sum of widths before selectedIndex, with the same zero
     * result for a null list or bad index.
     */
    private int getSelectedStart() {
        int nBefore = 0;
        if ((tabWidths == null) || (selectedIndex < 0) || (selectedIndex >= tabWidths.size())) {
            return nBefore;
        }
        for (int index = 0; index < selectedIndex; ++index) {
            nBefore += ((Integer) tabWidths.get(index)).intValue();
        }
        return nBefore;
    }

    @Override
    public boolean isPressed() {
        return pressed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Setting offset to -1 here means the segment branch below is taken whenever count is
        // non-zero.
        offset = -1;

        // draw the top strip
        Paint paint = new Paint();
        boolean pressed = this.pressed;
        paint.setColor(getResources().getColor(R.color.tab_pale_color));
        canvas.drawRect(0, 0, getWidth(), topStripHeight, paint);

        // draw the top strip indicating the position of selected tab
        if (count != 0) {
            paint = new Paint();
            NightModeManager.getInstance();
            NightModeManager.isTabletMode();
            paint.setColor(getResources().getColor(R.color.tab_blue_color));

            if (offset == -1) {
                String outputString = "indicator onDraw...left: " + getSelectedStart() + " right: "
                        + getSelectedEnd();
                canvas.drawRect(getSelectedStart() + indicatorPadding, 0, getSelectedEnd()
                        - indicatorPadding, topStripHeight, paint);
            }
        }

        // draw bottom line
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.tab_separator_color));
        // The view is bottomLineHeight tall, so the line lies on its last pixel row; since the top
        // strip has the same height, the line is drawn over the strip's last row.
        canvas.drawLine(0, bottomLineHeight - 1, getWidth(), bottomLineHeight - 1, paint);
    }

    @Override
    public void setPressed(boolean pressed) {
        // Unlike PictureTab.setPressed, the new state is redrawn at once.
        this.pressed = pressed;
        invalidate();
    }
}

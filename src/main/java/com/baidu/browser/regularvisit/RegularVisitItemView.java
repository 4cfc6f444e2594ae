/*
 * A tile that shows one visit entry as an icon followed by a title, forwarding clicks to the
 * listener's show and long clicks to its hide. setContent must run before the first measure. It
 * stores the icon size from the resource's outWidth and outHeight scaled by the global zoom, and
 * onMeasure and onLayout use those stored sizes.
 */
package com.baidu.browser.regularvisit;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.global.util.BitmapUtil;

import unnamed.GlobalConfig;
import unnamed.VisitItem;
import unnamed.VisitViewListener;

public class RegularVisitItemView extends ViewGroup implements View.OnClickListener,
        View.OnLongClickListener {

    /**
     * Gap in pixels left of the icon and between icon and title.
     */
    private final int padding = 6;

    private ImageView iconView;

    private TextView titleView;

    private int iconWidth;

    private int iconHeight;

    private VisitItem content;

    private VisitViewListener listener;

    public void setContent(VisitItem content) {
        this.content = content;
        iconView.setImageResource(content.iconResId);
        titleView.setText(content.title);
        String txt = "urlTxt.txt = " + titleView.getText();
        BitmapFactory.Options options = BitmapUtil.getBitmapOptions(
                getResources(), content.iconResId);
        // Taken from the resource options rather than the ImageView, so the size is known before
        // layout; e.g. a 48x48 icon at zoom 1.5 gives 72x72.
        iconHeight = (int) (options.outHeight * GlobalConfig.zoomScale);
        iconWidth = (int) (options.outWidth * GlobalConfig.zoomScale);
    }

    public RegularVisitItemView(Context context, VisitViewListener l) {
        super(context);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(2131361957));
        titleView.setTextColor(0xFF74787B);
        listener = l;

        setOnClickListener(this);
        setOnLongClickListener(this);

        addView(iconView);
        addView(titleView);

        setBackgroundResource(2130838224);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Subtraction and addition bind before the shift, so the icon is centred vertically:
        // measured height 100 with icon 72 gives top 28 >> 1 = 14 and bottom 172 >> 1 = 86.
        iconView.layout(padding, getMeasuredHeight() - iconHeight >> 1, padding
                + iconWidth, getMeasuredHeight() + iconHeight >> 1);

        // The title starts one padding right of the icon and runs to the right and bottom edges
        // given to onLayout.
        titleView.layout(iconView.getRight() + padding, getMeasuredHeight()
                - titleView.getMeasuredHeight() >> 1, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String txt = " this.iconWidth = " + iconWidth;

        iconView.measure(iconWidth, iconHeight);

        int realWidth = widthMeasureSpec;
        int realHeight = heightMeasureSpec;
        titleView.measure(realWidth, realHeight);

        setMeasuredDimension(realWidth, realHeight);
    }

    @Override
    public boolean onLongClick(View v) {
        listener.hide(v);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void onClick(View v) {
        listener.show(v);
    }

}

/*
 * A tab entry made of a title TextView and an icon ImageView, found by id once inflation finishes.
 * Selection and title changes go to those two children, and the day and night methods swap their
 * background drawables and load the title's ColorStateList from an XML resource. The child lookups
 * happen only in onFinishInflate, so every other method expects the item to come from a layout
 * holding both ids; built in code, the fields stay null.
 */
package com.baidu.browser.video.content;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BdPageIndicatorItem extends LinearLayout {

    private TextView titleView;
    private ImageView iconView;

    private int index;

    public BdPageIndicatorItem(Context context) {
        super(context);
    }

    public BdPageIndicatorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean isSelected) {
        // Only the two children get the selected flag; super is not called, so this layout's own
        // state is left as it was.
        titleView.setSelected(isSelected);
        iconView.setSelected(isSelected);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.video_tab_item_text);
        iconView = (ImageView) findViewById(R.id.video_tab_item_icon);
    }

    public void setTitle(CharSequence title) {
        // Null or empty titles are ignored and the previous text stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDayMode() {
        titleView.setBackgroundDrawable(getResources().getDrawable(2130838498));
        XmlResourceParser xml = getResources().getXml(2131296599);
        try {
            // If the XML cannot be turned into a color list, the exception is swallowed and the
            // text keeps its earlier color while both backgrounds still change.
            ColorStateList csl = ColorStateList.createFromXml(getResources(), xml);
            titleView.setTextColor(csl);
        } catch (Exception e) { }
        iconView.setBackgroundDrawable(getResources().getDrawable(2130838488));
    }

    /**
     * Same as setDayMode() but with a caller-chosen color-state XML resource for the title.
     */
    public void setDayMode(int colorResId) {
        titleView.setBackgroundDrawable(getResources().getDrawable(2130838498));
        XmlResourceParser xml = getResources().getXml(colorResId);
        try {
            ColorStateList csl = ColorStateList.createFromXml(getResources(), xml);
            titleView.setTextColor(csl);
        } catch (Exception e) { }
        iconView.setBackgroundDrawable(getResources().getDrawable(2130838488));
    }

    public void setNightMode() {
        titleView.setBackgroundDrawable(getResources().getDrawable(2130838499));
        XmlResourceParser xml = getResources().getXml(2131296600);
        try {
            ColorStateList csl = ColorStateList.createFromXml(getResources(), xml);
            titleView.setTextColor(csl);
        } catch (Exception e) { }
        iconView.setBackgroundDrawable(getResources().getDrawable(2130838489));
    }
}

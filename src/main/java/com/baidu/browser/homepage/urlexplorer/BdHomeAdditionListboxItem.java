/*
 * A single list row built entirely in code: an icon column on the left, a weighted column with a
 * single-line title and URL, and a status icon on the right. bind casts the node to UrlItem, shows
 * its title and url, and picks the status image from its visited flag. getCurrentDrawable hands
 * that same item back, so click handlers can read it, change it and bind it again. onDraw fills
 * the background according to the press state from the base layout, and onMeasure fixes the row
 * height to a dimension resource while keeping the parent's width.
 */
package com.baidu.browser.homepage.urlexplorer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.core.ui.BdAbsLinearLayout;

import unnamed.AppContextHolder;
import unnamed.ListItemView;
import unnamed.NaviNode;
import unnamed.UrlItem;

/**
 * 显示一行，显示列表中的每一个数据.
 */
public class BdHomeAdditionListboxItem extends BdAbsLinearLayout implements ListItemView {
    /**
     * button's side length.
     */
    private final int iconSize = 16;
    /**
     * icon.
     */
    private ImageView icon;
    /**
     * 标题.
     */
    private TextView titleView;
    /**
     * 副标题.
     */
    private TextView subtitleView;
    /**
     * 一些标识，让用户知道item的状态.
     */
    private ImageView statusIcon;
    /**
     * 数据.
     */
    private UrlItem data;

    /**
     * Ctor for BdAbsLinearLayout.
     * @param context 上下文
     */
    public BdHomeAdditionListboxItem(final Context context) {
        this(context, null);
    }

    /**
     * Ctor for BdAbsLinearLayout.
     * @param context 上下文
     * @param attrs 属性
     */
    public BdHomeAdditionListboxItem(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数.
     * @param context 上下文
     * @param attrs 属性
     * @param defStyle 样式
     */
    public BdHomeAdditionListboxItem(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Density turns the 16-unit iconSize into pixels; at density 1.5 each icon side becomes
        // (int)(16 * 1.5) = 24 px.
        float density = AppContextHolder.getDensity();

        LinearLayout layout1 = new LinearLayout(context);
        layout1.setOrientation(VERTICAL);
        // This column wraps the icon's width and fills the row's height, so the icon sits at its
        // top margin from the row's top.
        LayoutParams layout1LP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layout1LP.leftMargin = (int) getResources().getDimension(2131361954);
        {
            icon = new ImageView(context);
            icon.setImageResource(2130837708);
            LayoutParams lp = new LayoutParams((int) (iconSize * density), (int) (iconSize * density));
            lp.topMargin = (int) getResources().getDimension(2131361955);
            layout1.addView(icon, lp);
        }
        addView(layout1, layout1LP);

        LinearLayout layout2 = new LinearLayout(context);
        layout2.setOrientation(VERTICAL);
        {
            titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) getResources().getDimension(2131361956));
            titleView.setTextColor(getResources().getColor(2131296484));
            // Single line with end ellipsis keeps long titles from growing the row, whose height
            // onMeasure fixes anyway.
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int) getResources().getDimension(2131361960);
            layout2.addView(titleView, lp);

            subtitleView = new TextView(context);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) getResources().getDimension(2131361957));
            subtitleView.setTextColor(getResources().getColor(2131296485));
            subtitleView.setSingleLine(true);
            // URLs are usually longer than titles, so the subtitle gets the same truncation.
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp2.topMargin = (int) getResources().getDimension(2131361961);
            layout2.addView(subtitleView, lp2);
        }
        LayoutParams layout2LP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // As the only weighted child, the text column takes the space along the layout's
        // orientation that the two icon children leave over.
        layout2LP.weight = 1;
        layout2LP.leftMargin = (int) getResources().getDimension(2131361953);
        addView(layout2, layout2LP);

        statusIcon = new ImageView(context);
        // The status icon is as wide as the left icon and spans the full row height, centred
        // vertically within it.
        LayoutParams lp = new LayoutParams((int) (iconSize * density), LayoutParams.MATCH_PARENT);
        lp.rightMargin = (int) getResources().getDimension(2131361958);
        lp.gravity = Gravity.CENTER_VERTICAL;
        addView(statusIcon, lp);
    }

    /**
     * bind data.
     * @param navidata NaviNode
     */
    public final void bind(final NaviNode navidata) {
        // navidata must be a UrlItem or the cast throws; the item is kept so getCurrentDrawable
        // can return it.
        data = (UrlItem) navidata;
        titleView.setText(data.title);
        subtitleView.setText(data.url);
        // The status image reflects data.visited, so after changing that flag the caller must call
        // bind again to update the row.
        if (data.visited) {
            statusIcon.setImageResource(2130838114);
        } else {
            statusIcon.setImageResource(2130838139);
        }
    }

    /**
     * 获取绑定的数据.
     * @return NaviNode
     */
    public final NaviNode getCurrentDrawable() {
        // Returns the stored item itself, so changes made to it by the caller are seen by the next
        // bind.
        return this.data;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // A press state of 0 fills with the resource colour and any other state fills transparent.
        // Children are drawn after onDraw, so the fill stays behind the icons and text.
        if (getPressState() == 0) {
            canvas.drawColor(getResources().getColor(2131296269));
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores heightMeasureSpec and always comes from the dimension resource, while
        // the width follows the parent's spec size.
        int height = (int) getResources().getDimension(2131361966);
        setMeasuredDimension(width, height);
    }
}

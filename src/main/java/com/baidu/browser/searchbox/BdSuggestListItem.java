/*
 * Builds and themes one row of the search suggestion list: a left icon, a text column and a right
 * action button. bindData creates the row's views on its first call and afterwards only rebuilds
 * the text views, choosing a single-line or two-line layout from the bound item's type. The stored
 * type then controls theming in onStateChanged, the action resource and whether the button shows.
 * Tapping the button copies the row's URL or title into the browser address bar input, and
 * onMeasure pins the row to a fixed height.
 */
package com.baidu.browser.searchbox;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.core.ui.BdAbsButton;
import com.baidu.browser.core.ui.BdAbsLinearLayout;

import unnamed.AppContextHolder;
import unnamed.BrowserFrame;
import unnamed.ButtonClickListener;
import unnamed.ListItemView;
import unnamed.NaviNode;
import unnamed.NightModeManager;
import unnamed.SuggestItem;
import unnamed.UrlUtil;

/**
 * 建议列表Item
 *
 */
public class BdSuggestListItem extends BdAbsLinearLayout implements ListItemView,
        ButtonClickListener {

    /**
     * Each size is worked out once, when the class loads, from the screen density and rounded to
     * whole pixels; at density 1.5 the row height is round(79.5) = 80 px and the left padding is
     * 12 px.
     */
    public static final int ITEM_HEIGHT = Math.round(53 * AppContextHolder.getDensity());
    public static final int PADDING_LEFT = Math.round(8 * AppContextHolder.getDensity());
    public static final int PADDING_RIGHT = Math.round(11 * AppContextHolder.getDensity());
    public static final int TEXT_PADDING_LEFT = Math.round(0f * AppContextHolder.getDensity());
    public static final int PADDING_TOP = Math.round(0f * AppContextHolder.getDensity());
    public static final int PADDING_BOTTOM = Math.round(0f * AppContextHolder.getDensity());

    public static final int BUTTON_WIDTH = Math.round(30 * AppContextHolder.getDensity());
    public static final int BUTTON_HEIGHT = Math.round(44 * AppContextHolder.getDensity());
    public static final int TITLE_TEXT_SIZE = Math.round(14 * AppContextHolder.getDensity());
    public static final int ICON_WIDTH = Math.round(45 * AppContextHolder.getDensity());

    /**
     * The item from the last bindData call; onButtonClick reads its type and getCurrentDrawable
     * returns it.
     */
    private SuggestItem data;

    private ImageView icon;
    private LinearLayout textContainer;

    private TextView titleView;
    private TextView subtitleView;

    private BdAbsButton actionButton;

    /**
     * Copied from the bound item at the end of bindData; onStateChanged and updateActionResource
     * read it, so before the first bind they see 0.
     */
    private int type;

    public BdSuggestListItem(final Context context) {
        this(context, null);
    }

    public BdSuggestListItem(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdSuggestListItem(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 主题变化
     */
    @Override
    public final void onStateChanged(final int state) {
        // Rows of type 12 hide their action button and keep the icon and text colours they were
        // given at bind time.
        if (type == 12) {
            return;
        }
        // The night and day switches are exact inverses, each mapping one member of an icon pair
        // to the other, so adding or changing a pair means editing both switches.
        if (state == 0) {
            // 夜间状态
            switch (icon.getId()) {
                case 2130838271:
                    icon.setImageResource(2130838272);
                    break;
                case 2130838273:
                    icon.setImageResource(2130838274);
                    break;
                case 2130838279:
                    icon.setImageResource(2130838280);
                    break;
                case 2130838269:
                    icon.setImageResource(2130838270);
                    break;
                case 2130838282:
                    icon.setImageResource(2130838283);
                    break;
                default:
                    icon.setImageResource(icon.getId());
                    break;
            }
            NightModeManager.getInstance();
            NightModeManager.isTabletMode();
            titleView.setTextColor(0xFFFFFFFF);
            subtitleView.setTextColor(0xFFFFFFFF);
            // State 2 selects the resource that bindData registers with setStateResource(2, ...),
            // and the day branch's state 0 selects the other one.
            actionButton.setState(2);
        } else {
            // 白天状态
            switch (icon.getId()) {
                case 2130838272:
                    icon.setImageResource(2130838271);
                    break;
                case 2130838274:
                    icon.setImageResource(2130838273);
                    break;
                case 2130838280:
                    icon.setImageResource(2130838279);
                    break;
                case 2130838270:
                    icon.setImageResource(2130838269);
                    break;
                case 2130838283:
                    icon.setImageResource(2130838282);
                    break;
                default:
                    icon.setImageResource(icon.getId());
                    break;
            }
            NightModeManager.getInstance();
            NightModeManager.isTabletMode();
            titleView.setTextColor(0xFF212121);
            subtitleView.setTextColor(0xFF909090);
            actionButton.setState(0);
        }
        invalidate();
    }

    /**
     * Takes a NaviNode that must really be a SuggestItem, because the cast below throws for any
     * other subtype.
     */
    public final void bindData(final NaviNode data) {
        this.data = (SuggestItem) data;
        Context context = getContext();
        int subtype = 0;
        // A null text container marks the first bind, so the icon, container and button are made
        // once and reused when the list recycles this row.
        if (this.textContainer == null) {
            SuggestItem item = this.data;
            setOrientation(HORIZONTAL);
            setPadding(PADDING_LEFT, 0, PADDING_RIGHT, 0);

            // icon
            icon = new ImageView(context);
            icon.setImageResource(2130838279);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    ICON_WIDTH,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            iconParams.gravity = Gravity.CENTER;
            addView(icon, iconParams);
            // 文本容器
            textContainer = new LinearLayout(context);
            textContainer.setOrientation(VERTICAL);
            textContainer.setPadding(TEXT_PADDING_LEFT, 0, 0, 0);
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Weight 1 lets the text column take all the width that the fixed-width icon and
            // button leave over.
            containerParams.weight = 1.0f;
            addView(textContainer, containerParams);

            actionButton = new com.baidu.browser.core.ui.BdImageButton(context);
            // The row listens to its own button, which is how taps reach onButtonClick.
            actionButton.setEventListener(this);
            actionButton.setStateResource(2, 2130838266);
            actionButton.setStateResource(0, 2130838265);
            actionButton.setActionResource(0, 2130838266);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    BUTTON_WIDTH, BUTTON_HEIGHT);
            buttonParams.gravity = Gravity.CENTER;
            addView(actionButton, buttonParams);
            // This runs before the new type is stored, so it uses the previous type, which is 0 on
            // the first bind.
            updateActionResource();
        }
        // Both text views are thrown away and made again on every bind, because the layout can
        // switch between the single-line and two-line forms.
        textContainer.removeAllViews();
        int itemType = this.data.type;
        // these types show a single centered line
        if (itemType == -1 || itemType == 5 || itemType == 8 || itemType == 12
                || itemType == 10 || itemType == 2 || itemType == 14 || itemType == 15) {
            subtype = 1;
        }
        switch (subtype) {
            case 1:
                this.titleView = new TextView(context);
                this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        BdSearchBoxView.topOffset);
                this.titleView.setTextColor(0xFF212121);
                this.titleView.setSingleLine(true);
                this.titleView.setEllipsize(TruncateAt.END);
                this.titleView.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams titleParams =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                titleParams.weight = 1;
                this.textContainer.addView(this.titleView, titleParams);

                // In this branch the subtitle is never added to the container, so it stays off
                // screen but still receives the URL below for onButtonClick to check.
                this.subtitleView = new TextView(context);
                this.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        TITLE_TEXT_SIZE);
                this.subtitleView.setSingleLine(true);
                this.subtitleView.setEllipsize(TruncateAt.END);
                this.subtitleView.setGravity(Gravity.CENTER_VERTICAL);
                break;
            default:
                this.titleView = new TextView(context);
                this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        BdSearchBoxView.topOffset);
                this.titleView.setTextColor(0xFF212121);
                this.titleView.setSingleLine(true);
                this.titleView.setEllipsize(TruncateAt.END);
                this.titleView.setGravity(Gravity.BOTTOM);

                LinearLayout.LayoutParams titleParams2 =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                // Both lines ask for the full height and the 0.4/0.6 weights share out the
                // container between them; bottom gravity on the title and top gravity on the
                // subtitle pull the two lines together where they meet.
                titleParams2.weight = 0.4f;
                this.textContainer.addView(this.titleView, titleParams2);

                this.subtitleView = new TextView(context);
                this.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        TITLE_TEXT_SIZE);
                this.subtitleView.setSingleLine(true);
                this.subtitleView.setEllipsize(TruncateAt.END);
                this.subtitleView.setGravity(Gravity.TOP);
                LinearLayout.LayoutParams subTileParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                subTileParams.weight = 0.6f;

                this.textContainer.addView(this.subtitleView, subTileParams);
                break;
        }
        this.type = this.data.type;
        if (type == 12) {
            // INVISIBLE rather than GONE keeps the button's width reserved, so text width stays
            // the same across rows.
            actionButton.setVisibility(View.INVISIBLE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
        }
        this.titleView.setText(this.data.title);
        this.subtitleView.setText(this.data.url);
    }

    @Override
    public final void onButtonClick(final BdAbsButton button) {
        if (button.equals(actionButton)) {
            // Type 12 rows ignore the button, just as their button is hidden.
            if (this.data.type == 12) {
                return;
            }
            BrowserFrame browserFrame = BrowserFrame.instance;
            EditText editText = browserFrame.getWindowView().getAddressBar().getInputField();
            if (subtitleView.getText() != null && !subtitleView.getText().equals("")
                    && UrlUtil.isUrl(subtitleView.getText().toString())) {
                editText.setText(subtitleView.getText().toString());
                editText.setSelection(subtitleView.getText().length());
            } else {
                // If neither text qualifies, the input field is left unchanged.
                if (titleView.getText() != null && !titleView.getText().equals("")) {
                    editText.setText(titleView.getText());
                    editText.setSelection(titleView.getText().length());
                }
            }
        }
    }

    @Override
    public final void onButtonRelease(final BdAbsButton button) {
    }

    public final NaviNode getCurrentDrawable() {
        return this.data;
    }

    public final ImageView getIconView() {
        return this.icon;
    }

    /**
     * 更新action图标样式
     */

    public final void updateActionResource() {
        // Selects the action resource by the stored type, which is the one that bindData sets.
        if (type == 12) {
            setActionResource(0, 2130838644);
        } else {
            setActionResource(0, 2130837990);
        }
    }

    public final TextView getTitleView() {
        return titleView;
    }

    public final TextView getSubtitleView() {
        return subtitleView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the parent, but the height is always ITEM_HEIGHT; children are
        // measured against an exact spec of that height, so the MATCH_PARENT icon and text column
        // fill exactly one row.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = ITEM_HEIGHT;
        setMeasuredDimension(width, height);

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}

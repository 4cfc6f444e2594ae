/*
 * Header strip shown above the suggestion list, with an icon, a title, a right-hand image that
 * starts voice search, and a one-pixel divider below. The constructor builds it all,
 * onStateChanged switches between two looks, and onClick sends voice-button taps to the frame's
 * search box view.
 */
package com.baidu.browser.searchbox;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.browser.core.ui.BdAbsLinearLayout;

import unnamed.AppContextHolder;
import unnamed.BrowserFrame;

public class BdSuggestTitlebar extends BdAbsLinearLayout implements View.OnClickListener {

    /**
     * Computed once at class load from density, like the sizes in BdSuggestListItem.
     */
    public static final int ICON_SIZE = Math.round(45 * AppContextHolder.getDensity());
    public static final int CLOSE_SIZE = Math.round(48 * AppContextHolder.getDensity());

    ImageView icon;
    TextView titleText;
    ImageView closeIcon;
    View divider;

    public BdSuggestTitlebar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF3F3F3);

        RelativeLayout titleContainer = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                ICON_SIZE,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // The left margin and icon width reuse the list row's padding and icon size, so this icon
        // lines up with the row icons below it.
        containerParams.leftMargin = BdSuggestListItem.PADDING_LEFT;
        icon = new ImageView(getContext());
        // An id is needed so that the title can be placed to its right with RIGHT_OF.
        icon.setId(100);
        icon.setImageResource(2130838267);
        titleContainer.addView(icon, containerParams);

        titleText = new TextView(getContext());
        titleText.setText(2131427833);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        titleText.setPadding(BdSuggestListItem.TEXT_PADDING_LEFT, 0, 0, 0);
        titleText.setTextColor(0xFF212121);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        titleContainer.addView(titleText, titleParams);

        closeIcon = new ImageView(getContext());
        // A tap starts voice search, so it shows the voice button's picture (the first commit's
        // 2130838498 is also the video tabs' title background, which takes no word).
        closeIcon.setImageResource(2130838393);
        closeIcon.setOnClickListener(this);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(CLOSE_SIZE,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleContainer.addView(closeIcon, closeParams);

        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The header row takes all height left after the divider; the real height comes from
        // whatever the parent gives this bar.
        mainParams.weight = 1f;
        addView(titleContainer, mainParams);

        divider = new View(getContext());
        divider.setBackgroundResource(2130838633);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1);
        addView(divider, dividerParams);
    }

    @Override
    public final void onStateChanged(int state) {
        // State 0 gives the other icon, white text, a background resource and no divider; any
        // other state restores exactly the look set in the constructor.
        if (state == 0) {
            icon.setImageResource(2130838268);
            titleText.setTextColor(0xffffffff);
            setBackgroundResource(2130837990);
            divider.setVisibility(View.GONE);
        } else {
            icon.setImageResource(2130838267);
            titleText.setTextColor(0xFF212121);
            setBackgroundColor(0xFFF3F3F3);
            divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Only the voice image has this bar as its click listener; this requires
        // BrowserFrame.instance to be set.
        if (v.equals(closeIcon)) {
            BdSearchBoxView searchboxView = BrowserFrame.instance
                    .getSearchBoxView();
            getContext();
            searchboxView.startVoiceSearch();
        }
    }
}

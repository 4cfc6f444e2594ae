/*
 * A search/address bar: a single-line URI input with a hidden tip label layered over it in a
 * FrameLayout. The touch, text-watcher, editor-action and tip-click listeners are built with this
 * instance. They read and write its private state (focus flag, selected index, saved text,
 * suggestion dialog) through the static accessors, so that state is shared between them and this
 * view. onResult takes a suggestion list and either shows the first entry in the tip and loads a
 * search for it, or asks the active activity to show a hint. setSearchBoxView must be called
 * before a non-empty onResult arrives.
 */
package com.baidu.browser.searchbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.browser.core.ui.BdFrameLayout;
import com.baidu.browser.framework.menu.BdWindowTab;
import com.baidu.browser.inter.BrowserActivity;

import java.util.List;

import unnamed.CustomAlertDialog;
import unnamed.BrowserFrame;
import unnamed.ConfigManager;
import unnamed.EditorActionListener;
import unnamed.NightModeManager;
import unnamed.SearchBoxListener;
import unnamed.SearchUrlbarTouchListener;
import unnamed.WeatherListCallback;
import unnamed.TabMenuManager;
import unnamed.TipClickListener;
import unnamed.UrlTextWatcher;

public class BdSearchBoxUrlbar extends BdFrameLayout implements WeatherListCallback {

    /**
     * Stored at the end of the constructor and used by onResult to look up the hint string.
     */
    private Context hostContext;
    private TextView tipView;
    private EditText editText; // input field
    private CustomAlertDialog suggestion;
    /**
     * Raw list from the last onResult, replaced even when null or empty; its elements are cast to
     * String.
     */
    private List suggestions;
    private BdSuggestView suggestView;
    /**
     * Index into suggestions; onResult resets it to 0 and the listeners may move it through
     * setSelectedIndex.
     */
    private int selectedIndex;
    private SearchBoxListener listener;
    private String savedText;
    private BdSearchBoxView searchBoxView;

    /**
     * Set true only by setEditTextFocused or setEditTextHasFocus, and cleared by resetFocusState,
     * which also notifies the listener.
     */
    private boolean editTextHasFocus = false; // 地址栏是否聚焦
    private SearchUrlbarTouchListener touchListener;

    // ctors

    public BdSearchBoxUrlbar(Context context) {
        this(context, null);
    }

    public BdSearchBoxUrlbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdSearchBoxUrlbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        touchListener = new SearchUrlbarTouchListener(this);

        // Text box
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so its size comes from the LayoutParams passed to addView
        // below.
        editText = (EditText) inflater.inflate(2130903046, null);
        editText.setHint(2131427404);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        editText.setSingleLine(true);
        // Selecting all on focus means the first keystroke replaces the current address.
        editText.setSelectAllOnFocus(true);
        editText.setGravity(Gravity.CENTER_VERTICAL);

        // NO_EXTRACT_UI keeps the full-screen IME editor from opening in landscape, and ACTION_GO
        // shows a Go key whose press reaches EditorActionListener.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_GO);
        editText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_URI);
        // A 4 dp left inset converted to pixels and truncated; at density 2.0 this is 8 px.
        editText.setPadding((int) (4 * metrics.density), 0, 0, 0);
        editText.setEllipsize(TextUtils.TruncateAt.END);
        editText.setOnTouchListener(touchListener);
        editText.addTextChangedListener(new UrlTextWatcher(this));
        editText.setOnEditorActionListener(new EditorActionListener(this));
        addView(editText,
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, ConfigManager.getInstance().getBarHeight()));

        // tipView
        tipView = new TextView(context);
        // The tip starts empty and GONE, and is made visible only by onResult.
        tipView.setText("");
        tipView.setSingleLine(true);
        tipView.setVisibility(View.GONE);
        // Caps the tip at 120 dp; at density 1.5 this is 180 px.
        tipView.setMaxWidth((int) (120 * metrics.density));
        tipView.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        // 设置margin
        layoutParams.topMargin = (int) (1 * metrics.density);
        layoutParams.bottomMargin = (int) (1 * metrics.density);
        // view加到搜索地址栏
        addView(tipView, layoutParams);

        hostContext = context;
        tipView.setOnClickListener(new TipClickListener(this));//设置了onClick事件
        setupTipStyle(); //设置tip的样式

    }

    // Accessors used by the listener classes

    public static int setSelectedIndex(BdSearchBoxUrlbar urlbar, int index) {
        urlbar.selectedIndex = index;
        return index;
    }

    public static EditText getEditText(BdSearchBoxUrlbar urlbar) {
        return urlbar.editText;
    }

    public static String setSavedText(BdSearchBoxUrlbar urlbar, String text) {
        urlbar.savedText = text;
        return text;
    }

    public static CustomAlertDialog setSuggestion(BdSearchBoxUrlbar urlbar, CustomAlertDialog dialog) {
        urlbar.suggestion = dialog;
        return dialog;
    }

    public static boolean hasEditTextFocus(BdSearchBoxUrlbar urlbar) {
        return urlbar.editTextHasFocus;
    }

    public static SearchBoxListener getListener(BdSearchBoxUrlbar urlbar) {
        return urlbar.listener;
    }

    public static BdSuggestView getSuggestView(BdSearchBoxUrlbar urlbar) {
        return urlbar.suggestView;
    }

    public static CustomAlertDialog getSuggestion(BdSearchBoxUrlbar urlbar) {
        return urlbar.suggestion;
    }

    public static List getSuggestions(BdSearchBoxUrlbar urlbar) {
        return urlbar.suggestions;
    }

    public static Context getHostContext(BdSearchBoxUrlbar urlbar) {
        return urlbar.hostContext;
    }

    public static int getSelectedIndex(BdSearchBoxUrlbar urlbar) {
        return urlbar.selectedIndex;
    }

    public static TextView getTipTextView(BdSearchBoxUrlbar urlbar) {
        return urlbar.tipView;
    }

    public static BdSearchBoxView getSearchBoxView(BdSearchBoxUrlbar urlbar) {
        return urlbar.searchBoxView;
    }

    public static String getSavedText(BdSearchBoxUrlbar urlbar) {
        return urlbar.savedText;
    }

    public static boolean setEditTextFocused(BdSearchBoxUrlbar urlbar) {
        urlbar.editTextHasFocus = true;
        return true;
    }

    public final SearchUrlbarTouchListener getTouchListener() {
        return this.touchListener;
    }

    public final void restoreSavedText() {
        editText.setText(this.savedText);
    }

    /**
     * Only a VISIBLE tip is hidden; an INVISIBLE one is left as is.
     */
    public final void hideTip() {
        if (tipView.getVisibility() == View.VISIBLE) {
            tipView.setVisibility(View.GONE);
        }
    }

    public final TextView getTipView() {
        return tipView;
    }

    public final EditText getInputField() {
        return editText;
    }

    public final String getUrlText() {
        return editText.getText().toString();
    }

    public final void setupTipStyle() {
        NightModeManager.getInstance();
        NightModeManager.isTabletMode();
        tipView.setBackgroundResource(2130838290);
        tipView.setTextColor(-16777216);//黑色文字
    }

    @Override
    public final void onResult(final List suggestionList) {
        suggestions = suggestionList;
        // The list is stored even when null or empty. In that case no tip or search is shown; the
        // hint string is passed to runQtSafely, but only while an activity is active.
        if ((suggestions == null) || suggestions.isEmpty()) { // 如果suggests为null或者为空

            if (BrowserActivity.activeInstance != null) {

                // smart提示
                final BrowserActivity browserActivity = BrowserActivity.activeInstance;
                final String hint = hostContext.getString(2131427614);
                BrowserActivity.runQtSafely(hint);
            }
            return;
        }

        selectedIndex = 0;
        // The cast requires String elements. Trimming turns " weather " into "weather" before it
        // is displayed and searched.
        String defaultSug = ((String) suggestions.get(selectedIndex)).trim();
        // 设置第一个为默认值
        tipView.setText(defaultSug);
        // Requires searchBoxView to have been set through setSearchBoxView; it is never assigned
        // otherwise.
        searchBoxView.ensureSearchImage();
        if (tipView.getVisibility() != View.VISIBLE) {
            tipView.setVisibility(View.VISIBLE);
        }

        // The list holds the voice recognizer's matches; the first one is searched at once.
        BrowserFrame.instance.loadSearchUrl(defaultSug);
    }

    /**
     * The listener is optional; when none is set, only the flag is cleared.
     */
    public final void resetFocusState() { // 取消地址的聚焦状态
        editTextHasFocus = false; // 取消聚焦
        if (listener != null) {
            listener.onFocusChanged();
        }
    }

    public void setEditTextHasFocus(boolean hasFocus) {
        editTextHasFocus = hasFocus;
    }

    public void setHintText(String text) { // 设置地址栏的hint内容
        // Clearing the text lets the new hint show. The hint is also copied to the focused window
        // tab's title when TabMenuManager has a tab.
        editText.setText(""); // 清空内容
        editText.setHint(text);
        BdWindowTab BDWindowTab = TabMenuManager.getInstance().getWindowTab();
        if (BDWindowTab != null) {
            BDWindowTab.setTitleAtFocusWindow(text);
        }
    }

    public void setListener(SearchBoxListener listener) {
        this.listener = listener;
    }

    public void setSearchBoxView(BdSearchBoxView view) {
        this.searchBoxView = view;
    }

    public void setSuggestView(BdSuggestView view) {
        this.suggestView = view;
    }

    public void setUrlBarText(String text) {
        editText.setText(text);
    }

    /**
     * Only the tip text changes; its visibility is left to onResult and hideTip.
     */
    public void setVoiceSuggestText(String text) {
        tipView.setText(text);
    }

}

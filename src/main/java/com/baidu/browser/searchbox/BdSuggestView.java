/*
 * Panel under the address bar that lists search suggestions and acts on taps. The constructor
 * takes the address bar input and controller from the BrowserFrame singleton, adds a titlebar over
 * a list that the SuggestAdapter creates, and subscribes to event 1100. search hides the titlebar
 * and runs the adapter's filter, whose completion attaches results to the list. Taps on rows go to
 * onItemClick, which records a statistic and then, by item type, navigates, searches or fills the
 * input; submitSearch sends the typed keyword.
 */
package com.baidu.browser.searchbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;

import com.baidu.browser.core.ui.BdAbsLinearLayout;
import com.baidu.browser.core.ui.BdFrameLayoutView;

import unnamed.BrowserFrame;
import unnamed.ConfigManager;
import unnamed.EventCenter;
import unnamed.EventListener;
import unnamed.GlobalConfig;
import unnamed.HistoryManager;
import unnamed.ItemEventListener;
import unnamed.Logger;
import unnamed.RegularVisitController;
import unnamed.SearchType;
import unnamed.StatisticsManager;
import unnamed.SuggestAdapter;
import unnamed.SuggestItem;
import unnamed.SuggestListener;
import unnamed.UrlUtil;

/**
 * 建议列表
 *
 */
public class BdSuggestView extends BdFrameLayoutView implements Filter.FilterListener,
        EventListener, ItemEventListener {

    private SuggestAdapter adapter;

    private BdSuggestListView listView;
    private BdSuggestTitlebar titlebar;
    private ConfigManager callback;
    private EditText searchEditText;
    private SuggestListener searchboxListener;
    private boolean clearHistory;
    private boolean clearSearch;

    private SearchType type;

    private final int state2 = 1;

    public BdSuggestView(final Context context) {
        this(context, null);
    }

    public BdSuggestView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdSuggestView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        clearSearch = true;

        setBackgroundResource(2130838340);

        // BrowserFrame.instance and its address bar must exist before this view is built, or
        // construction fails.
        searchEditText = BrowserFrame.instance.getWindowView().getAddressBar()
                .getInputField();
        searchboxListener = BrowserFrame.instance.getAddressBarController();

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        titlebar = new BdSuggestTitlebar(context);
        titlebar.setEventListener(this);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (50 * GlobalConfig.zoomScale));
        container.addView(titlebar, titleParams);

        this.adapter = new SuggestAdapter(context);
        this.adapter.setSuggestView(this);
        // The cast requires the adapter to return a BdSuggestListView; the back-reference lets
        // that list hide the keyboard through getSearchEditText.
        this.listView = (BdSuggestListView) this.adapter.createListView(context);
        this.listView.setSearchboxView(this);

        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        listParams.weight = 1;
        container.addView(this.listView, listParams);

        addView(container);

        // Event 1100 triggers a list refresh in onEventRecieved.
        EventCenter.getInstance().register(this, 1100);
    }

    private boolean isTitlebarVisible() {
        return titlebar.getVisibility() == VISIBLE;
    }

    public final void setCallback(final ConfigManager callback) {
        this.callback = callback;
    }

    @Override
    public final void onItemClick(final BdAbsLinearLayout drawable) {
        // A tap on the titlebar clears both the regular-visit record and the history store, then
        // empties the list.
        if (drawable instanceof BdSuggestTitlebar) {

            // 清除历史记录
            RegularVisitController controller = RegularVisitController.getInstance();
            controller.clearHistory();
            HistoryManager historyManager = HistoryManager.getInstance();
            historyManager.clear();
            clearList();
        } else {
            BdSuggestListItem listItem = (BdSuggestListItem) drawable;
            SuggestItem item = (SuggestItem) listItem.getCurrentDrawable();

            // 统计
            String url = item.url;
            String title = item.title;

            String history = "title=" + title + "/url=" + url;
            int suggestionType = item.type;
            // The statistic carries the 1-based position and the entry source, joined by "$$": the
            // third item with entry source 2 sends "3$$2".
            int position = adapter.indexOfItem(item) + 1;
            StatisticsManager.getInstance().sendStatistics("170101",
                    item.url, String.valueOf(position) + "$$"
                            + String.valueOf(BrowserFrame.instance.getAddressBarController().entrySource));
            String possibleUrl;
            // Type -1 and type 5 pass the URL or title with a false flag, type 10 only fills the
            // input, and type 12 does nothing.
            switch (suggestionType) {
                case -1:
                    possibleUrl = item.url;
                    if (searchboxListener != null) {
                        searchboxListener.onSuggestionWithFlag(possibleUrl, false);
                    }
                    break;
                case 5:
                    String title2 = item.title;
                    if (searchboxListener != null) {
                        searchboxListener.onSuggestionWithFlag(title2, false);
                    }
                    break;
                case 8:
                    possibleUrl = item.title;
                    // Type 8 sends its title either way; the flag is true only when the title
                    // parses as a URL.
                    if (UrlUtil.isUrl(possibleUrl)) {
                        if (searchboxListener != null) {
                            searchboxListener.onSuggestionWithFlag(possibleUrl, true);
                        }
                    } else {
                        if (searchboxListener != null) {
                            searchboxListener.onSuggestionWithFlag(possibleUrl, false);
                        }
                    }
                    break;
                case 10:
                    // The cursor goes to the end so the user can keep typing after the filled-in
                    // text.
                    searchEditText.setText(item.title);
                    searchEditText.setSelection(item.title.length());
                    break;
                case 12:
                    break;
                default:
                    url = item.url;
                    // Other types fall back to the title when the URL is null, and act only when
                    // the result is a URL; otherwise the tap does nothing.
                    if (url == null) {
                        url = item.title;
                    }
                    possibleUrl = url;
                    if (searchboxListener != null && possibleUrl != null
                            && UrlUtil.isUrl(possibleUrl)) {
                        searchboxListener.onSuggestionWithFlag(possibleUrl, true);
                        searchEditText.setText(possibleUrl);
                    }
                    break;
            }
        }
    }

    @Override
    public final void onItemTouch(final BdAbsLinearLayout drawable, final MotionEvent event) {
    }

    public final void search(final String keyword) {
        if (adapter != null) {
            // The adapter is resumed before filtering, reversing the pause in clearList.
            this.adapter.resume();
            hideTitlebar();

            // Filtering runs asynchronously, and this view is the listener, so results appear only
            // when onFilterComplete runs.
            this.adapter.getFilter().filter(keyword, this);
        }
    }

    public final SearchType getType() {
        return this.type;
    }

    public final void clearList() {
        // The adapter is paused before its suggestions are reset.
        if (this.adapter != null) {
            this.adapter.pause();
            this.adapter.resetSuggestions();
        }
    }

    /**
     * The titlebar counts only while visible: list 318 px plus a visible 100 px bar gives 418, and
     * a hidden bar gives 318.
     */
    public final int getContentHeight() {
        int height = 0;
        height += adapter.getListHeight();
        if (isTitlebarVisible()) {
            height += titlebar.getHeight();
        }
        return height;
    }

    public final int getItemCount() {
        if (adapter == null) {
            return 0;
        }
        return adapter.getCount();
    }

    public final SuggestListener getSearchboxListener() {
        return searchboxListener;
    }

    /**
     * The keyboard is hidden first, so it closes even when the input is empty.
     */
    public final void submitSearch() {
        // 关闭软键盘
        UrlUtil.hideSoftInput(getContext(), searchEditText);

        BrowserFrame.instance.getSearchBoxView();

        String keyword = searchEditText.getText().toString().trim();
        // Blank or whitespace-only input resets the search box hint and sends nothing.
        if (keyword == null || keyword.equals("")) {
            BdSearchBoxView v = BrowserFrame.instance
                    .getSearchBoxView();
            v.resetHint();
            Logger.warn("no input");
            return;
        }

        if (searchboxListener != null) {
            searchboxListener.onSuggestion(keyword);
        }
    }

    public final EditText getSearchEditText() {
        return searchEditText;
    }

    @Override
    public void onEventRecieved(int eventId) {
        if (eventId == 1100) {
            this.listView.refresh();
        }
    }

    @Override
    public void onFilterComplete(int count) {
        if (this.adapter != null) {
            // Runs after each search filter finishes and shows its results in the list.
            this.adapter.attachToListView();
            this.adapter.doNothing();
        }
    }

    public final void hideTitlebar() {
        if (isTitlebarVisible()) {
            // GONE removes the bar from layout, which matches getContentHeight no longer counting
            // it.
            titlebar.setVisibility(GONE);
        }
    }

    public final void showTitlebar() {
        if (!isTitlebarVisible()) {
            titlebar.setVisibility(VISIBLE);
        }
    }

    public void setClearHistory(boolean clearHistory) {
        this.clearHistory = clearHistory;
    }

    public void setClearSearch(boolean clearSearch) {
        this.clearSearch = clearSearch;
    }

    public void setSearchboxListener(SuggestListener listener) {
        this.searchboxListener = listener;
    }

    public void setType(SearchType type) {
        this.type = type;
    }
}

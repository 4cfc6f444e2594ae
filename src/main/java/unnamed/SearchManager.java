package unnamed;

import android.content.Context;
import android.view.View;

import com.baidu.browser.core.ui.BdAbsButton;
import com.baidu.browser.core.ui.BdPopMenu;
import com.baidu.browser.framework.BdAddressBarView;
import com.baidu.browser.framework.ui.BdFramePopMenuItemForTwoIcon;
import com.baidu.browser.framework.ui.BdMainView;
import com.baidu.browser.searchbox.BdSearchBoxView;
import com.baidu.browser.searchbox.search.BdSearchImage;
import com.baidu.browser.settings.BdAboutManager;
import com.baidu.global.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the chosen search engine and a browse/input/search state, tells EngineListeners about
 * entered URLs, and owns the SearchPanel drop-down.
 */
public final class SearchManager
  implements ButtonClickListener, PositionListener, SuggestListener
{
  public SearchState2 state = SearchState2.BROWSE_STATE;
  public SearchPanel animator;
  public BrowserFrame browser;
  private Context context;
  public List searchItems;
  private ArrayList listeners;
  public String query;
  public byte searchType;
  public BdSearchImage searchView;
  /**
   * The address of the foreground page, set when its load finishes; BdMainView reads it while the
   * address bar is showing.
   */
  public String currentUrl;
  /**
   * Where the address bar was entered from; sent with the suggestion-click statistic (170101).
   */
  public int entrySource;

  /**
   * initSearchView runs first because it fills searchItems, which the panel reads later. If no
   * engine has paramByte as its type, searchView stays null.
   */
  public SearchManager(Context paramContext, BrowserFrame paramBrowserController, byte paramByte)
  {
    this.context = paramContext;
    this.browser = paramBrowserController;
    this.searchType = paramByte;
    initSearchView();
    this.animator = new SearchPanel(this.context, this);
    this.listeners = new ArrayList();
  }

  /**
   * A null item changes nothing. An item without an image keeps the current picture but still
   * updates searchType.
   */
  private void applySearchType(SearchImageData searchItem)
  {
    if ((searchItem != null) && (searchItem.image != null))
    {
      this.searchView.bindData(searchItem.image.getNormalImage(), searchItem.image.getFocusImage(), searchItem);
      this.searchView.invalidate();
    }
    if (searchItem != null)
    {
      this.searchType = searchItem.type;
    }
  }

  private void initSearchView()
  {
    this.searchItems = SearchEngines.createEngines(context);
    Iterator iterator = this.searchItems.iterator();

    // the last engine of the configured type is used
    SearchImageData searchItem = null;
    while (iterator.hasNext()) {
      SearchImageData currentItem = (SearchImageData)iterator.next();
      if (currentItem.type == searchType)
        searchItem = currentItem;
    }

    if (searchItem != null) {
      this.searchView = new BdSearchImage(this.context, searchItem);
      this.searchView.setEventListener(this);
      return;
    }

    // Only logs. searchView stays null, and later calls that use it will fail.
    Logger.error("-----search type wrong");
  }

  /**
   * Null or empty text is ignored. The text is URL-encoded before resolveUrl ("a b" becomes
   * "a+b"); if encoding fails, the raw text is passed on.
   */
  private void submitQuery(String paramString)
  {
    if ((paramString != null) && (!paramString.equals(""))) {
      try {
        String encodeQuery = URLEncoder.encode(paramString, "utf-8");
        paramString = encodeQuery;
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        localUnsupportedEncodingException.printStackTrace();
      }

      String searchUrl = resolveUrl(paramString);
      this.browser.getCurrentTab().loadUrl(searchUrl, false);
    }
  }

  /**
   * Duplicates are judged by equals and are added only once.
   */
  public final void addListener(EngineListener paramEngineListener)
  {
    if (!this.listeners.contains(paramEngineListener))
      this.listeners.add(paramEngineListener);
  }

  /**
   * Listeners are notified before query is recomputed below, so onEngineItemSelected receives the
   * previous query, not the one in this URL.
   */
  public final void enterQuery(String searchUrl)
  {
    SearchImageData searchItem = SearchEngines.findEngine(searchUrl);
    if (searchItem != null) {
      this.state = SearchState2.SEARCH_STATE;
      if (this.listeners != null)
        for (EngineListener listener : (ArrayList<EngineListener>) this.listeners) {
          listener.onEngineItemSelected(this.query, searchItem);
        }

      BrowserFrame.instance.getCurrentTab().restoreTitlebar();
      BrowserFrame.instance.getMainView().setTitlebarType((byte)0);
      BrowserFrame.instance.getSearchBoxView().setVisibility(0);
    } else if (searchUrl != null) {
      this.state = SearchState2.BROWSE_STATE;
      if (this.listeners != null) {
        for (EngineListener listener : (ArrayList<EngineListener>) this.listeners) {
          listener.onEngineSelected(searchUrl);
        }
      }

      if (GlobalConfig.flagE && !BrowserFrame.instance.getCurrentTab().isStopLoadingOnBack())
        this.browser.getMainView().setTitlebarType((byte)2);

      if (BdAboutManager.isCurrentLanguage(searchUrl)) {
        BrowserFrame.instance.getFullToolbar().hideToolButton();
        BrowserFrame.instance.getFullToolbar().showToolButton();
      }
    }
    applySearchType(searchItem);
    // YouTube URLs carry the search text in "search_query", all others in "q".
    this.query = SearchEngines.decodeOrEncodeQuery(UrlParams.getParam(searchUrl, SearchEngines.isYoutubeUrl(searchUrl) ? "search_query" : "q"), this.query, searchUrl);

    // For a non-engine URL, and only when flagE is set and the tab is not marked stop-on-back, the
    // title bar switches to type 2 and the search bar is set to GONE (8).
    if (searchItem == null)
    {
      if (!GlobalConfig.flagE)
        return;

      if (this.browser.getCurrentTab().isStopLoadingOnBack())
        return;
      if ((this.browser.getWindowView() == null) || (this.browser.getMainView() == null)) {
        return;
      }
      this.browser.getMainView().setTitlebarType((byte)2);
      this.browser.getSearchBoxView().setVisibility(8);

      this.browser.getMainView().postInvalidate();
    }
  }

  /**
   * A search box shows this manager's engine: it is told of every entered URL (enterQuery) as an
   * EngineListener.
   */
  public final void attachSearchBox(BdSearchBoxView searchBox)
  {
    addListener(searchBox);
  }

  /**
   * Whether the window's address bar (the frame's search box) is on screen.
   */
  public final boolean isShowing()
  {
    BdSearchBoxView searchBox = this.browser.getSearchBoxView();
    return (searchBox != null) && (searchBox.isShown());
  }

  /**
   * Whether the address bar is in use at all; it follows the same setting as the main view's
   * search box.
   */
  public final boolean isEnabled()
  {
    return BdMainView.isSearchBoxEnabled();
  }

  /**
   * Whether the window uses the compact layout, in which the search boxes drop their search and
   * cancel buttons (state 1).
   */
  public final boolean isCompact()
  {
    return GlobalConfig.compactLayout;
  }

  /**
   * Whether the frame's search box sits in the main view's title bar.
   */
  public final boolean isEmbedded()
  {
    BdSearchBoxView searchBox = this.browser.getSearchBoxView();
    return (searchBox != null) && (searchBox.getParent() == this.browser.getMainView());
  }

  public final void setAddress(String url)
  {
    this.currentUrl = url;
  }

  public final boolean isBrowseState()
  {
    return this.state == SearchState2.BROWSE_STATE;
  }

  public final boolean isSearchState()
  {
    return this.state == SearchState2.SEARCH_STATE;
  }

  /**
   * A tap on the engine icon (searchView, whose listener this is) opens the engine menu.
   */
  @Override
  public final void onButtonClick(BdAbsButton paramBdAbsButton)
  {
    showSearchTypeMenu(paramBdAbsButton);
  }

  @Override
  public final void onButtonRelease(BdAbsButton paramBdAbsButton)
  {
  }

  /**
   * The words submitted from the suggestion list: an address is opened, anything else searched.
   */
  @Override
  public final void onSuggestion(String paramString)
  {
    onSuggestionWithFlag(paramString, UrlUtil.isUrl(paramString));
  }

  /**
   * A chosen suggestion row (BdSuggestView): the list closes, then an address (isUrl) is opened and
   * anything else is searched with the chosen engine.
   */
  @Override
  public final void onSuggestionWithFlag(String paramString, boolean isUrl)
  {
    ((BdAddressBarView) AddressBarHolder.getInstance().getAddressBarView(this.context)).hideSuggestView();
    if (isUrl)
      this.browser.loadUrl(StringUtil.addSchemeIfNeed(paramString));
    else
      submitQuery(paramString);
  }

  /**
   * paramInt2 is used as an index into searchItems, matching the index each menu item gets in
   * showSearchTypeMenu. An out-of-range value throws.
   */
  @Override
  public final void onSizeChanged2(int paramInt1, int paramInt2)
  {
    BrowserFrame.instance.getPopMenuLayout().dismissPopMenu();
    selectEngine((SearchImageData) this.searchItems.get(paramInt2));
    Context localContext = this.context;
    UrlUtil.showKeyboard(localContext, BrowserFrame.instance.getWindowView().getAddressBar().getInputField());
    BrowserFrame.instance.refreshTabList();
  }

  /**
   * The statistic is sent before applySearchType because that call overwrites searchType, and the
   * comparison would then always be equal.
   */
  public final void selectEngine(SearchImageData engine)
  {
    if (engine.type != this.searchType)
      StatisticsManager.getInstance().sendStatistics("030107", new String[] { String.valueOf(engine.type) });
    applySearchType(engine);

    // In SEARCH_STATE the last query is run again with the new engine.
    if (this.state == SearchState2.SEARCH_STATE) {
      submitQuery(this.query);
    }
    else
    {
      // In INPUT_STATE with non-blank address text, that text is searched at once. Otherwise the
      // field is cleared and the keyboard hidden.
      if (this.state == SearchState2.INPUT_STATE)
      {
        if (!UrlUtil.isBlankText(BrowserFrame.instance.getWindowView().getAddressBar().getInputField().getText().toString().trim()))
        {
          submitQuery(BrowserFrame.instance.getWindowView().getAddressBar().getInputField().getText().toString().trim());
          dismissSearch();
          return;
        }
      }

      BrowserFrame.instance.getWindowView().getAddressBar().getInputField().setText("");
      UrlUtil.hideKeyboard(this.context, BrowserFrame.instance.getWindowView().getAddressBar().getInputField());
    }

    dismissSearch();
  }

  /**
   * Returns true only when the panel was visible. It clears focus on this search image, on every
   * tab's search box image and on the top bar's.
   */
  public final boolean dismissSearch()
  {
    if ((this.animator != null) && (this.animator.isVisible()))
    {
      this.animator.hideResults(this.searchView.getBindItem());
      this.searchView.setFocus(false);

      for (TabPage element : (List<TabPage>) this.browser.getTabs()) {
        BdSearchImage searchImage = element.getSearchBox().getSearchImage();
        if (searchImage != null) {
          searchImage.setFocus(false);
        }
      }

      if ((this.browser.getWindowView() != null) && (this.browser.getSearchBoxView() != null) && (this.browser.getSearchBoxView().getSearchImage() != null))
      {
        this.browser.getSearchBoxView().getSearchImage().setFocus(false);
      }

      return true;
    }
    return false;
  }

  /**
   * One menu item per engine, each tagged with its index in searchItems. Only the engine of the
   * current type gets the extra icon.
   */

  public final void showSearchTypeMenu(BdAbsButton paramBdAbsButton)
  {
    this.searchView.setFocus(true);

    View anchorView = BrowserFrame.instance.getSearchBoxView().getSearchImage();
    CellMetrics cellMetrics = new CellMetrics(2130837604, 15, 13);
    BdPopMenu menu = new BdPopMenu(this.context, cellMetrics);
    menu.setPopMenuClickListener(this);
    menu.setListener(this.searchView);
    for (int i = 0; i < this.searchItems.size(); i++) {
      SearchImageData localSearchImageData = (SearchImageData) this.searchItems.get(i);
      if (localSearchImageData.type == this.searchType)
        menu.addItem(new BdFramePopMenuItemForTwoIcon(this.context, localSearchImageData.title, localSearchImageData.subtitle, BitmapLoader.loadBitmap(this.context.getResources(), 2130838248), i));
      else
        menu.addItem(new BdFramePopMenuItemForTwoIcon(this.context, localSearchImageData.title, localSearchImageData.subtitle, null, i));
    }

    Coordinate coordinate = new Coordinate(0.0F, 1.2F);
    BrowserFrame.instance.getPopMenuLayout().showPopMenu(menu, anchorView, coordinate);
  }

  /**
   * Expects URL-encoded text. query stores the decoded form ("a+b" becomes "a b"), and the URL is
   * built from the encoded form with the bound engine's template and kept as a search record. Empty
   * input only logs a warning, and a URL is still returned.
   */
  public final String resolveUrl(String paramString)
  {
    try
    {
      this.query = URLDecoder.decode(paramString, "utf-8");
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      localUnsupportedEncodingException.printStackTrace();
    }
    String str = SearchEngines.concatUrl(this.searchView.getBindItem().urlTemplate, paramString);
    if ((this.query == null) || (this.query.equals("")))
      Logger.warn("no input");
    else
      SearchRecordStore.getInstance().addRecord(this.query, str);
    return str;
  }
}

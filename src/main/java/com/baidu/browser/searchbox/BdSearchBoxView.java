/*
 * Builds and drives a browser search bar: a horizontal row holding toolbar buttons and a url
 * container, plus an optional window tab strip laid above it. Input-field callbacks, engine
 * selection, button clicks and EventCenter events decide which children are visible. They also
 * write url, title or query text into the urlbar and keep the last url and title in searchState.
 * Events 1600 and 1601 set and clear eventLocked, which makes onClick and onButtonClick ignore
 * input while set. Many methods dereference the static BrowserFrame.instance without a null check,
 * so the frame must exist before they run.
 */
package com.baidu.browser.searchbox;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.browser.core.ui.BdAbsButton;
import com.baidu.browser.core.ui.BdFrameLayoutView;
import com.baidu.browser.core.ui.BdLinearLayout;
import com.baidu.browser.framework.Toolbar;
import com.baidu.browser.framework.menu.BdWindowTab;
import com.baidu.browser.framework.ui.BdMainView;
import com.baidu.browser.framework.ui.BdShineButton;
import com.baidu.browser.homepage.mainpage.BdHomeGridView;
import com.baidu.browser.homepage.mainpage.HomeMainView;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.searchbox.quicklinks.BdQuickLinkImage;
import com.baidu.browser.searchbox.search.BdSearchImage;

import java.util.List;

import unnamed.SearchManager;
import unnamed.AppContextHolder;
import unnamed.CustomAlertDialog;
import unnamed.BitmapSaver;
import unnamed.BookmarkManager;
import unnamed.BrowserFrame;
import unnamed.TabPage;
import unnamed.ButtonClickListener;
import unnamed.ClearInputTouchListener;
import unnamed.ConfigManager;
import unnamed.GlobalConfig;
import unnamed.EngineListener;
import unnamed.EventCenter;
import unnamed.EventListener;
import unnamed.PostUrlTask;
import unnamed.HomePageManager;
import unnamed.NightModeManager;
import unnamed.SuggestContainer;
import unnamed.SearchBoxCallback;
import unnamed.UrlbarTouchForwarder;
import unnamed.SearchButtonType;
import unnamed.SearchImageData;
import unnamed.SearchBoxListener;
import unnamed.SearchState;
import unnamed.SearchState2;
import unnamed.AppSettings;
import unnamed.StatisticsManager;
import unnamed.TabMenuManager;
import unnamed.VoiceSearchClickListener;
import unnamed.VoiceSearchManager;

public class BdSearchBoxView extends BdFrameLayoutView implements
		SearchBoxListener, EngineListener, View.OnClickListener,
		View.OnTouchListener, EventListener, ButtonClickListener {

	/**
	 * Pixel sizes are computed once, at class load, from display density; at density 2.0, for
	 * example, 5 dp rounds to 10 px and 63 dp to 126 px.
	 */
	public static final int smallMargin = Math
			.round((AppContextHolder.getDensity() * 5));
	public static final int padding = Math
			.round((AppContextHolder.getDensity() * 5));
	public static final int buttonWidth = Math
			.round((AppContextHolder.getDensity() * 63));
	public static final int urlbarHeight = Math
			.round((AppContextHolder.getDensity() * 46));
	public static final int topOffset = Math
			.round((AppContextHolder.getDensity() * 16));

	/**
	 * Search item list taken from the address bar controller the first time an engine item is
	 * selected; only its first entry is used, to seed searchImage.
	 */
	private List imageDataList;
	private SearchImageData currentImageData;
	private Context context;

	/**
	 * Optional tab strip attached by setWindowTab; while non-null it is measured at tabHeight and
	 * laid out at the top, and updateUrlBar writes text only while it is present.
	 */
	private View windowTabView;// tab窗口
	private BdSearchImage searchImage;
	/**
	 * Holds the last url and title shown; getUrlText returns url, and onEngineSelected falls back
	 * to title when no window tab is attached.
	 */
	SearchState searchState;
	private Toolbar.ToolButton closeButton;
	private Toolbar.ToolButton menuButton;
	private Toolbar.ToolButton backButton;
	private BdSearchBoxButton cancelButton; // “取消”按钮
	private Toolbar.ToolButton refreshButton;
	private BdShineButton voiceButton; // “语音”按钮
	private ImageView clearIcon;
	private BdSearchBoxUrlbar urlbar;
	private BdQuickLinkImage quickLinkImage; // 快速连接按钮
	private BdSearchBoxButton searchButton; // “搜索”按钮
	private ViewGroup suggestContainer; // 联想词父布局
	private BdLinearLayout buttonLayout; // 按钮布局
	private LinearLayout urlContainer;// url背景，外边框
	private Toolbar toolbar;
	/**
	 * Both icon sizes come from the same 22 dp value, so they are equal at every density.
	 */
	public static final int iconSizeLarge = (int) Math
			.round(22.0F * AppContextHolder.getDensity());
	public static final int iconSizeSmall = (int) Math
			.round(22.0F * AppContextHolder.getDensity());
	/**
	 * Receives mode changes: normal mode, search mode, quick link toggle and refresh; every call
	 * site checks it for null, so leaving it unset only silences those notifications.
	 */
	private SearchBoxCallback listener;

	/**
	 * True between event 1600 and event 1601; while set, onClick and onButtonClick return without
	 * acting.
	 */
	private boolean eventLocked = false;// 动画状态

	/**
	 * Records the visibility most recently passed to setVisibility.
	 */
	private int lastVisibility = VISIBLE;

	/**
	 * Chains to the three-argument constructor with no attributes and default style 0.
	 */
	public BdSearchBoxView(Context context) {
		this(context, null);
	}

	public BdSearchBoxView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Registers with EventCenter for events 1100, 1600 and 1601 before any child exists. It
	 * then builds the row: the toolbar, then the url container, then the back button, then the
	 * search and cancel buttons. Inside the container the order is quick link, suggest indicator,
	 * clear icon, input field, close, voice, refresh and menu. These add orders set the
	 * left-to-right order on screen. onPrepare runs last because it styles searchButton,
	 * cancelButton and urlbar, so all three must exist first.
	 */
	public BdSearchBoxView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		DisplayMetrics displaymetrics = context.getResources()
				.getDisplayMetrics();
		EventCenter.getInstance().register(this, 1100);
		EventCenter.getInstance().register(this, 1600);
		EventCenter.getInstance().register(this, 1601);

		searchState = new SearchState();
		int padding = BdSearchBoxView.padding;
		buttonLayout = new BdLinearLayout(context);
		// 17 is Gravity.CENTER and orientation 0 is horizontal; the right padding keeps the last
		// button off the row's edge.
		buttonLayout.setGravity(17);
		buttonLayout.setOrientation(0);
		buttonLayout.setPadding(0, 0, padding, 0);
		// The row spans the full width (-1 is MATCH_PARENT) at barHeight; onMeasure later forces
		// exactly barHeight regardless.
		FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(
				-1, ConfigManager.barHeight);
		addView(buttonLayout, buttonLayoutParams);
		// 初始化
		toolbar = new Toolbar(getContext());
		// Toolbar clicks go to the frame, not to this view.
		toolbar.setClickEventListener(BrowserFrame.instance);
		toolbar.setFrame(BrowserFrame.instance);

		// Reserves room for three tool buttons with their margins; a width of 40 and a margin of
		// 4, for example, give (40 + 4) * 3 = 132 px.
		int toolbarLayoutwidth = (ConfigManager.toolButtonWidth + ConfigManager.toolButtonMargin)
				* 3;
		LinearLayout.LayoutParams buttonLayoutParm = new LinearLayout.LayoutParams(
				toolbarLayoutwidth, ConfigManager.barHeight);

		buttonLayoutParm.gravity = Gravity.CENTER_VERTICAL;
		buttonLayout.addView(toolbar, buttonLayoutParm);
		// toparea
		urlContainer = new LinearLayout(context);
		urlContainer.setBackgroundResource(2130838434);
		urlContainer.setOrientation(LinearLayout.HORIZONTAL);
		int urlcontainerheight = ConfigManager.getInstance().getUrlContainerHeight();
		LinearLayout.LayoutParams func = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, urlcontainerheight);
		// Weight 1 lets urlContainer take whatever width the toolbar, back, search and cancel
		// buttons leave over.
		func.weight = 1.0F;
		func.gravity = Gravity.CENTER_VERTICAL;
		buttonLayout.addView(urlContainer, func);
		// 快速链接按钮
		quickLinkImage = new BdQuickLinkImage(context);
		// Starts hidden; onEngineSelected or onFocusChanged shows it, and the other layouts hide
		// it again.
		quickLinkImage.setVisibility(GONE);
		quickLinkImage.setOnClickListener(this);
		quickLinkImage.setFrameWindow(BrowserFrame.instance);
		LinearLayout.LayoutParams quickImageParams = new LinearLayout.LayoutParams(
				ConfigManager.quickLinkWidth, LayoutParams.MATCH_PARENT);
		quickImageParams.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL;
		urlContainer.addView(quickLinkImage, quickImageParams);

		// 联想词indicator按钮
		suggestContainer = new SuggestContainer(this, context);
		// Hidden until an engine item is selected, search mode is entered or onFocusChanged picks
		// the suggestion layout.
		suggestContainer.setVisibility(GONE);
		LinearLayout.LayoutParams suggestContainerParams = new LinearLayout.LayoutParams(
				ConfigManager.quickLinkWidth, LayoutParams.MATCH_PARENT);
		suggestContainerParams.gravity = Gravity.CENTER_VERTICAL;
		urlContainer.addView(suggestContainer, suggestContainerParams);
		// 清除按钮
		clearIcon = new ImageView(context);
		clearIcon.setImageResource(2130838279);
		LinearLayout.LayoutParams clearIconParams = new LinearLayout.LayoutParams(
				Math.round(45 * AppContextHolder.getDensity()),
				LayoutParams.MATCH_PARENT);
		clearIconParams.gravity = Gravity.CENTER_VERTICAL;
		urlContainer.addView(clearIcon, clearIconParams);
		// 输入框
		urlbar = new BdSearchBoxUrlbar(context);
		// The urlbar reports back to this view as its SearchBoxListener and as its click and touch
		// listener; onTouch returns false, so touches still reach the input field.
		urlbar.setSearchBoxView(this);
		urlbar.setListener(this);
		urlbar.setOnClickListener(this);
		urlbar.setOnTouchListener(this);
		LinearLayout.LayoutParams urlbarParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		urlbarParams.gravity = Gravity.CENTER_VERTICAL;
		// Weight 1 makes the input field absorb the container width left after the fixed-width
		// icons and buttons.
		urlbarParams.weight = 1.0F;
		urlContainer.addView(urlbar, urlbarParams);
		// Touches on the clear icon are passed to UrlbarTouchForwarder, which is built around this
		// view.
		clearIcon.setOnTouchListener(new UrlbarTouchForwarder(this));

		// close button
		closeButton = toolbar.getExtraButton();
		LinearLayout.LayoutParams closeButtonParams = new LinearLayout.LayoutParams(
				ConfigManager.urlButtonWidth, LayoutParams.MATCH_PARENT);
		closeButtonParams.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL;
		urlContainer.addView(closeButton, closeButtonParams);
		closeButton.setVisibility(View.GONE);
		closeButton.setOnTouchListener(new ClearInputTouchListener(this));
		// 语音按钮
		voiceButton = new BdShineButton(context);
		voiceButton.setOnClickListener(this);
		voiceButton.setNormalResource(2130838393);
		voiceButton.setPressResource(2130838394);
		LinearLayout.LayoutParams voiceBtnParams = new LinearLayout.LayoutParams(
				ConfigManager.urlButtonWidth, LayoutParams.WRAP_CONTENT);
		voiceBtnParams.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL;
		urlContainer.addView(voiceButton, voiceBtnParams);
		// refresh button
		refreshButton = toolbar.getPlayButton();
		LinearLayout.LayoutParams refreshButtonParams = new LinearLayout.LayoutParams(
				ConfigManager.urlButtonWidth, LayoutParams.MATCH_PARENT);
		refreshButtonParams.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL;
		urlContainer.addView(refreshButton, refreshButtonParams);
		// 菜单
		menuButton = toolbar.getToggleButtonView();
		LinearLayout.LayoutParams menuButtonParams = new LinearLayout.LayoutParams(
				ConfigManager.urlButtonWidth, LayoutParams.MATCH_PARENT);
		closeButtonParams.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL;
		// Starts hidden, and setVoiceVisible hides it again together with the refresh button.
		menuButton.setVisibility(View.GONE);
		urlContainer.addView(menuButton, menuButtonParams);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		// 菜单按钮
		backButton = toolbar.getMenuButton();
		LinearLayout.LayoutParams paddingLayout;
		paddingLayout = new LinearLayout.LayoutParams(ConfigManager.toolButtonWidth
				+ ConfigManager.toolButtonMargin, LayoutParams.MATCH_PARENT);
		buttonLayout.addView(backButton, paddingLayout);
		// 搜索按钮
		searchButton = new BdSearchBoxButton(context);
		searchButton.setVisibility(View.GONE);
		searchButton.setEventListener(this);
		searchButton.setType(SearchButtonType.TYPE_ICON_SEARCH);
		buttonLayout.addView(searchButton, new LinearLayout.LayoutParams(
				BdSearchBoxView.buttonWidth, urlcontainerheight));
		// 取消按钮
		cancelButton = new BdSearchBoxButton(context);
		cancelButton.setVisibility(View.GONE);
		cancelButton.setEventListener(this);
		cancelButton.setType(SearchButtonType.TYPE_ICON_SEARCH);
		int buttonWidth = BdSearchBoxView.buttonWidth;
		LinearLayout.LayoutParams cancelParms = new LinearLayout.LayoutParams(
				buttonWidth, urlcontainerheight);
		buttonLayout.addView(cancelButton, cancelParms);

		onPrepare();
	}

	/**
	 * This and the following show and hide helpers call setVisibility only when the state actually
	 * changes.
	 */
	private void showQuickLink() {
		if (quickLinkImage.getVisibility() != View.VISIBLE) {
			quickLinkImage.setVisibility(View.VISIBLE);
		}
	}

	private void hideQuickLink() {
		if (quickLinkImage.getVisibility() == View.VISIBLE) {
			quickLinkImage.setVisibility(View.GONE);
		}
	}

	/**
	 * The clear icon and voice button are always shown and hidden together.
	 */
	private void showVoiceButtons() {

		if (clearIcon.getVisibility() != View.VISIBLE)
			clearIcon.setVisibility(View.VISIBLE);

		if (voiceButton.getVisibility() != View.VISIBLE)
			voiceButton.setVisibility(View.VISIBLE);
	}

	private void hideVoiceButtons() {

		if (clearIcon.getVisibility() == View.VISIBLE)
			clearIcon.setVisibility(View.GONE);

		if (voiceButton.getVisibility() == View.VISIBLE)
			voiceButton.setVisibility(View.GONE);
	}

	/**
	 * Only promotes the container from GONE; if it is INVISIBLE it stays that way.
	 */
	private void showSuggestions() {
		if (suggestContainer.getVisibility() == View.GONE)
			suggestContainer.setVisibility(View.VISIBLE);
	}

	private void hideSuggestions() {
		if (suggestContainer.getVisibility() == View.VISIBLE)
			suggestContainer.setVisibility(View.GONE);
	}

	/**
	 * Returns true only when the frame, its current tab and that tab's search flag are all present
	 * and true; any null along the way yields false.
	 */
	private static boolean isSearchEnabled() {
		if (BrowserFrame.instance != null
				&& BrowserFrame.instance.getCurrentTab() != null
				&& BrowserFrame.instance.getCurrentTab().isSearchEnabled()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Static accessors that give other classes the private urlbar and quick link of a given box.
	 */
	public static BdSearchBoxUrlbar getUrlbarOf(BdSearchBoxView paramSearchBox) {
		return paramSearchBox.urlbar;
	}

	public static BdQuickLinkImage getQuickLinkOf(BdSearchBoxView paramSearchBox) {
		return paramSearchBox.quickLinkImage;
	}

	private void setCloseButtonVisible(boolean paramBoolean) {
		if (paramBoolean) {
			closeButton.setVisibility(VISIBLE);
		} else
			closeButton.setVisibility(GONE);
	}

	@Override
	public final void onCloseClicked() {

		closeButton.setVisibility(GONE);
		BrowserFrame.instance.onSearchBoxClosed();
	}

	/**
	 * States 1 and 2 both hide the search and cancel buttons and request a layout; any other value
	 * does nothing.
	 */
	public final void setState2(int state) {

		if (state == 1) {

			searchButton.setVisibility(View.GONE);

			cancelButton.setVisibility(View.GONE);

			requestLayout();
		} else if (state == 2) {

			searchButton.setVisibility(View.GONE);

			cancelButton.setVisibility(View.GONE);
			requestLayout();
		}

	}

	@Override
	public final void onButtonClick(BdAbsButton paramButton) {
		if (!eventLocked) {
			if (paramButton.equals(searchImage)) {
				SearchManager searchManager = BrowserFrame.instance
						.getAddressBarController();
				BdSearchImage sImage = searchImage;
				// The new focus is the inverse of the current one: a focused image becomes
				// unfocused, and an unfocused one becomes focused.
				boolean isFocus = !searchImage.isFocusOn();

				if (!GlobalConfig.fullScreen) {
					BrowserFrame.instance.getWindowView().getMainView();

					// Outside full screen with the search box enabled, the same focus is copied to
					// every tab's search image, skipping tabs without one.
					if (BdMainView.isSearchBoxEnabled()) {
						// Duplicate focus state to the search boxes of all windows
						for (TabPage window : (List<TabPage>) searchManager.browser
								.getTabs()) {
							BdSearchImage windowImage = window.getSearchBox().searchImage;
							if (windowImage != null) {
								windowImage.setFocus(isFocus);
							}
						}
					} else {

						sImage.setFocus(isFocus);

					}
				} else {
					sImage.setFocus(isFocus);
				}

				// When the main view's search box is visible, this image's focus is set again,
				// whichever branch above ran.
				if (searchManager.browser.getWindowView().getMainView()
						.getSearchBox().getVisibility() == View.VISIBLE) {
					sImage.setFocus(isFocus);
				}

				// The controller's shared searchView is toggled on its own state, not set from
				// isFocus.
				searchManager.searchView.setFocus(searchManager.searchView
						.isFocusOn() ? false : true);

				// Results follow sImage's focus as it stands after all the toggles above.
				if (sImage.isFocusOn()) {
					searchManager.animator.showResults(sImage.getBindItem());
				} else {
					searchManager.animator.hideResults(sImage.getBindItem());
				}

			}// end: searchImage == paramButton
			else if (paramButton.equals(cancelButton)) {

				if (listener != null)
					listener.onNormalMode();

			} else if (paramButton.equals(searchButton)) {
				if (listener != null)
					listener.onNormalMode();
			}
		}// end of !eventLocked
	}

	@Override
	public final void onButtonRelease(BdAbsButton paramButton) {

	}

	@Override
	public final void onEngineSelected(String paramString) {
		hideSuggestions();
		showQuickLink();
		hideVoiceButtons();

		if (isSearchEnabled()) {
			setState2(1);
			if (windowTabView != null) {
				updateUrlBar(paramString);
			} else {
				String str = this.searchState.title;
				if ((this.windowTabView == null) && (str != null)
						&& (!str.equals(""))) {
					urlbar.setUrlBarText(str);
				}
			}
		}
	}

	@Override
	public final void onEngineItemSelected(String paramString,
			SearchImageData paramSearchImageData) {
		hideQuickLink();
		hideVoiceButtons();
		showSuggestions();
		if (paramSearchImageData != null) {
			BdSearchImage srcImage = paramSearchImageData.image;
			if (this.searchImage == null) {

				imageDataList = BrowserFrame.instance
						.getAddressBarController().searchItems;
				currentImageData = (SearchImageData) imageDataList.get(0);
				this.searchImage = new BdSearchImage(this.context,
						currentImageData);
				this.searchImage.setEventListener(this);
			}
			if (srcImage != null) {
				this.searchImage.bindData(srcImage.getNormalImage(),
						srcImage.getFocusImage(), paramSearchImageData);
				this.searchImage.invalidate();
			}
		}

		if (isSearchEnabled())
			setState2(2);

		setTitlebarKeyword(paramString);
	}

	public final void setUrlAndTitle(String paramString1, String paramString2) {
		// 无url且无标题时显示提示文字
		if (paramString1 == null && paramString2 == null) {
			urlbar.setHintText(getContext().getString(2131427404));
		} else {

			urlbar.setUrlBarText(paramString1);
			BdWindowTab localMenuButtonWrapper = TabMenuManager.getInstance()
					.getWindowTab();
			if ((localMenuButtonWrapper != null)
					&& (!TextUtils.isEmpty(paramString2))) {
				localMenuButtonWrapper.setTitleAtFocusWindow(paramString2);
			}
			if ((paramString1 != null)
					&& (BrowserFrame.instance.getAddressBarController() != null)) {
				BrowserFrame.instance.getAddressBarController()
						.enterQuery(paramString1);
				// 搜索状态下若query不为空，则显示query
				String str;
				if (BrowserFrame.instance.getAddressBarController()
						.isSearchState()) {
					str = BrowserFrame.instance.getAddressBarController().query;
					if ((str != null) && (!str.equals(""))) {
						urlbar.setUrlBarText(str);
					}
				}
			}

		}
		// Stored in every case, so passing two nulls clears the previous url and title.
		searchState.url = paramString1;
		searchState.title = paramString2;
	}

	@Override
	public final void setVoiceVisible(boolean paramBoolean) {

		menuButton.setVisibility(GONE);
		refreshButton.setVisibility(GONE);
		setCloseButtonVisible(paramBoolean);
	}

	/**
	 * Hit-tests a screen coordinate against the suggestion container, then the input field, then
	 * the close button; returns true as soon as one contains it. The floats are truncated to int
	 * first.
	 */
	public final boolean isPointInside(float paramFloat1, float paramFloat2) {
		Rect localRect = new Rect();
		suggestContainer.getGlobalVisibleRect(localRect);
		boolean result = true;
		if (!localRect.contains((int) paramFloat1, (int) paramFloat2)) {
			this.urlbar.getInputField().getGlobalVisibleRect(localRect);
			if (!localRect.contains((int) paramFloat1, (int) paramFloat2)) {
				closeButton.getGlobalVisibleRect(localRect);
				if (!localRect.contains((int) paramFloat1, (int) paramFloat2)) {
					result = false;
				}
			}
		}
		return result;

	}

	/**
	 * Writes only when a window tab is attached, the text is non-empty and not the bundled home
	 * asset page, and the current tab exists with a view mode other than 0. Mode 0 is also the
	 * case in which startVoiceSearch touches the home grid.
	 */
	public final void updateUrlBar(String params) {
		if ((windowTabView != null)
				&& params != null
				&& !params.equals("")
				&& !params.equals("file:///android_asset/webkit/html/sailor_home.html")
				&& BrowserFrame.instance.getCurrentTab() != null
				&& BrowserFrame.instance.getCurrentTab().getViewMode() != 0) {
			urlbar.setUrlBarText(params);
		}
	}

	@Override
	public final void setClearVisible(boolean visible) {
		setCloseButtonVisible(visible);
	}

	/**
	 * The constructor already creates the toolbar, so this normally returns that instance; it
	 * creates a new one only if the field is null.
	 */
	public final Toolbar getToolbar() {
		if (toolbar == null)
			toolbar = new Toolbar(getContext());
		return toolbar;
	}

	// update url bar use post.
	public final void postUrl(String url) {
		// A Handler made with no arguments binds to the calling thread's Looper, so PostUrlTask
		// runs on that thread after the current message; a thread without a Looper cannot call
		// this.
		Handler handler = new Handler();
		handler.post(new PostUrlTask(this, url));
	}

	public final View getSuggestView() {
		return suggestContainer;
	}

	public final boolean isSuggestVisible() {
		return this.suggestContainer.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onClick(View paramView) {
		if (!eventLocked) {
			if (paramView.equals(quickLinkImage) == true) {

				StatisticsManager.getInstance().sendStatistics("030101",
						new String[0]);

				if (listener != null)
					listener.onQuickLinkToggle();
			} else if (paramView.equals(urlbar.getTipView()) == false) {
				if (paramView.equals(voiceButton) == true) {
					startVoiceSearch();
				}
			}
		}
	}

	/**
	 * Detaches and returns the tab strip and clears the field, so onMeasure and onLayout stop
	 * handling it; returns null when no strip is attached.
	 */
	public final View removeWindowTab() {
		View localObject = null;
		if (this.windowTabView != null) {
			removeView(this.windowTabView);
			localObject = this.windowTabView;
			this.windowTabView = null;
		}
		return (View) localObject;
	}

	@Override
	public final void onPrepare() {

		NightModeManager.getInstance();
		NightModeManager.isTabletMode();

		BdQuickLinkImage localBdQuickLinkImage = this.quickLinkImage;
		Context localContext1 = this.context;
		BdQuickLinkImage.prepareResources();

		searchButton
				.setStateResource(0, 2130838252);
		searchButton
				.setActionResource(0, 2130838258);

		searchButton.setSateIcons(this.context);
		this.urlbar.setupTipStyle();
		this.cancelButton
				.setStateResource(0, 2130838252);
		this.cancelButton
				.setActionResource(0, 2130838258);
		this.cancelButton.setSateIcons(this.context);

		invalidate();
		setBackgroundAccordSettings();
	}

	public void setBackgroundAccordSettings() {
		NightModeManager.getInstance();
		NightModeManager.isTabletMode();
		setBackgroundResource(2130838243);
	}

	/**
	 * Returns the bar to its idle layout: voice and clear icons shown, quick link and suggestions
	 * hidden, hint text set and close button hidden. It also clears searchState, sets the
	 * controller to BROWSE_STATE and sends the current tab home. The frame, controller and tab are
	 * each checked for null.
	 */
	public final void resetState() {

		hideQuickLink();
		hideSuggestions();
		showVoiceButtons();

		if (urlbar != null) {
			urlbar.setHintText(getContext().getString(2131427404));

			setCloseButtonVisible(false);
		}

		searchState.title = null;
		searchState.url = null;

		BrowserFrame stack = BrowserFrame.instance;
		if (stack != null) {

			SearchManager addCon = stack.getAddressBarController();
			if (addCon != null) {

				addCon.state = SearchState2.BROWSE_STATE;
			}

			if (stack.getCurrentTab() != null) {

				stack.getCurrentTab().goHome();
			}
		}
	}

	public final BdSearchImage getSearchImage() {
		return searchImage;
	}

	/**
	 * Copies the current tab's url into the urlbar; a null url leaves the text unchanged. The
	 * frame and its current tab must exist.
	 */
	public final void updateUrlFromWindow() {
		String str = BrowserFrame.instance.getCurrentTab().getCurrentUrl();
		if (str != null) {
			urlbar.setUrlBarText(str);
		}
	}

	public final void resetHint() {
		urlbar.setHintText(getContext().getString(2131427404));
	}

	/**
	 * Records a statistic. With an active activity, the urlbar becomes the voice manager's
	 * listener, and a speech recognizer is launched if any activity handles the intent; otherwise
	 * a dialog is shown. The toolbar and home-grid steps and the refresh notice run even without
	 * an activity.
	 */
	public final void startVoiceSearch() {

		StatisticsManager.getInstance().sendStatistics("030104",
				new String[0]);

		VoiceSearchManager localObject = VoiceSearchManager.getInstance();
		BrowserActivity localActivity1 = BrowserActivity.activeInstance;
		BdSearchBoxUrlbar localSearchBoxEditText = this.urlbar;

		if (localActivity1 != null) {
			localObject.listener = localSearchBoxEditText;

			PackageManager localPackageManager = localActivity1
					.getPackageManager();

			Intent localIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

			// The probe intent only checks that some installed activity can handle speech
			// recognition, so that starting it cannot fail for lack of a handler.
			List<ResolveInfo> localList = localPackageManager.queryIntentActivities(
					localIntent, 0);
			if ((localList != null) && (localList.size() != 0)) {

				Intent _localIntent = new Intent(
						RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				_localIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
						RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				// Request code 100 is what the activity sees when the recognizer's result comes
				// back.
				localActivity1.startActivityForResult(_localIntent, 100);
			} else {
				CustomAlertDialog localAlertDialog = new CustomAlertDialog(localActivity1);
				localAlertDialog.setTitle(localActivity1
						.getString(2131427612));
				localAlertDialog.setMessage(localActivity1
						.getString(2131427613));

				localAlertDialog.setPositiveButton(2131427334,
						new VoiceSearchClickListener(localObject,
								localActivity1));
				localAlertDialog.setNegativeButton(2131427335, null);
				localAlertDialog.applyParams();
				localAlertDialog.show();
			}
		}

		// In full screen on a non-home view mode, the toolbar is brought back while voice input
		// runs.
		if (GlobalConfig.fullScreen
				&& BrowserFrame.instance.getCurrentTab().getViewMode() != 0) {
			BrowserFrame.instance.showToolbar();
		}

		// In view mode 0, any open folder in the home grid is dismissed before the listener
		// refreshes.
		if (BrowserFrame.instance.getCurrentTab().getViewMode() == 0) {
			HomePageManager homeDataManager = HomePageManager.getInstance();
			if (homeDataManager.gridData != null) {
				HomeMainView localHomeMainView1 = (HomeMainView) HomePageManager
						.getInstance().gridData.getView(getContext());
				BdHomeGridView localHomeGridView = localHomeMainView1
						.getGridView();
				if ((localHomeGridView != null)
						&& (localHomeGridView.getFolderView() != null)) {
					localHomeGridView.getFolderView().dismiss();
				}
			}
		}
		if (listener != null)
			listener.onRefresh();
	}

	/**
	 * On the first call only, borrows the controller's shared searchView as this box's image. It
	 * detaches the view from its current parent, since a view can have just one, and makes it the
	 * sole child of suggestContainer. Once searchImage is set, by this method or by
	 * onEngineItemSelected, it does nothing.
	 */
	public final void ensureSearchImage() {
		if (searchImage == null) {
			BrowserFrame stack = BrowserFrame.instance;
			SearchManager addrBar = stack.getAddressBarController();
			BdSearchImage srcView = addrBar.searchView;
			this.searchImage = srcView;
			suggestContainer.removeAllViews();
			if (searchImage.getParent() != null) {
				((ViewGroup) searchImage.getParent()).removeView(searchImage);
			}
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			suggestContainer.addView(searchImage, params);
		}
	}

	public final BdQuickLinkImage getQuickLinkImage() {
		return quickLinkImage;
	}

	public final BdSearchBoxUrlbar getUrlbar() {
		return urlbar;
	}

	public final View getUrlContainer() {
		return urlContainer;
	}

	public final View getWindowTab() {
		return windowTabView;
	}

	/**
	 * Acts only when a listener is set. searchImage is ensured before suggestions are shown, so
	 * the container has content when it becomes visible.
	 */
	public final void enterSearchMode() {
		if (this.listener != null) {
			hideQuickLink();
			hideVoiceButtons();
			SearchBoxCallback callback = this.listener;
			callback.onSearchMode();
			ensureSearchImage();
			showSuggestions();
		}
	}

	/**
	 * Clears input focus and hides the soft keyboard. In normal view it restores the idle layout
	 * with hint text. Otherwise it restores the saved text and chooses a layout: browse state
	 * shows the quick link, while search state or non-empty text shows suggestions. Outside browse
	 * state with empty text, the quick link is shown. Always returns false.
	 */
	public final boolean onFocusChanged() {
		boolean bool = false;
		this.urlbar.getInputField().clearFocus();
		// 隐藏软键盘
		BitmapSaver.hideSoftInput(getContext(), this.urlbar.getInputField());
		if (BrowserFrame.instance.getCurrentTab().isNormalView()) {
			hideSuggestions();
			hideQuickLink();
			showVoiceButtons();
			urlbar.setHintText(getContext().getString(2131427404));
		} else {

			hideVoiceButtons();
			urlbar.restoreSavedText();
			if (BrowserFrame.instance.getAddressBarController()
					.isBrowseState()) {

				hideSuggestions();
				showQuickLink();
			} else if (BrowserFrame.instance.getAddressBarController()
					.isSearchState()
					|| (!BitmapSaver.isEmpty(this.urlbar.getUrlText()))) {
				showSuggestions();
				hideQuickLink();
			} else {
				hideSuggestions();
				showQuickLink();
			}
		}
		bool = false;

		return bool;
	}

	/**
	 * Returns the stored url from searchState, not the text currently in the input field.
	 */
	public final String getUrlText() {
		return this.searchState.url;
	}

	/**
	 * Focuses the quick link only when the stored url is non-empty and is either bookmarked or
	 * among the home page items; otherwise it is unfocused.
	 */
	public final void updateQuickLinkFocus() {
		String str = this.searchState.url;
		if ((!TextUtils.isEmpty(str))
				&& ((BookmarkManager.getInstance().hasUrl(str)) || (HomePageManager
						.getInstance().containsItem(str)))) {
			quickLinkImage.setFocus(true);
			return;
		}
		quickLinkImage.setFocus(false);
	}

	/**
	 * A null or empty keyword leaves the urlbar text unchanged.
	 */
	public void setTitlebarKeyword(String paramString) {
		if (paramString != null && !paramString.equals("")) {
			urlbar.setUrlBarText(paramString);
		}
	}

	/**
	 * Type 1 stores a url, clears the title and feeds the url to the controller. In search state a
	 * non-empty query is shown instead of the url: with query "cats", the query "cats" appears
	 * rather than the url. Type 2 stores and shows a title and keeps the url. Any other type does
	 * nothing.
	 */
	public void setTitlebarValue(String value, byte type) {
		if (type == 1) {
			searchState.url = value;
			searchState.title = null;
			if (BrowserFrame.instance.getAddressBarController() != null) {
				BrowserFrame.instance.getAddressBarController()
						.enterQuery(value);
				if (BrowserFrame.instance.getAddressBarController()
						.isSearchState()) {
					String str = BrowserFrame.instance.getAddressBarController().query;
					if ((str != null) && (!str.equals(""))) {
						urlbar.setUrlBarText(str);
					} else {
						urlbar.setUrlBarText(value);
					}
				} else {
					urlbar.setUrlBarText(value);
				}
			} else {
				urlbar.setUrlBarText(value);
			}
		} else if (type == 2) {
			searchState.title = value;
			urlbar.setUrlBarText(value);
		}
	}

	/**
	 * Shows a page's title, or its url when the title is null.
	 */
	public final void updateTitle(String url, String title) {
		if (title != null) {
			setTitlebarValue(title, (byte) 2);
		} else if (url != null) {
			setTitlebarValue(url, (byte) 1);
		}
	}

	/**
	 * Shows a newly loaded url in place of the title.
	 */
	public final void updateUrl(String url) {
		setTitlebarValue(url, (byte) 1);
	}

	/**
	 * Detaches the view from any current parent before adding it, since a view may have only one
	 * parent. The layout request then lets onMeasure size it to tabHeight.
	 */
	public void setWindowTab(View paramView) {
		if (paramView.getParent() != null) {
			ViewGroup localViewGroup = (ViewGroup) paramView.getParent();
			localViewGroup.removeView(paramView);
		}
		this.windowTabView = paramView;
		addView(this.windowTabView);
		requestLayout();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		int lastvisibility = lastVisibility;
		BrowserFrame.instance.requestLayoutWindow();
		lastVisibility = visibility;
	}

	// For Event Dispatcher with EventListener interface
	@Override
	public void onEventRecieved(int evtType) {

		switch (evtType) {
		case 1100:

			break;
		case 1600:
			eventLocked = true;
			break;
		case 1601:
			eventLocked = false;
			break;
		}
	}

	public void setListener(SearchBoxCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (this.windowTabView != null) {
			int tabHeight = windowTabView.getMeasuredHeight();
			int tabWidth = windowTabView.getMeasuredWidth();
			windowTabView.layout(0, 0, tabWidth, tabHeight);
		}
		int bleft = 0;
		int btop = ConfigManager.tabHeight;
		int bright = buttonLayout.getMeasuredWidth();
		int bbottom = ConfigManager.barHeight + ConfigManager.tabHeight;
		buttonLayout.layout(bleft, btop, bright, bbottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int widthHeightSpec) {
		if (windowTabView != null) {
			int measureWidth = widthMeasureSpec;
			int measureHeight = View.MeasureSpec.makeMeasureSpec(
					ConfigManager.tabHeight, View.MeasureSpec.EXACTLY);
			windowTabView.measure(measureWidth, measureHeight);
		}
		int buttonMeasureWidth = widthMeasureSpec;
		int buttonMeasureHeight = View.MeasureSpec.makeMeasureSpec(
				ConfigManager.barHeight, View.MeasureSpec.EXACTLY);
		buttonLayout.measure(buttonMeasureWidth, buttonMeasureHeight);
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = ConfigManager.barHeight;
		if (AppSettings.getInstance().autoUpdateEnabled) {
			height += ConfigManager.tabHeight;
		}
		super.setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}

}

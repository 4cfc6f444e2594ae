/*
 * Hosts the floating quick menu as child 0 and, while the settings panel is open, the settings
 * view as child 1, pinning the menu to the right edge (menuSide 0) or left edge (1) with its
 * anchor at the vertical position menuY. A drag enters through onMenuTouch, which hides the real
 * menu and has onDraw paint a bitmap snapshot at currentX/menuY. onMenuDismiss then calls
 * animateToSide, which picks the edge, stores it, and slides the menu there. When that slide ends,
 * onAnimationEnd stores the height ratio and shows the menu again. onPageSelected, onViewMoved and
 * onReset drive a live zoom preview of the current web view. onMenuItemClick sends each item type
 * to a BrowserFrame action and records a statistics event.
 */
package com.baidu.browser.quickmenu;

import com.baidu.browserhd.inter.R;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.baidu.browser.inter.BrowserActivity;

import java.util.ArrayList;

import unnamed.BrowserConfig;
import unnamed.AppContextHolder;
import unnamed.BrowserFrame;
import unnamed.StatisticsManager;
import unnamed.BrowserAction;
import unnamed.CustomAlertDialog;
import unnamed.UrlUtil;
import unnamed.GlobalConfig;
import unnamed.QuickMenuItem;
import unnamed.ItemStatus;
import unnamed.MenuItemType;
import unnamed.QuickMenuListener;
import unnamed.ConfirmDismissListener;
import unnamed.PagerListener;

public class QuickMenuLayout extends ViewGroup implements Animation.AnimationListener, QuickMenuListener, PagerListener {
	/**
	 * Pixel sizes derived from density; at density 1 an item is 60 px, the margin is 5 px and
	 * menuWidth is 95 px.
	 */
	public static final int itemSize = (int) (60 * AppContextHolder.getDensity());
	public static final int margin = (int) (5 * AppContextHolder.getDensity());
	/**
	 * Horizontal threshold in animateToSide: the drag must end more than this far from the current
	 * edge to switch sides.
	 */
	private static final int menuWidth = (int) (itemSize + margin + 30 * AppContextHolder.getDensity());
	// inner
	private QuickMenu quickMenu;
	private QuickMenuPopSettingLayout settingView;
	private CustomAlertDialog settingDialog;
	private boolean settingShown;
	// drag status
	// 0: menu on the right edge, 1: menu on the left edge
	private int menuSide = 0;
	/**
	 * Set while a collapsed menu is snapped to the top or bottom limit before expanding, so
	 * resetDragPosition knows which snap to undo.
	 */
	private boolean animatingTop, animatingBottom;
	private boolean showingZoom;
	private float currentX;
	private final int slowDuration = 300, fastDuration = 120;
	/**
	 * Chosen per drag in animateToSide: slow when the menu changes sides, fast when it returns to
	 * the same edge.
	 */
	private int animDuration = slowDuration;

	private ArrayList items = new ArrayList<>();
	/**
	 * Vertical anchor as a fraction of this view's height; the constructor replaces this initial
	 * value with the stored preference, defaulting to 1.0.
	 */
	private float yRatio = 0.9f;
	// animations for different situations
	private TranslateAnimation toTopAnimation, releaseFromTopAnimation,
			releaseFromBottomAnimation, toBottomAnimation, sideAnimation;
	private int snapDuration = 300;
	/**
	 * Snapshot of the menu made at the start of a drag; it is drawn instead of the hidden menu
	 * until animateToSide recycles it.
	 */
	private Bitmap menuBitmap;
	private Paint textPaint = new Paint(Color.BLACK), bgPaint = new Paint(
			Color.WHITE);
	private int guideInset = 10, guideThickness = 3;
	private float initialZoom = 1.0f, previewZoom = 1.0f;
	private final int moveThreshold = 1;
	private Rect guideRect;
	/**
	 * menuY before a top or bottom snap, restored by resetDragPosition.
	 */
	private float savedY;
	/**
	 * Last pager position; onViewMoved measures zoom steps from here and then advances it.
	 */
	private int dragOffset;
	/**
	 * -1 means not yet placed; onMeasure sets it from yRatio on the first pass.
	 */
	private float menuY = -1f;
	final int statusBarHeight = UrlUtil.getStatusBarHeight((Activity) getContext());
	/**
	 * orientationChanged makes the next onLayout rebuild menuY from yRatio so the menu keeps its
	 * relative height after rotation.
	 */
	private boolean dragging = false, orientationChanged;
	/**
	 * Set after a rotation ends a drag, so the first touch event that follows is dropped rather
	 * than starting a new drag.
	 */
	private boolean ignoreNextTouch = false;

	// view related
	public QuickMenuLayout(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QuickMenuLayout(final Context context, final AttributeSet attrs,
			final int defStyle) {
		// The two start items go first, followed by each optional item whose stored visibility
		// flag is set, so this call order is the order in which items appear in the menu.
		super(context, attrs, defStyle);
		// start button.
		addStartBtn(items);
		// add to read later
		addToReadLater(items);
		// add to book mark
		addToBookMark(items);
		// add full screen
		addFullScreen(items);
		// add incongnito mode
		addIncongnitoMode(items);
		// add night mode
		addNightMode(items);
		// add new tab
		addNewtab(items);
		// close tab
		addCloseTab(items);
		// home page
		addHome(items);
		// add refresh
		addRefresh(items);
		// add backward
		addBackward(items);
		// add forward
		addForward(items);
		quickMenu = new QuickMenu(context, items, this, this);
		this.addView(quickMenu, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// The enabled flag is only read here and then written back under "quick_menu", so the
		// stored preference matches the in-memory config.
		final BrowserConfig config = BrowserConfig.getInstance();
		final boolean flag = config.quickMenuEnabled;
		if (!flag) {
			quickMenu.setVisibility(View.GONE);
		}
		System.out.println("init :" + flag);
		config.quickMenuEnabled = flag;
		config.initBrowserPrefs();
		config.writeBoolean("quick_menu", config.quickMenuEnabled);
		System.out.println("put :" + flag);
		config.saveAndRelease();

		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(BrowserActivity.rootContext
						.getApplicationContext());
		// Side and height ratio restore where the user last dropped the menu.
		yRatio = pref.getFloat("quick_menu_y_ratio", 1.0f);
		menuSide = pref.getInt("quick_menu_side", 0);
		settingView = (QuickMenuPopSettingLayout) LayoutInflater.from(
				getContext()).inflate(R.layout.quickmenusetting, null);
		// A ViewGroup skips onDraw by default; the drag snapshot and zoom text are painted there.
		setWillNotDraw(false);
	}

	public static QuickMenu getQuickMenu(QuickMenuLayout layout) {
		return layout.quickMenu;
	}

	public static CustomAlertDialog getSettingDialog(QuickMenuLayout layout) {
		return layout.settingDialog;
	}

	/**
	 * Each add* helper below reads a boolean preference keyed by the item type's string and adds
	 * the item only when it is true; here, for refresh and for home the default is true, and for
	 * the others false.
	 */
	private void addBackward(ArrayList items) {
		QuickMenuItem item;
		boolean isBackwardVisible = PreferenceManager
                .getDefaultSharedPreferences(BrowserActivity.rootContext.getApplicationContext())
                .getBoolean(MenuItemType.BACKWORD.toString(), true);
		if (isBackwardVisible) {
			item = new QuickMenuItem(2130838110, 2130838110, MenuItemType.BACKWORD, ItemStatus.ITEM_STATUS_UNNORMAL);
			items.add(item);
		}
	}

	private void addForward(ArrayList items) {
		QuickMenuItem item;
		boolean isForwardVisible = PreferenceManager
				.getDefaultSharedPreferences(BrowserActivity.rootContext.getApplicationContext())
				.getBoolean(MenuItemType.FORWORD.toString(), false);
		if (isForwardVisible) {
			item = new QuickMenuItem(2130838117, 2130838117, MenuItemType.FORWORD, ItemStatus.ITEM_STATUS_UNNORMAL);
			items.add(item);
		}
	}

	private void addRefresh(ArrayList items) {
		QuickMenuItem item;
		boolean isRefreshVisible = PreferenceManager
				.getDefaultSharedPreferences(BrowserActivity.rootContext.getApplicationContext())
				.getBoolean(MenuItemType.REFRESH.toString(), true);
		if (isRefreshVisible) {
			item = new QuickMenuItem(2130838133, 2130838134, MenuItemType.REFRESH, ItemStatus.ITEM_STATUS_NORMAL);
			items.add(item);
		}
	}

	private void addHome(ArrayList items) {
		QuickMenuItem item;
		boolean isHomePageVisible = PreferenceManager
				.getDefaultSharedPreferences(BrowserActivity.rootContext.getApplicationContext())
				.getBoolean(MenuItemType.HOMEPAGE.toString(), true);
		if (isHomePageVisible) {
			item = new QuickMenuItem(2130838108, 2130838109, MenuItemType.HOMEPAGE, ItemStatus.ITEM_STATUS_NORMAL);
			items.add(item);
		}
	}

	private void addCloseTab(ArrayList items) {
		QuickMenuItem item;
		boolean isCloseTab = PreferenceManager
				.getDefaultSharedPreferences(BrowserActivity.rootContext.getApplicationContext())
				.getBoolean(MenuItemType.CLOSE_TAB.toString(), false);
		if (isCloseTab) {
			item = new QuickMenuItem(2130838115, 2130838116, MenuItemType.CLOSE_TAB, ItemStatus.ITEM_STATUS_NORMAL);
			items.add(item);
		}
	}

	private void addNewtab(ArrayList items) {
		QuickMenuItem item;
		boolean isNewtabVisible = PreferenceManager
				.getDefaultSharedPreferences(BrowserActivity.rootContext.getApplicationContext())
				.getBoolean(MenuItemType.NEW_TAB.toString(), false);
		if (isNewtabVisible) {
			item = new QuickMenuItem(2130838127, 2130838128, MenuItemType.NEW_TAB, ItemStatus.ITEM_STATUS_NORMAL);
			items.add(item);
		}
	}

	private void addNightMode(ArrayList items) {
		QuickMenuItem item;
		boolean isNightModeVisible = PreferenceManager
				.getDefaultSharedPreferences(BrowserActivity.rootContext.getApplicationContext())
				.getBoolean(MenuItemType.NIGHT.toString(), false);
		if (isNightModeVisible) {
			item = new QuickMenuItem(2130838129, 2130838129, MenuItemType.NIGHT, ItemStatus.ITEM_STATUS_NORMAL);
			items.add(item);
		}
	}

	private void addIncongnitoMode(ArrayList items) {
		QuickMenuItem item;
		boolean isIncongnitoModeVisible = PreferenceManager
				.getDefaultSharedPreferences(BrowserActivity.rootContext.getApplicationContext())
				.getBoolean(MenuItemType.INCONGNITO.toString(), false);
		if (isIncongnitoModeVisible) {
			// The incognito and full-screen items start in the unnormal state when the matching
			// mode is already on, so their icon reflects the current mode.
			item = new QuickMenuItem(2130838123, 2130838124, MenuItemType.INCONGNITO, BrowserConfig.getInstance().footprintEnabled?ItemStatus.ITEM_STATUS_UNNORMAL:ItemStatus.ITEM_STATUS_NORMAL);
			items.add(item);
		}
	}

	private void addFullScreen(ArrayList items) {
		QuickMenuItem item;
		boolean isFullScreenVisible = PreferenceManager
				.getDefaultSharedPreferences(BrowserActivity.rootContext.getApplicationContext())
				.getBoolean(MenuItemType.FULL_SCREEN.toString(), false);
		if (isFullScreenVisible) {
			item = new QuickMenuItem(2130838119, 2130838120, MenuItemType.FULL_SCREEN, GlobalConfig.fullScreen?ItemStatus.ITEM_STATUS_UNNORMAL:ItemStatus.ITEM_STATUS_NORMAL);
			items.add(item);
		}
	}

	private void addToBookMark(ArrayList items) {
		QuickMenuItem item;
		boolean isBookMarkVisible = PreferenceManager
				.getDefaultSharedPreferences(BrowserActivity.rootContext.getApplicationContext())
				.getBoolean(MenuItemType.ADD_TO_BOOKMARK.toString(), false);
		if (isBookMarkVisible) {
			item = new QuickMenuItem(2130838112, 2130838113, MenuItemType.ADD_TO_BOOKMARK, ItemStatus.ITEM_STATUS_NORMAL);
			items.add(item);
		}
		
	}

	private void addToReadLater(ArrayList items) {
		QuickMenuItem item;
		boolean isReadLaterVisible = PreferenceManager
				.getDefaultSharedPreferences(BrowserActivity.rootContext.getApplicationContext())
				.getBoolean(MenuItemType.ADD_TO_READLATER.toString(), false);
		if (isReadLaterVisible) {
			item = new QuickMenuItem(2130838131, 2130838132, MenuItemType.ADD_TO_READLATER, ItemStatus.ITEM_STATUS_NORMAL);
			items.add(item);
		}
	}

	/**
	 * Adds the settings switcher and the bear-paw button unconditionally, so the menu always has
	 * at least these two items.
	 */
	private void addStartBtn(ArrayList items) {
		QuickMenuItem item;
		item = new QuickMenuItem(ItemStatus.ITEM_STATUS_NORMAL);
		item.type = MenuItemType.SETTING_SWITCHER;
		item.normalIcon = 2130838135;
		item.pressedIcon = 2130838136;
		items.add(item);
		item = new QuickMenuItem(ItemStatus.ITEM_STATUS_NORMAL);
		item.type = MenuItemType.BEAR_PAW;
		item.normalIcon = 2130838121;
		item.pressedIcon = 2130838122;
		items.add(item);
	}

	/**
	 * Bottom edge for the settings panel: the larger of the menu's expanded height and the top bar
	 * plus the panel's own height, so the panel never overlaps the top bar.
	 */
	private int getFullHeight() {
		final int topBarHeight = getTopBarHeight();

		int fullHeight = quickMenu.getExpandedHeight();
		if (fullHeight < topBarHeight + settingView.getMeasuredHeight())
			fullHeight = topBarHeight + settingView.getMeasuredHeight();
		return fullHeight;
	}

	/**
	 * Yields 0 when the search box is not visible or when looking it up throws, so the limits
	 * below fall back to the top of this view.
	 */
	private static int getTopBarHeight() {
		int topBarHeight = 0;
		try {
			View topBar = BrowserFrame.instance.getSearchBoxView();
			topBarHeight = topBar.getHeight();
			if (topBar.getVisibility() != View.VISIBLE) {
				topBarHeight = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			topBarHeight = 0;
		}
		return topBarHeight;
	}

	/**
	 * Detaches the settings view from any previous parent first, because addView fails for a view
	 * that already has a parent; appended after the menu, it becomes child 1.
	 */
	private void showSettingView() {
		settingShown = true;
		if (settingView.getParent() != null)
			((ViewGroup) (settingView.getParent())).removeView(settingView);
		addView(settingView);
	}

	/**
	 * True only when the menu holds at most two children and the quick menu is enabled.
	 */
	private boolean canShowSetting() {
		int menuItemCount = quickMenu.getChildCount();
		return menuItemCount <= 2 && BrowserConfig.getInstance().quickMenuEnabled;
	}

	private void showSettingDialog() {
		// A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
		if (settingDialog == null || !settingDialog.isShowing()) {
			settingDialog = new CustomAlertDialog(getContext());
			settingDialog.setTitle(R.string.quickmenu_tip);
			settingDialog.setMessage(R.string.quickmenu_close_guide);
			settingDialog.setPositiveButton(R.string.private_ok, new ConfirmDismissListener(this));
			settingDialog.applyParams();
			settingDialog.show();
		}
	}

	/**
	 * Largest allowed menuY for an expanded menu, leaving room for the part of the menu below the
	 * anchor.
	 */
	private int getBottomLimit() {
		return getHeight() - quickMenu.getBottomOffset();
	}

	private boolean isBeyondBottom(float currentY) {
		return currentY > getBottomLimit();
	}

	private boolean isAboveTop(float currentY) {
		return currentY < getTopLimit();
	}

	private float getTopLimit() {
		return getTopBarHeight() + quickMenu.getTopOffset();
	}

	/**
	 * Deltas are relative to the menu's laid-out left edge on the side it had when the drag began.
	 * Example at density 1, width 800, on the right: currentX 300 is below 705, so the side
	 * becomes left, fromXDelta is -(800-65-300) = -435 and toXDelta is -730, which lands at
	 * 735-730 = 5 = margin.
	 */
	private void animateToSide() {
		// The snapshot is dropped here so onDraw stops painting it once the real menu animates.
		if ((menuBitmap != null) && (!menuBitmap.isRecycled())) {
			menuBitmap.recycle();
			menuBitmap = null;
		}
		float fromXDelta = currentX;
		float toXDelta = 0;
		if (menuSide == 0) {
			fromXDelta = -(getWidth() - (itemSize + margin) - fromXDelta);
		} else {
			fromXDelta -= margin;
		}
		float currentPos = currentX;
		// 菜单出现在右边时
		if (menuSide == 0) {
			if (currentPos < getWidth() - menuWidth) {
				menuSide = 1;
				animDuration = slowDuration;
				toXDelta = -(getWidth() - (itemSize + margin) - margin);
			} else {
				menuSide = 0;
				animDuration = fastDuration;
			}
		} else {
			if (currentPos > menuWidth) {
				menuSide = 0;
				animDuration = slowDuration;
				toXDelta = getWidth() - margin - (itemSize + margin);
			} else {
				menuSide = 1;
				animDuration = fastDuration;
			}
		}
		// The new side is stored with commit before the slide starts, so it persists even if the
		// animation never finishes.
		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(BrowserActivity.rootContext
						.getApplicationContext());
		final SharedPreferences.Editor editor = pref.edit();
		editor.putInt("quick_menu_side", menuSide);
		editor.commit();

		// 补充菜单y坐标
		final int yOffset = (int) menuY - quickMenu.getTopOffset() - quickMenu.getAnchorOffset();
		// Both y deltas are equal, so the slide is purely horizontal at the dropped height.
		sideAnimation = new TranslateAnimation(fromXDelta, toXDelta, yOffset,
				yOffset);
		sideAnimation.setDuration(animDuration);
		sideAnimation.setAnimationListener(this);
		quickMenu.startAnimation(sideAnimation);
	}

	@Override
	public void onMenuDismiss() {
		// Only a menu that is being dragged settles to an edge; a dismiss without a drag leaves it
		// in place.
		if (dragging)
			animateToSide();
	}

	@Override
	public void onPageSelected(int position) {
		// Marks the zoom overlay as active and uses the selected position as the base for the next
		// onViewMoved step.
		showingZoom = true;
		dragOffset = position;
	}

	@Override
	public void onMenuTouch(MotionEvent ev) {
		// Drags are blocked while the settings panel is open.
		if (settingShown)
			return;
		if (ignoreNextTouch) {
			ignoreNextTouch = false;
			return;
		}
		animatingTop = false;
		animatingBottom = false;
		dragging = true;
		// 菜单在界面移动时不显示
		quickMenu.setVisibility(View.GONE);
		// The snapshot is taken once per drag; later move events reuse it until animateToSide
		// recycles it.
		if (menuBitmap == null || menuBitmap.isRecycled()) {
			// snapshot of the menu, drawn while it is dragged
			View view = quickMenu;
			Bitmap snapshot = null;
			if (view != null) {
				view.setDrawingCacheEnabled(true);
				view.buildDrawingCache();
				Bitmap drawingCache = view.getDrawingCache();
				snapshot = Bitmap.createBitmap(drawingCache);
				drawingCache.recycle();
				view.destroyDrawingCache();
				view.setDrawingCacheEnabled(false);
			}
			menuBitmap = snapshot;
		}

		// The touch point marks the item's centre, so half an item is subtracted; x is then
		// clamped to [margin, width - margin - menu width]. Example: rawX 20 gives 20 - 30 = -10,
		// clamped to 5.
		float xRelativeScreen = ev.getRawX() - (itemSize >> 1);
		float v;
		if (xRelativeScreen < margin)
			v = margin;
		else if (xRelativeScreen > getWidth() - margin - quickMenu.getWidth())
			v = getWidth() - margin - quickMenu.getWidth();
		else
			v = xRelativeScreen;
		String message = "xRelativeScreen = " + xRelativeScreen 
				+" v =" + v +
				" quickMenu.getWidth() = " + quickMenu.getWidth() + " " + 
				"this.getWidth() = " + this.getWidth();
		currentX = v;
		// Raw screen y includes the status bar, and this view's coordinates do not.
		float yRawScreen = ev.getRawY() - statusBarHeight;

		float rawY = yRawScreen + 0;
		int topBarHeight = getTopBarHeight();

		// A collapsed menu may go from just below the top bar down to this view's bottom; an
		// expanded menu must stay between getTopLimit and getBottomLimit.
		if (quickMenu.isCollapsed()) {
			int topLimit = topBarHeight + quickMenu.getCollapsedTopOffset() + 0;
			if (rawY < topLimit) {
				rawY = topLimit;

			} else if (rawY > getHeight())
				rawY = getHeight();

		} else if (isAboveTop(rawY))
			rawY = getTopLimit();
		else if (isBeyondBottom(rawY))
			rawY = getBottomLimit();

		menuY = rawY;
		invalidate();
	}

	@Override
	public void onViewMoved(View view, int position, int pagerHeight) {
		if (guideRect == null)
			guideRect = new Rect();
		// Steps of one pixel or less are ignored, so only real pager movement triggers a zoom
		// update.
		if (Math.abs(position - dragOffset) > 1) {
			int paddingTop = UrlUtil.getStatusBarHeight((Activity) getContext());
			Rect rect = new Rect();
			view.getGlobalVisibleRect(rect);
			// The guide is a thin bar guideInset pixels wide to the left of the pager view, at the
			// fraction (1 - position/pagerHeight) of its height, centred on guideThickness.
			guideRect.left = rect.left - guideInset;
			guideRect.right = rect.left;
			guideRect.top = rect.top - paddingTop
					+ (int) (view.getHeight() * (1 - (float) position / pagerHeight))
					- (guideThickness >> 1);
			guideRect.bottom = guideRect.top + guideThickness;
			BrowserFrame.instance.prepareZoomPreview();
			// The zoom step is the movement since the last update divided by the pager height;
			// e.g. position 150, dragOffset 100 and pagerHeight 500 give 0.1.
			previewZoom = (float) (position - dragOffset) / pagerHeight;

			BrowserFrame.instance.getCurrentTab().getWebView()
					.setPreviewZoomScale(previewZoom);
			// Advancing the base makes each later call apply only the new movement.
			dragOffset = position;
			this.invalidate();
		}
	}

	@Override
	public void onMenuItemClick(Item item) {

		// The bear paw only expands or collapses when the menu holds more than one child.
		if (item.getType().equals(MenuItemType.BEAR_PAW)
				&& quickMenu.getChildCount() > 1) {
			if (!settingShown) {
				int topBarHeight = getTopBarHeight();
				// A collapsed menu whose anchor lies outside the expanded limits is first slid to
				// the nearest limit; onAnimationEnd then expands it, and savedY lets
				// resetDragPosition slide it back later.
				if (quickMenu.isCollapsed() && isAboveTop(menuY)) {
					animatingTop = true;
					savedY = menuY;
					float topLimit = topBarHeight + quickMenu.getTopOffset();
					toTopAnimation = new TranslateAnimation(0, 0, 0, topLimit
							- savedY);
					toTopAnimation.setDuration(snapDuration);
					toTopAnimation.setAnimationListener(this);
					quickMenu.startAnimation(toTopAnimation);
				} else if (quickMenu.isCollapsed() && isBeyondBottom(menuY)) {
					animatingBottom = true;
					savedY = menuY;
					int bottomLimit = getBottomLimit();
					toBottomAnimation = new TranslateAnimation(0, 0, 0,
							bottomLimit - savedY);
					toBottomAnimation.setDuration(snapDuration);
					toBottomAnimation.setAnimationListener(this);
					quickMenu.startAnimation(toBottomAnimation);
				} else
					quickMenu.toggleExpand();
			}
		} else if (item.getType().equals(MenuItemType.SETTING_SWITCHER)) {

			// The settings switcher toggles the settings view in place, with no dialog.
			if (!settingShown) {
				showSettingView();
			} else {
				this.hideSettingView();
			}

		} else if (item.getType().equals(MenuItemType.ADD_TO_BOOKMARK)) {
			String url = BrowserFrame.instance.getCurrentTab().getWebView().getCurUrl();
			BrowserFrame.instance.addToHistory(url);
			BrowserFrame.instance.updateBookmarkState();
			BrowserFrame.instance.notifyBookmarkAdded(url);
			StatisticsManager.getInstance().recordAction(
					BrowserAction.BOOKMARK);

		} else if (item.getType().equals(MenuItemType.ADD_TO_READLATER)) {
			String url = BrowserFrame.instance.getCurrentTab().getWebView()
					.getCurUrl();
			BrowserFrame.instance.showDownloadPrompt(url);
			StatisticsManager.getInstance().recordAction(
					BrowserAction.READLATER);

		} else if (item.getType().equals(MenuItemType.BACKWORD)) {
			// Back and forward are recorded in statistics even when no navigation is possible.
			if (BrowserFrame.instance.canGoBack()) {
				BrowserFrame.instance.goBack();
			}
			StatisticsManager.getInstance().recordAction(
					BrowserAction.BACKWARD);

		} else if (item.getType().equals(MenuItemType.CLOSE_TAB)) {
			BrowserFrame.instance.closeTab(BrowserFrame.instance.getCurrentTab());
			BrowserFrame.instance.refreshTabList();
			StatisticsManager.getInstance().recordAction(
					BrowserAction.CLOSETAB);

		} else if (item.getType().equals(MenuItemType.FORWORD)) {
			if (BrowserFrame.instance.canGoForward()) {
				BrowserFrame.instance.goForward();
			}
			StatisticsManager.getInstance().recordAction(
					BrowserAction.FORWARD);

		} else if (item.getType().equals(MenuItemType.FULL_SCREEN)) {
			BrowserFrame.instance.toggleFullScreen();
			StatisticsManager.getInstance().recordAction(
					BrowserAction.FULLSCREEN);

		} else if (item.getType().equals(MenuItemType.HOMEPAGE)) {
			BrowserFrame.instance.goHome();
			StatisticsManager.getInstance().recordAction(BrowserAction.HOME);

		} else if (item.getType().equals(MenuItemType.INCONGNITO)) {
			BrowserFrame.instance.toggleFootprint();
			StatisticsManager.getInstance().recordAction(
					BrowserAction.INCOGNITO);

		} else if (item.getType().equals(MenuItemType.NEW_TAB)) {
			BrowserFrame.instance.newTab();
			StatisticsManager.getInstance().recordAction(BrowserAction.NEWTAB);

		} else if (item.getType().equals(MenuItemType.NIGHT)) {
			BrowserFrame.instance.showBrightnessDialog((Activity) null);
			StatisticsManager.getInstance().recordAction(BrowserAction.NIGHT);

		} else if (item.getType().equals(MenuItemType.REFRESH)) {
			BrowserFrame.instance.getCurrentTab().refreshPage();
			StatisticsManager.getInstance()
					.recordAction(BrowserAction.REFRESH);
		}
	}

	public void setItemsVisible(boolean visible) {
		quickMenu.setItemsVisible(visible); 
	}

	/**
	 * The new item starts in the normal state; whether it was added is decided by the menu.
	 */
	public boolean addItem(MenuItemType type) {
		QuickMenuItem item = new QuickMenuItem(ItemStatus.ITEM_STATUS_NORMAL);
		item.type = type;
		return quickMenu.addItemByType(item);
	}

	/**
	 * Removes child 1, which is where showSettingView appends the settings view after the menu.
	 */
	public void hideSettingView() {
		settingShown = false;
		if (this.getChildCount()>1)
			this.removeViewAt(1);
	}

	public boolean addItemWithIcons(MenuItemType type,ItemStatus status,int normal,int pressed) {
		QuickMenuItem item = new QuickMenuItem(normal, pressed, type,status);
		return quickMenu.addItem(item);
	}

	public void setItemsEnabled(boolean enabled) {
		quickMenu.setItemsEnabled(enabled);
	}

	
	/**
	 * With only the start items, a guide dialog is shown instead of hiding the panel.
	 */
	public void toggleSettingView() {

		if (canShowSetting()) {
			showSettingDialog();
		} else {
			hideSettingView();
		}
	}

	public void setItemsActive(boolean active) {
		quickMenu.setItemsActive(active);
	}

	/**
	 * Undoes a top or bottom snap on a collapsed menu: menuY goes back to savedY right away, and
	 * the animation starts from the snapped offset (menuY - savedY), so the menu slides back
	 * visually from the limit.
	 */
	public void resetDragPosition() {
		if (quickMenu.isCollapsed())
			if (animatingTop) {
				animatingTop = false;
				float yOffset = menuY - savedY;
				releaseFromTopAnimation = new TranslateAnimation(0, 0, yOffset,
						0);
				releaseFromTopAnimation.setDuration(snapDuration);
				releaseFromTopAnimation.setAnimationListener(this);
				menuY = savedY;
				quickMenu.startAnimation(releaseFromTopAnimation);
			} else if (animatingBottom) {
				animatingBottom = false;
				float yOffset = menuY - savedY;
				releaseFromBottomAnimation = new TranslateAnimation(0, 0,
						yOffset, 0);
				releaseFromBottomAnimation.setDuration(snapDuration);
				releaseFromBottomAnimation.setAnimationListener(this);
				menuY = savedY;
				quickMenu.startAnimation(releaseFromBottomAnimation);
			}
	}

	public void setItemsCollapsed(boolean collapsed) {
		quickMenu.setItemsCollapsed(collapsed);
	}

	/**
	 * When the menu becomes visible with at most two children, the settings view opens so the user
	 * can add items.
	 */
	public void toggleMenu() {
		if (quickMenu.getVisibility() == View.GONE) {
			quickMenu.setVisibility(View.VISIBLE);
			if (quickMenu.getChildCount() <= 2) {
				showSettingView();
			}
		} else {
			quickMenu.setVisibility(View.GONE);
		}
	}

	public void setMenuEnabled(boolean enabled) {
		quickMenu.setMenuEnabled(enabled);
	}

	public void refreshItems() {
		this.quickMenu.refresh();
	}

	@Override
	public void onReset() {
		showingZoom = false;
		BrowserFrame.instance.getCurrentTab().getWebView()
				.setEndScale();
		invalidate();
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// The end of the side slide finishes the drag: the height ratio is stored (menuY 600 in a
		// 1200-pixel view stores 0.5) and the real menu is shown again.
		if (animation.equals(sideAnimation)) {
			dragging = false;
			ignoreNextTouch = false;
			yRatio = menuY / getHeight();
			final SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(BrowserActivity
							.rootContext.getApplicationContext());
			final SharedPreferences.Editor editor = pref.edit();
			editor.putFloat("quick_menu_y_ratio", yRatio);
			editor.commit();
			quickMenu.setVisibility(View.VISIBLE);

		} else if (animation.equals(toTopAnimation)) {
			menuY = getTopLimit();
			requestLayout();
			quickMenu.toggleExpand();
		} else if (animation.equals(toBottomAnimation)) {
			menuY = getBottomLimit();
			requestLayout();
			quickMenu.toggleExpand();
		} else if (animation.equals(releaseFromTopAnimation)) {
			requestLayout();
		} else if (animation.equals(releaseFromBottomAnimation)) {
			requestLayout();
		}

		// Clearing the animation for every case keeps the translation from applying again after
		// the final layout.
		quickMenu.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}

	@Override
	protected void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		orientationChanged = true;
		// A rotation in mid-drag ends the drag at once using the old width, and the next touch is
		// skipped.
		if (dragging) {
			animateToSide();
			ignoreNextTouch = true;
		}
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		
		String message = "currentX = " + currentX + " currentY = " + currentX;
		// Drawn at the same top (menuY - topOffset) that onLayout gives the real menu, so the
		// snapshot lines up with it.
		if ((menuBitmap != null) && (!menuBitmap.isRecycled())) {
			float ty = menuY;
			canvas.drawBitmap(menuBitmap, currentX, ty - quickMenu.getTopOffset(), null);
		}
		if (showingZoom) {
			// Shows the zoom as a percent beside the guide bar; a scale of 1.25 prints "125.0".
			canvas.drawText(BrowserFrame.instance.getCurrentTab().getWebView()
					.getActualZoomScale() * 100
					+ "", guideRect.left, guideRect.top, textPaint);
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t,
			final int r, final int b) {
		// After a rotation the anchor is rebuilt from the stored ratio against the new height.
		if (orientationChanged) {
			menuY = getHeight() * yRatio;
			orientationChanged = false;
		}

		// Only an expanded menu is clamped here; a collapsed one keeps whatever y the drag gave
		// it.
		if (!quickMenu.isCollapsed()) {
			if (isAboveTop(menuY))
				menuY = getTopLimit();
			else if (isBeyondBottom(menuY))
				menuY = getBottomLimit();
		}

		if (menuSide == 0) {
			// Right side: the menu spans [width - itemSize - margin, width - margin]; vertically
			// it spans topOffset above menuY to bottomOffset below.
			quickMenu.layout(getWidth() - itemSize - margin,
					(int) menuY - quickMenu.getTopOffset(), getWidth() - margin, (int) menuY
							+ quickMenu.getBottomOffset());

			if (settingShown) {
				// The settings panel sits to the menu's left with a one-margin gap, and its bottom
				// edge is at getFullHeight.
				int left = getWidth() - itemSize - margin - margin
						- settingView.getMeasuredWidth();
				int bottom = getFullHeight();
				int top = bottom - settingView.getMeasuredHeight();
				int right = getWidth() - itemSize - margin - margin;
				settingView.layout(left, top, right, bottom);
			}
		} else {
			quickMenu.layout(margin, (int) menuY - quickMenu.getTopOffset(), itemSize
					+ margin, (int) menuY + quickMenu.getBottomOffset());

			if (settingShown) {
				// Left side: the settings panel starts one margin to the right of the menu.
				int left = margin + itemSize + margin;
				int bottom = getFullHeight();
				int top = bottom - settingView.getMeasuredHeight();
				int right = left + settingView.getMeasuredWidth();
				settingView.layout(left, top, right, bottom);
			}
		}
		
	}

	@Override
	protected void onMeasure(final int pw, final int ph) {
		int height = MeasureSpec.getSize(ph);
		int width = MeasureSpec.getSize(pw);
		
		// The settings view is measured only while it is shown, and to fixed dimension resources.
		quickMenu.measure(itemSize, height);
		
		if (settingShown) {
			int width2 = (int) getResources().getDimension(
					R.dimen.quick_menu_setting_iconsize);
			int height2 = (int) getResources().getDimension(
					R.dimen.quick_menu_setting_height);
			int widthSpec = MeasureSpec.makeMeasureSpec(width2,
					MeasureSpec.EXACTLY);
			int heightSpec = MeasureSpec.makeMeasureSpec(height2,
					MeasureSpec.EXACTLY);

			settingView.measure(widthSpec, heightSpec);
			String message = "quickMenuSetting.width = " + 
					settingView.getMeasuredWidth() + " width = " + width2
					+ " height = " + settingView.getMeasuredHeight();
		}

		// This view always takes exactly the size it is offered.
		width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

		setMeasuredDimension(width, height);

		// The -1 sentinel ensures menuY is set from yRatio only once, on the first measure.
		if (menuY == -1f)
			menuY = getMeasuredHeight() * yRatio;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		String message = "onTouchEvent event.action = " + event.getAction();
		// Touches outside the menu are taken only to show the guide dialog or to close an open
		// settings view; otherwise returning false lets them through.
		if (canShowSetting()) {
			showSettingDialog();
		} else if (settingShown) {
			hideSettingView();
		} else {
			return false;
		}
		return true;
	}
}

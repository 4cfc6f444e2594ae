/*
 * Represents one browser tab: it owns a home page view set from outside, an explore view for web
 * content, its own search box, and a sub web view for windows the page opens. viewMode 0 means the
 * home page is active, and any other value means the explore view. A tabType other than NORMAL
 * marks a special tab, which back on its first page clears. BrowserFrame.instance must exist
 * during construction, and setController must run before resume, loadUrl, handleBack, goForward or
 * refreshPage, which use the controller without a null check. deactivateTab pauses the page and
 * marks it as background; activateTab does the reverse and records the visit time.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.framework.ui.BdMainView;
import com.baidu.browser.homepage.BdHomePageView;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.sailor.webkit.adapter.BdWebView;
import com.baidu.browser.searchbox.BdSearchBoxView;
import com.baidu.browser.settings.BdAboutManager;
import com.baidu.webkit.sdk.BWebView;

import java.util.Observer;

public final class TabPage implements SearchBoxCallback
{
	private Context context;
	private boolean privateMode;
	/**
	 * Built from the post-incremented HostConfig.pageCount and the creation time. For example,
	 * with the counter at 3 the id is "3_" followed by the milliseconds, and the counter becomes
	 * 4. toString returns this id.
	 */
	private String tabId;
	private ViewStub viewStub;
	private BdHomePageView homePageView;
	private BdExploreView exploreView;
	BdSearchBoxView searchBox;
	/**
	 * Non-null from openSubWebView until detachSubWebView; getPageType and attachSubWebView test
	 * it.
	 */
	BdExploreView.BdSubWebView subWebView;
	private View subWebViewContainer;
	/**
	 * currentUrl and currentTitle are overwritten by TabWebPoolListener each time a page finishes
	 * or commits.
	 */
	String currentUrl;
	String currentTitle;
	BrowserFrame controller;
	private String pendingUrl;
	private String referrerUrl;
	private long createdTime;
	private long lastVisitTime;
	/**
	 * 0 selects the home page; any other value selects the explore view. suspendLoading acts only
	 * at 2.
	 */
	private byte viewMode = 0;
	private byte subMode = 0;
	private boolean foreground;
	private boolean tabLocked = false;
	private boolean hideNavigation = false;
	private int pageMode = 8;
	/**
	 * Lets canGoBack return true on the first page. clearTab sets it back to true.
	 */
	private boolean homeOnStart = true;
	/**
	 * When set, back stops the current load instead of navigating, even in home mode.
	 */
	private boolean stopLoadingOnBack;
	private boolean backPending;
	private boolean markedDestroyed = false;
	private TabType tabType;
	private boolean fromSearch = false;
	private String pageTitle;
	
	private static final String[] ALLOWED_URLS = new String[] {
		"http://m.weibo.cn/showpic",
		"http://m.weibo.cn/searchs",
		"http://android.wo.com.cn"
	};
	
	/**
	 * Wires the search box to call back into this tab and gives the explore view a
	 * TabWebPoolListener. controller stays null here, and the home page view is supplied later
	 * through setHomePageView.
	 */
	public TabPage( final Context context, final boolean flag )
	{
		super();
		this.context = context;
		this.privateMode = flag;
		this.tabId = HostConfig.pageCount++ + "_"
		        + System.currentTimeMillis();
		this.viewStub = new ViewStub( context );
		this.viewStub.setLayoutResource( 2130903052 );
		this.searchBox = new BdSearchBoxView( context );
		this.searchBox.setListener( this );
		this.exploreView = new BdExploreView( this.context, this );
		this.exploreView.setWebViewClient( new TabWebPoolListener( this,
		        this.exploreView ) );
		// The search box is attached to the address bar controller only when one exists at
		// construction time.
		if( BrowserFrame.instance.getAddressBarController() != null )
		{
			BrowserFrame.instance.getAddressBarController().attachSearchBox( this.searchBox );
		}
		tabType = TabType.NORMAL;
	}
	
	public static void placeholder() {
	}
	
	/**
	 * Used by handleBack and by TabWebPoolListener on back from the first page. When a special tab
	 * is on its first page, it clears the tab and posts event 1401, and returns true so that the
	 * caller treats the back as handled. It still returns true when clearTab does nothing because
	 * the controller is null.
	 */
	final boolean tryLeaveSpecialMode() {
		boolean ret = false;
		if (exploreView.isFirstPage() && tabType != TabType.NORMAL) {
			clearTab();
			validateTabType();
			EventCenter.getInstance().postEvent(1401);
			ret = true;
		}
		return ret;
	}
	public final boolean getHomeOnStart()
	{
		return this.homeOnStart;
	}
	public final Context getContext()
	{
		return this.context;
	}
	
	public final boolean isTabLocked()
	{
		return this.tabLocked;
	}
	
	public final boolean isHideNavigation()
	{
		return this.hideNavigation;
	}
	
	public final int getPageMode()
	{
		return this.pageMode;
	}
	
	public final String getUserAgent()
	{
		return this.exploreView.getUserAgent();
	}
	
	/**
	 * Guarded against a null explore view, unlike resume, which dereferences it directly.
	 */
	public final void pause()
	{
		if( this.exploreView != null )
		{
			this.exploreView.onPause();
		}
	}
	
	/**
	 * Resumes the page and its audio, then sets the shared search box's quick link focus from
	 * whether the URL is bookmarked or on the home page list.
	 */
	public final void resume()
	{
		this.exploreView.onResume();
		this.exploreView.resumeAudio();
		// For example, a null or empty URL skips both lookups and falls to the else branch, which
		// clears the focus.
		if( !TextUtils.isEmpty( this.currentUrl )
		        && this.controller.getSearchBoxView() != null
		        && ( BookmarkManager.getInstance().hasUrl( this.currentUrl )
		                || HomePageManager.getInstance().containsItem( this.currentUrl ) ) )
		{
			this.controller.getSearchBoxView().getQuickLinkImage().setFocus( true );
		}
		else if( this.controller.getSearchBoxView() != null )
		{
			this.controller.getSearchBoxView()
			        .getQuickLinkImage()
			        .setFocus( false );
		}
		
		// Runs even for a null URL, so the controller always receives this tab's current value.
		this.controller.updateCurrentUrl( this.currentUrl );
	}
	
	public final void resumeAudio()
	{
		this.exploreView.resumeAudio();
	}
	
	public final void showWebView()
	{
		if( this.exploreView != null )
		{
			this.exploreView.setWebViewVisible( true );
		}
	}
	
	public final void focusWebView()
	{
		BdWebView webview = this.exploreView.getCurWebView();
		if( webview != null && webview.getWebView() != null )
		{
			webview.getWebView().requestFocus();
		}
	}
	
	public final void releaseMemory()
	{
		this.exploreView.freeMemory();
	}
	
	/**
	 * Compares with equals against the controller's current tab, so the controller must be set.
	 */
	public final boolean isCurrentTab()
	{
		return this.equals( this.controller.getCurrentTab() );
	}
	
	public final BdExploreView getExploreView()
	{
		return this.exploreView;
	}
	
	public final boolean isInPageLoad()
	{
		return this.exploreView.inPageLoad();
	}
	
	public final void goHome()
	{
		if( this.exploreView != null )
		{
			this.exploreView.goHomeMode();
			if( this.controller.getSearchBoxView() != null )
			{
				this.controller.getSearchBoxView().updateQuickLinkFocus();
			}
			
		}
	}

	public final BdSearchBoxView getSearchBox() {
		return this.searchBox;
	}
	
	/**
	 * Does nothing on the home page. In web mode, it gives the main view back its title bar type 0
	 * and visible search box, and removes this tab's search box from the page. resetTitle does the
	 * opposite.
	 */
	public final void restoreTitlebar()
	{
		if( this.viewMode != 0 )
		{
			if( BrowserFrame.instance.getMainView() != null )
			{
				BrowserFrame.instance.getMainView()
				        .setTitlebarType( (byte)0 );
				BrowserFrame.instance.getMainView()
				        .getSearchBox()
				        .setVisibility( View.VISIBLE );
			}
			
			this.exploreView.setEmbeddedTitleBar( null );
			// Android refuses to add a view that still has a parent, so the search box is detached
			// here; otherwise a later resetTitle could not re-embed it.
			if( this.searchBox.getParent() != null )
			{
				( (ViewGroup)this.searchBox.getParent() ).removeView( this.searchBox );
			}
			
			if( this.exploreView.getCurWebView() != null )
			{
				this.exploreView.getCurWebView().getWebView().requestLayout();
			}
			
			this.exploreView.requestLayout();
			this.exploreView.postInvalidate();
		}
	}
	
	/**
	 * Returns homePageView for every home-mode tab, special or not, and it is null until
	 * setHomePageView runs.
	 */
	public final View getActiveView()
	{
		return ( this.viewMode == 0 ) ? this.homePageView : this.exploreView;
	}
	
	/**
	 * The mode is stored before the UI work so that it sticks even if an exception is swallowed
	 * below. Home mode resets RegularVisitController and hides the play button and any showing
	 * search progress bar. Both search boxes then get state 1 when the address bar is compact and
	 * 2 otherwise.
	 */
	public final void setViewMode( byte b )
	{
		this.viewMode = b;
		
		try
		{
			if( this.viewMode == 0 )
			{
				RegularVisitController.getInstance()
				        .reset();
				if( BrowserFrame.instance.getToolbar() != null )
				{
					BrowserFrame.instance.getToolbar()
					        .getPlayButton()
					        .setVisibility( View.GONE );
				}
				
				if( BrowserFrame.instance.getSearchProgressBar() != null
				        && BrowserFrame.instance.getSearchProgressBar()
				                .isShowing() )
				{
					BrowserFrame.instance.getSearchProgressBar()
					        .hide();
				}
			}
			if (BrowserFrame.instance.getAddressBarController() != null) {
				if (BrowserFrame.instance.getAddressBarController().isCompact()) {
					if (BrowserFrame.instance.getSearchBoxView() != null) {
						BrowserFrame.instance.getSearchBoxView().setState2(1);
					}
					this.searchBox.setState2(1);
				} else {
					if (BrowserFrame.instance.getSearchBoxView() != null) {
						BrowserFrame.instance.getSearchBoxView().setState2(2);
					}
					this.searchBox.setState2(2);
				}
			}
		}
		catch( Exception e )
		{}
	}
	
	public final byte getViewMode()
	{
		return this.viewMode;
	}
	
	public final void setPageVisibility( int i )
	{
		if( this.exploreView != null )
		{
			this.exploreView.pageVisibilityChange( i, false );
		}
	}
	
	/**
	 * Unlike getActiveView, it returns null for a special tab in home mode, so callers must handle
	 * null.
	 */
	public final View getVisibleView()
	{
		FrameLayout visibleView = null;
		
		if( this.viewMode == 0 )
		{
			if( this.tabType == TabType.NORMAL )
				visibleView = this.homePageView;
		}
		else
		{
			visibleView = this.exploreView;
		}
		
		return visibleView;
	}
	
	/**
	 * Stores the progress bar's current value in the explore view before pausing it, so the value
	 * stays with the outgoing page. The search progress bar is not null-checked here.
	 */
	final void deactivateTab() {
		if (!GlobalConfig.compactLayout) {
			BrowserFrame.instance.getWindowView().getMainView();
			if (BdMainView.isSearchBoxEnabled()) {
				BrowserStats.getInstance().record(BrowserFrame.instance);
			}
		}
		
		if( this.exploreView != null )
		{
			this.exploreView.setCurProgress( BrowserFrame.instance.getSearchProgressBar()
			        .getProgress() );
			this.exploreView.tabSwitchToWebkitMode( this.exploreView.getCurWebView() );
		}
		
		// Order matters: pause, then clear the foreground flag, then report visibility 0 to the
		// page.
		pause();
		setForeground( false );
		setPageVisibility( 0 );
	}
	
	/**
	 * Resume is called only for web mode; home mode resets RegularVisitController at the end
	 * instead. Foreground, visibility 1 and the visit time are set in both modes.
	 */
	final void activateTab() {
		if (!GlobalConfig.compactLayout) {
			BrowserFrame.instance.getWindowView().getMainView();
			if (BdMainView.isSearchBoxEnabled()) {
				if (BrowserFrame.instance.getAddressBarController() == null
						|| !BrowserFrame.instance.getAddressBarController().isEmbedded()) {
					if (this.viewMode != 0) {
						Logger.error("-------------");
					}
				} else {
					// With an embedded address bar, the main title bar goes back to type 0 and
					// this tab's embedded search box is taken out.
					BrowserFrame.instance.getWindowView().getMainView()
							.setTitlebarType((byte) 0);
					restoreTitlebar();
				}
			}
		}
		if (this.viewMode != 0) {
			resume();
		}
		setForeground(true);
		setPageVisibility(1);
		setLastVisitTime(System.currentTimeMillis());
		if( this.viewMode == 0 )
		{
			RegularVisitController.getInstance()
			        .reset();
		}
	}
	
	public final boolean isPrivateMode()
	{
		return this.privateMode;
	}
	public final boolean isStopLoadingOnBack() {
		return this.stopLoadingOnBack;
	}

	/**
	 * The SearchBoxCallback methods forward the search box's actions to the main window view.
	 */
	@Override
	public final void onNormalMode()
	{
		BrowserFrame.instance.getWindowView()
		        .getMainView()
		        .setViewType( SearchType.TYPE_NORMAL );
	}
	
	@Override
	public final void onQuickLinkToggle()
	{
		BrowserStats.getInstance()
				.record( BrowserFrame.instance );
		// Flips the quick link's focus: a focused link becomes unfocused and the other way round.
		// The title bar is then reset to show the change.
		boolean enabled = this.searchBox.getQuickLinkImage().getFocus();
		this.searchBox.getQuickLinkImage().setFocus( !enabled );
		BrowserFrame.instance.getWindowView()
				.getMainView()
				.resetTitlebar();
	}
	
	@Override
	public final void onRefresh()
	{
		BrowserFrame.instance.getWindowView()
		        .getMainView()
		        .refreshCache();
	}
	
	@Override
	public final void onSearchMode()
	{
		BrowserFrame.instance.getWindowView()
		        .getMainView()
		        .setViewType( SearchType.TYPE_SEARCH );
	}
	
	public final boolean isNormalLoad()
	{
		if( this.exploreView != null )
		{
			return this.exploreView.getLoadMode() == LoadType.LOAD_NORMAL;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * A normal home page shows a fixed string resource. Otherwise the title is used, or the URL
	 * when the title is null; the URL may itself be null for a page that has not loaded.
	 */
	public final String getTabTitle( Context context )
	{
		if( this.viewMode == 0 && this.tabType == TabType.NORMAL )
		{
			// Non-NORMAL tabs in home mode use the same title fallback as web content below.
			return context.getString( 2131427417 );
		}
		else
		{
			return ( this.currentTitle == null ) ? this.currentUrl : this.currentTitle;
		}
	}
	
	public final void setBackPending()
	{
		this.backPending = true;
	}
	
	/**
	 * Also passed to the explore view so that both hold the same visit time.
	 */
	protected final void setLastVisitTime( long l )
	{
		this.lastVisitTime = l;
		if( this.exploreView != null )
		{
			this.exploreView.setLastVisitTime( l );
		}
	}
	
	public final void setPageMode( int i )
	{
		this.pageMode = i;
	}
	
	public final void setCreatedTime( long l )
	{
		this.createdTime = l;
	}
	
	/**
	 * Adds the container, not the bare sub view, filling the group. It does nothing when no sub
	 * view is open.
	 */
	public final void attachSubWebView(ViewGroup group) {
		if (this.subWebView != null) {
			group.addView(this.subWebViewContainer,
					BrowserActivity.fillLayoutParams);
		}
	}
	
	public final void setHomePageView( BdHomePageView bdHomePageView )
	{
		this.homePageView = bdHomePageView;
	}
	
	public final void setCurrentTitle( String s )
	{
		this.currentTitle = s;
	}
	
	/**
	 * Does nothing without an explore view. It merges load options into the view's extras before
	 * loading: background mode, non-webapp, view mode 3, link mode 2, normal load and no referrer.
	 * A background load keeps the view in the animator but invisible; a foreground load shows it
	 * through the controller.
	 */
	public final void loadUrl( String url, boolean background )
	{
		if( this.exploreView != null )
		{
			Bundle loadExtra = new Bundle();
			loadExtra.putBoolean( "LOAD_BACKGROUND", background );
			loadExtra.putBoolean( "LOAD_WEBAPP", false );
			loadExtra.putByte( "LOAD_VIEW_MODE", (byte)3 );
			loadExtra.putByte( "CLINK_MODE", (byte)2 );
			loadExtra.putString( "LOAD_MODE", LoadType.LOAD_NORMAL.name() );
			loadExtra.putString( "LOAD_REFER", null );
			// putAll merges, so keys not listed here keep whatever values earlier loads left.
			this.exploreView.getLoadExtra().putAll( loadExtra );
			if( background )
			{
				// Adds the view only when it has no parent, since adding a view that has one would
				// throw.
				if( this.exploreView.getParent() == null )
				{
					this.controller.getAnimator().addView( this.exploreView );
				}
				this.exploreView.setVisibility( View.INVISIBLE );
			}
			else
			{
				this.controller.showContentView( this.exploreView );
			}
			this.exploreView.loadUrl( url );
			// The search box and the controller's URL are updated only when this is the current
			// tab and the whole view chain exists.
			if( isCurrentTab() && this.controller.getWindowView() != null
			        && this.controller.getWindowView().getMainView() != null
			        && this.controller.getWindowView().getMainView().getSearchBox() != null )
			{
				this.controller.getWindowView().getMainView().getSearchBox().updateUrl( url );
				this.controller.updateCurrentUrl( url );
			}
		}
	}
	
	public final void setExploreMode( int i )
	{
		if( this.exploreView != null )
		{
			this.exploreView.setCurMode( i );
		}
	}
	
	final void setTabType( TabType type )
	{
		this.tabType = type;
	}
	
	public final void setController( BrowserFrame controller )
	{
		this.controller = controller;
	}
	
	public final void setForeground( boolean foreground )
	{
		this.foreground = foreground;
		if( this.exploreView != null )
		{
			this.exploreView.setForeground( foreground );
		}
	}
	
	public final boolean setWebViewToTarget( Message message )
	{
		return this.exploreView.setWebViewToTarget( message );
	}
	
	/**
	 * Returns false without sending message when checkExisting is set and a sub view is open; it
	 * shows a dialog instead. Otherwise it builds the container, creates the sub view inside the
	 * explore view, applies the settings and the close button, notifies the activity, and hands
	 * the view back through the transport in message.obj, which must be a BWebViewTransport.
	 */
	public final boolean openSubWebView( boolean checkExisting, Message message )
	{
		boolean opened;
		// only one sub window may be open at a time
		if( checkExisting && this.subWebView != null )
		{
			CustomAlertDialog dialog = new CustomAlertDialog( this.context );
			dialog.setTitle( 2131427336 );
			dialog.setMessage( 2131427432 );
			dialog.setPositiveButton( 2131427334, null );
			dialog.applyParams();
			dialog.show();
			opened = false;
		}
		else
		{
			this.subWebViewContainer = LayoutInflater.from( this.context ).inflate( 2130903054, null );
			LinearLayout layout = (LinearLayout)this.subWebViewContainer.findViewById( 2131230809 );
			// -1 is MATCH_PARENT in both directions, and weight 1 lets the sub view take the space
			// left beside its siblings in the container.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( -1, -1 );
			params.weight = 1.0F;
			this.subWebView = this.exploreView.new BdSubWebView( this.context, '\0' );
			this.exploreView.setSubWebview( this.subWebView );
			layout.addView( this.subWebView, params );
			BrowserSettings settings = BrowserSettings.getInstance();
			BdExploreView.BdSubWebView subView = this.subWebView;
			BrowserFrame frame = this.controller;
			// Calling the returned observer once at once gives the new view the current settings
			// without waiting for a settings change.
			Observer observer = settings.attachView( subView );
			if( observer != null )
			{
				observer.update( BrowserSettings.getInstance(), null );
			}
			( (ImageButton)this.subWebViewContainer.findViewById( 2131230810 ) )
			        .setOnClickListener( new SubWebViewClickListener( this ) );
			BrowserActivity.activeInstance.onSubWindowOpened( this );
			this.subWebView.requestFocus();
			placeholder();
			( (BWebView.BWebViewTransport)message.obj ).setWebView( this.subWebView );
			message.sendToTarget();
			opened = true;
		}
		return opened;
	}
	
	/**
	 * Acts only when the container sits at an index above 0 in group; at index 0 or when absent
	 * (-1), nothing changes. Afterwards, both sub-view fields are null, the main web view is shown
	 * again, and focus returns to the pool.
	 */
	public final void detachSubWebView(ViewGroup group) {
		if (this.subWebView != null) {
			if (group.indexOfChild(this.subWebViewContainer) > 0) {
				group.removeView(this.subWebViewContainer);
				BrowserSettings.getInstance().detachView(this.subWebView);
				this.subWebView.destroy();
				this.subWebView = null;
				this.subWebViewContainer = null;
				if (this.exploreView != null) {
					this.exploreView.setWebViewVisible(true);
					this.exploreView.requestPoolFocus();
				}
			}
		}
	}
	
	public final void setSubMode( byte b )
	{
		this.subMode = b;
	}
	
	public final void setCurrentUrl( String s )
	{
		this.currentUrl = s;
	}
	
	public final void setHomeOnStart( boolean b )
	{
		this.homeOnStart = b;
	}
	
	public final boolean isBackPending()
	{
		return this.backPending;
	}
	
	public final boolean hasTabType( TabType type )
	{
		return ( this.tabType == type );
	}
	
	public final void markDestroyed()
	{
		this.markedDestroyed = true;
	}

	public final void setUserAgent( String str )
	{
		if( this.exploreView != null )
		{
			this.exploreView.setUserAgent( str );
		}
	}
	
	public final void setTabLocked( boolean b )
	{
		this.tabLocked = b;
	}
	
	public final void setPageTitle( final String pageTitle )
	{
		this.pageTitle = pageTitle;
	}
	
	/**
	 * The result follows these cases. Home mode without stopLoadingOnBack gives false. Otherwise,
	 * on a page after the first it gives true, and on the first page it returns homeOnStart.
	 */
	public final boolean canGoBack()
	{
		boolean result = false;
		
		if( ( this.viewMode != 0 ) || stopLoadingOnBack )
		{
			if( this.exploreView.isFirstPage() )
			{
				if( this.homeOnStart )
				{
					result = true;
				}
			}
			else
			{
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Returns false when the explore view is gone, instead of throwing like canGoBack.
	 */
	public final boolean canGoForward()
	{
        final String s = "-----------------" + tabId + "----------------------";
		boolean b = false;
		if( this.exploreView == null )
		{
			return false;
		}
		else if ( this.exploreView.canGoForward() )
		{
			b = true;
		}
		
		return b;
	}
	public final void setPendingUrl( final String pendingUrl )
	{
		this.pendingUrl = pendingUrl;
	}
	
	public final void setReferrerUrl( final String referrerUrl )
	{
		this.referrerUrl = referrerUrl;
	}
	
	public final void setStopLoadingOnBack( final boolean stopLoadingOnBack )
	{
		this.stopLoadingOnBack = stopLoadingOnBack;
	}
	
	public final void setHideNavigation( final boolean hideNavigation )
	{
		this.hideNavigation = hideNavigation;
	}
	
	/**
	 * Stops, unfocuses and pauses the page only in view mode 2; other modes are left running.
	 */
	public final void suspendLoading()
	{
		if( viewMode == 2 && exploreView != null )
		{
			exploreView.stopLoading();
			exploreView.clearFocus();
			exploreView.onPause();
		}
	}
	
	/**
	 * Clears any pending back. In web mode it prefers real forward history and falls back to a
	 * preloaded next page. In home mode it asks the controller to restore the tab. A compact,
	 * non-full-screen layout refreshes the window in both branches.
	 */
	public final void goForward()
	{
		backPending = false;
		if( viewMode != 0 )
		{
			if( canGoForward() )
			{
				exploreView.goForward();
			}
			else if( exploreView.canGoPreloaded() )
			{
				exploreView.goPreloadForward();
			}
			
			if( GlobalConfig.compactLayout && !controller.isFullScreen() )
			{
				controller.refreshWindow();
			}
		}
		else
		{
			controller.restoreTab();
			if( GlobalConfig.compactLayout && !controller.isFullScreen() )
			{
				controller.refreshWindow();
			}
		}
		
		if( controller.getSearchBoxView() != null )
		{
			controller.getSearchBoxView().updateQuickLinkFocus();
		}
	}
	
	/**
	 * Does nothing without a controller. A special tab on its first page only leaves special mode
	 * and hides the magnifier. Otherwise, it hides the URL tip and, unless this is home mode
	 * without stopLoadingOnBack, stops the load or goes back when canGoBack allows. It finally
	 * updates the quick link focus and attaches this tab to the activity.
	 */
	public final void handleBack() {
		if (this.controller != null) {
			if( tryLeaveSpecialMode() )
	        {
		        if( this.exploreView != null )
		        {
			        this.exploreView.hideMagnifer();
		        }
	        }
			else
			{
				this.backPending = false;
				if (this.controller != null && this.controller.getWindowView() != null) {
					this.controller.getWindowView().getMainView().getSearchBox().getUrlbar().hideTip();
				}
				
				if (this.viewMode == 0 && !this.stopLoadingOnBack) {
					;
				} else {
					if (this.canGoBack()) {
						if (this.stopLoadingOnBack) {
							this.exploreView.stopLoading();
						} else {
							this.exploreView.goBack();
						}
					}
					// In full screen, the toolbar is shown again unless currentUrl is non-null and
					// BdAboutManager.isCurrentLanguage accepts it.
					if (this.controller.isFullScreen() && (this.currentUrl == null || !BdAboutManager.isCurrentLanguage(this.currentUrl))) {
						this.controller.getFullToolbar().show();
					}
				}
				
				this.controller.getWindowView().getMainView().getSearchBox().updateQuickLinkFocus();
				BrowserActivity activity = BrowserActivity.activeInstance;
				BrowserActivity.attachToController(this);
			}
		}
	}
	
	/**
	 * An exception from stopLoading is swallowed, so the page is still marked finished with
	 * progress 0.
	 */
	public final void stopLoading()
	{
		if( this.exploreView != null )
		{
			try
			{
				this.exploreView.stopLoading();
			}
			catch( Exception e )
			{}
			this.exploreView.setPageFinished( true );
			this.exploreView.setCurProgress( 0 );
		}
	}
	
	/**
	 * The URL falls back to the search box text when currentUrl is null or empty. Image and
	 * JavaScript settings are applied first so that the refresh uses them. A web view holding a
	 * real URL is reloaded; otherwise the fallback URL is loaded in view mode 2, or a warning is
	 * logged when there is none.
	 */
	public final void refreshPage()
	{
		String url = this.currentUrl;
		
		String s = "curUrl=" + url;
		
		if( url == null || url.length() == 0 )
		{
			if( this.controller.getSearchBoxView() != null )
			{
				url = this.controller.getSearchBoxView()
				        .getUrlText();
			}
		}
		
		this.exploreView.getWebSettings()
		        .setLoadsImagesAutomatically( BrowserConfig.getInstance().loadImageEnabled );
		this.exploreView.getWebSettings()
				.setJavaScriptEnabled(BrowserSettings.getInstance().isJsEnabled());
		if( this.exploreView != null )
		{
			String webviewUrl = this.exploreView.getUrl();
			
			String s1 = "titlebarUrl=" + url + "\t\twebviewUrl=" + webviewUrl;
			
			// For example, a null or empty web view URL, or the built-in sailor home asset, counts
			// as invalid and leads to a fresh load rather than a reload.
			boolean validState = ( webviewUrl != null )
			        && ( webviewUrl.length() > 0 ) && !webviewUrl.equals( "file:///android_asset/webkit/html/sailor_home.html" );
			
			if( !validState )
			{
				if( url == null || url.length() <= 0 )
				{
					Logger.warn( "no url to refresh!" );
				}
				else
				{
					final Bundle loadExtra = new Bundle();
					loadExtra.putBoolean( "LOAD_BACKGROUND", false );
					loadExtra.putBoolean( "LOAD_WEBAPP", false );
					loadExtra.putByte( "LOAD_VIEW_MODE", (byte)2 );
					this.exploreView.getLoadExtra()
					        .putAll( loadExtra );
					this.exploreView.loadUrl( url );
				}
			}
			else
			{
				this.exploreView.reload();
			}
		}
	}

	public final BrowserFrame getController()
	{
		return this.controller;
	}
	
	/**
	 * Does nothing without a controller. The controller's internal close comes first, then the
	 * explore view is cleared and homeOnStart is restored. The back and forward buttons are
	 * invalidated so that they redraw for the emptied history.
	 */
	public final void clearTab() {
		if (this.controller != null) {
			this.controller.closeTabInternal(false);
			if(this.exploreView != null) {
				this.exploreView.clear(true);
				}
			this.homeOnStart = true;
			if (this.controller.getToolbar() != null) {
				this.controller.getToolbar().getBackButton().invalidate();
				this.controller.getToolbar().getForwardButton().invalidate();
			}
		}
	}

	public final String getCurrentTitle()
	{
		return this.currentTitle;
	}
	
	public final byte getSubMode()
	{
		return this.subMode;
	}
	
	/**
	 * Nulls the controller and the explore view, so the tab must not be used afterwards. resume,
	 * canGoBack, refreshPage and similar methods dereference exploreView without a check.
	 * System.gc only requests a collection.
	 */
	public final void destroy()
	{
		this.controller = null;
		this.exploreView.clear( true );
		this.exploreView.freeProcess();
		this.exploreView.setWebViewClient( null );
		this.exploreView = null;
		System.gc();
	}
	
	public final String getCurrentUrl()
	{
		return this.currentUrl;
	}
	
	public final TabType getTabType()
	{
		return this.tabType;
	}
	
	public final boolean isNormalView()
	{
		return this.viewMode == 0;
	}
	
	/**
	 * Both isNormalTab and isSpecialTab require home mode, so a tab in web mode is neither.
	 */
	public final boolean isNormalTab()
	{
		return this.isNormalView() && this.tabType == TabType.NORMAL;
	}
	
	public final boolean isSpecialTab()
	{
		return this.isNormalView() && this.tabType != TabType.NORMAL;
	}
	
	final void validateTabType()
	{
		try
		{
			TabType type = this.tabType;
			TabType normal = TabType.NORMAL;
		}
		catch( Exception e )
		{}
	}
	
	public final void resetIfSpecial()
	{
		if( this.isNonNormalType() )
		{
			this.clearTab();
		}
	}
	
	/**
	 * Defaults to 1 without an explore view. TabWebPoolListener stores this value as LAYOUT_TYPE
	 * in history extras.
	 */
	public final int getExploreMode()
	{
		int curMode = 1;
		if( this.exploreView != null )
		{
			curMode = this.exploreView.getCurMode();
		}
		
		return curMode;
	}
	
	/**
	 * Unlike isSpecialTab, this and isSpecialType ignore viewMode and look only at the type.
	 */
	final boolean isNonNormalType()
	{
		return this.tabType != TabType.NORMAL;
	}
	
	final boolean isSpecialType()
	{
		return this.tabType != TabType.NORMAL;
	}
	
	@Override
	public final String toString() {
		return this.tabId;
	}

	/**
	 * The tab's web content as callers handle it (title, URL, timers, zoom, full screen): its
	 * explore view.
	 */
	public final BdExploreView getWebView()
	{
		return this.exploreView;
	}

	/** The page's action nodes (PopLayout's "more" list) come from the explore view too. */
	public final BdExploreView getActionNodes()
	{
		return this.exploreView;
	}

	/**
	 * What the full-screen layer lies over: 0 the home page, 1 a sub window (it takes its own
	 * touches), 2 a web page.
	 */
	public final int getPageType()
	{
		if( this.viewMode == 0 )
		{
			return 0;
		}
		return this.subWebView != null ? 1 : 2;
	}

	/** Whether this tab's home page is on screen. */
	public final boolean isHomeShown()
	{
		return this.viewMode == 0 && this.homePageView != null && this.homePageView.isShown();
	}

	/** The search box follows engine changes only while the tab shows a page. */
	public final boolean isSearchEnabled()
	{
		return this.viewMode != 0;
	}

	/** Forgets the page state of the tab before clearTab puts it home. */
	public final void resetState()
	{
		// viewMode, homeOnStart and the views are left as they are; only page state and tabType
		// change.
		this.currentUrl = null;
		this.currentTitle = null;
		this.pageTitle = null;
		this.pendingUrl = null;
		this.referrerUrl = null;
		this.backPending = false;
		this.stopLoadingOnBack = false;
		this.tabLocked = false;
		this.hideNavigation = false;
		this.subMode = 0;
		this.tabType = TabType.NORMAL;
	}

	/**
	 * The opposite of restoreTitlebar (titlebar type 1): the tab's own search box becomes the
	 * title bar embedded in its page.
	 */
	public final void resetTitle()
	{
		if( this.viewMode != 0 )
		{
			// Detached first because the search box may still sit in the main title bar, and a
			// view with a parent cannot be embedded.
			if( this.searchBox.getParent() != null )
			{
				( (ViewGroup)this.searchBox.getParent() ).removeView( this.searchBox );
			}
			this.exploreView.setEmbeddedTitleBar( this.searchBox );
			this.exploreView.requestLayout();
		}
	}
}

/*
 * Implements an overlay layer on an AbsoluteLayout that holds a magnifier, a floating three-button
 * bar for selected text, and the pop menus for pages, links, images and image links. Each
 * show*Menu method first sets the shared mode, title and url fields, then builds a BdFramePopMenu
 * whose items carry numeric action ids. A click on an item comes back into onSizeChanged2, which
 * dispatches on that id and reads those same fields. The bar's buttons are handled in onClick,
 * which branches on whether the system WebView engine is active. The frame, web view, pop menu
 * host and subject handler are injected through setters, and popMenuLayout must be set before any
 * menu is shown or dismissed.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.core.ui.BdPopMenuLayout;
import com.baidu.browser.explorer.subject;
import com.baidu.browser.framework.ui.BdFramePopMenu;
import com.baidu.browser.framework.ui.BdFramePopMenuItem;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.sailor.webkit.adapter.BdWebView;

import java.io.File;
import java.util.HashMap;

import unnamed.AboutCache;
import unnamed.ShareManager;
import unnamed.ShareState;
import unnamed.WebEngineState;
import unnamed.PositionListener;
import unnamed.Logger;
import unnamed.DownloadTask;
import unnamed.DownloadTaskRunner;
import unnamed.FeatureManager;
import unnamed.DownloadPaths;
import unnamed.WebSelector;
import unnamed.TabPage;
import unnamed.BrowserFrame;
import unnamed.StatisticsManager;
import unnamed.AppSettings;
import unnamed.GlobalConfig;
import unnamed.ConfigManager;

public class ClearFocusMenu extends AbsoluteLayout implements View.OnClickListener, PositionListener {

    /**
     * Taken from BrowserActivity.getBrowserController() in the constructor and replaceable through
     * setFrame; it serves the tab, navigation and screenshot operations.
     */
    private BrowserFrame frame;

    /**
     * Starts invisible; showMagnifier moves it by rewriting magnifierParams and shows it.
     */
    private Magnifier magnifier;

    /**
     * Sized Magnifier.magnifierWidth by Magnifier.magnifierHeight; only x and y change afterwards.
     */
    private LayoutParams magnifierParams;

    /**
     * Absolute position of menuLayout; showAt and showMenuAt overwrite x and y before each
     * display.
     */
    private LayoutParams menuParams;
    
    /**
     * Horizontal bar of the three buttons, each followed by a dark and a light one-pixel divider,
     * so it has nine children.
     */
    private LinearLayout menuLayout;
    
    /**
     * In onClick, copies the selected text.
     */
    private TextView primaryButton;

    /**
     * In onClick, shares the selection or the page.
     */
    private TextView secondaryButton;
    
    /**
     * In onClick, runs a search (or subjectHandler.selectUrlAlternate) with the selected text.
     */
    private TextView copyButton;
    
    /**
     * Host for every pop menu. It is used without a null check, so setPopMenuLayout must run
     * first.
     */
    private BdPopMenuLayout popMenuLayout;
    
    /**
     * When true, link and share actions go through subjectHandler, and showAt and showMagnifier
     * use different offsets.
     */
    private boolean isSubject;
    
    /**
     * Shared text slot: showAt and showMenuAt store the selected text here, and the menus store a
     * title or image URL. It then serves as share text, copy text and, for action 5, the download
     * URL.
     */
    private String title;
    
    /**
     * Target of the link actions. showPageMenu leaves the previous value in place when webView is
     * null.
     */
    private String url;
    
    /** 0: menu drawn above the anchor, 1: menu drawn below it */
    private int lastPosition = 0;
    
    private BdWebView webView;
    
    private FullToolbar fullToolbar;

    /**
     * One of the MODE_* values; performPrimaryAction and downloadFile branch on it. Each
     * show*Menu, doScreenshot, downloadSelected and setMode overwrite it.
     */
    private int mode = 0;
    
    private static final int MODE_PAGE = 0;

    private static final int MODE_IMAGE = 1;

    private static final int MODE_LINK = 2;
    
    private static final int MODE_IMAGE_LINK = 3;
    
    /**
     * Set only by doScreenshot after a successful capture, so that actions 5 and 6 save or share
     * the screenshot instead of a URL.
     */
    private static final int MODE_SCREENSHOT = 4;
    
    /**
     * Set by downloadSelected so that downloadFile takes the storage path rather than the
     * screenshot path.
     */
    private static final int MODE_OTHER = -1;
    
    /**
     * Several isSubject paths (onClick share, action 9) dereference this without a check, so it
     * must be set whenever isSubject is true.
     */
    private subject subjectHandler;

    /**
     * Static, and rebound on every successful doScreenshot to the view found in the frame's
     * screenshot menu layout.
     */
    private static ImageView screenshotView;

    private static TextView screenshotLabel;
    
    /**
     * Assigned last in the constructor; the rest of the class uses getContext() instead.
     */
    private Context context;

    /**
     * 默认构造函数
     * 
     * @param context Context
     * @param attrs AttributeSet
     */
    public ClearFocusMenu(Context context, AttributeSet attrs) {
        // Builds the magnifier and the selection bar once; both stay invisible until
        // showMagnifier, showAt or showMenuAt position them.
        super(context, attrs);
        magnifier = new Magnifier(context);
        magnifier.setVisibility(View.INVISIBLE);
        magnifierParams = new LayoutParams(Magnifier.magnifierWidth, Magnifier.magnifierHeight, 0, 0);
        menuLayout = new LinearLayout(context);
        // This background matches the initial lastPosition of 0, so showAt swaps drawables only
        // when the placement flips between above and below.
        menuLayout.setBackgroundResource(2130838292);
        menuParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 100, 100);
        primaryButton = new TextView(context);
        primaryButton.setText(getResources().getString(2131427358));
        primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        primaryButton.setTextColor(0xffffffff);
        primaryButton.setOnClickListener(this);
        primaryButton.setBackgroundResource(2130837614);

        secondaryButton = new TextView(context);
        secondaryButton.setText(getResources().getString(2131427615));
        secondaryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        secondaryButton.setTextColor(0xffffffff);
        secondaryButton.setOnClickListener(this);
        secondaryButton.setBackgroundResource(2130837614);

        copyButton = new TextView(context);
        copyButton.setText(getResources().getString(2131427349));
        copyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        copyButton.setTextColor(0xffffffff);
        copyButton.setOnClickListener(this);
        copyButton.setBackgroundResource(2130837614);
        
        // Buttons get wrap-content size with 6px margins; dividers get 1px width at full bar
        // height. Each LayoutParams instance is shared by all views of its kind.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
              LayoutParams.WRAP_CONTENT);
        int marginParam = 6;
        params.setMargins(marginParam, marginParam, marginParam, marginParam);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(1,
                LayoutParams.MATCH_PARENT);
        // The pattern is button, dark divider, light divider, repeated three times, so the last
        // button is also followed by a divider pair.
        menuLayout.addView(primaryButton, params);
        menuLayout.addView(createDarkDivider(), params2);
        menuLayout.addView(createLightDivider(), params2);
        menuLayout.addView(secondaryButton, params);
        menuLayout.addView(createDarkDivider(), params2);
        menuLayout.addView(createLightDivider(), params2);
        menuLayout.addView(copyButton, params);
        menuLayout.addView(createDarkDivider(), params2);
        menuLayout.addView(createLightDivider(), params2);
        menuLayout.setVisibility(View.INVISIBLE);
        // Adding the magnifier before the bar makes the bar draw on top of it, because
        // AbsoluteLayout draws children in the order they were added.
        addView(magnifier, magnifierParams);
        addView(menuLayout);
        setFrame(BrowserActivity.getBrowserController());
        this.context = context;
    }
    
    /**
     * Asks the web view for the focused node's href asynchronously. The reply is a handler message
     * with what 102, arg1 set to the caller's code and obj holding a map with the web view. Codes
     * in use are 1 (open in background), 2 (load in current tab), 3 (open in new tab) and 4
     * (share). If webView is null, no message is sent and the action silently does nothing.
     */
    private void requestNodeHref(int what) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        if (webView != null) {
            data.put("webview", webView);
            Message hrefMsg = BrowserActivity.activeInstance.getHandler().obtainMessage(102, what, 0, data);
            webView.requestFocusNodeHref(hrefMsg);
        }
    }

    private static boolean isHttpUrl(String url) {
        if (null != url) {
            String lowerUrl = url.toLowerCase();
            if (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * In screenshot mode, saves the shared screenshot buffer to its image path and frees the
     * buffer whatever the save returns; both arguments are ignored. Otherwise it checks storage,
     * then starts a DownloadTask only for an http or https URL.
     */
    private void downloadFile(String urlVal, String filename) {
        if (mode == MODE_SCREENSHOT) {
            frame.dismissScreenshotMenu();
            frame.saveScreenshot(ShareState.getInstance().buffer, ShareState
                    .getInstance().imagePath, true);
            //释放静态截图buffer
            ShareState.getInstance().buffer = null;
        } else {
            boolean ready = true;
            String dlRootPath = Environment.getExternalStorageDirectory().getPath() + DownloadPaths.downloadDirName;
            Environment.getDownloadCacheDirectory();
            // Downloads need mounted external storage. mkdir creates only the last path component,
            // so a missing parent directory also aborts the download with a message.
            if ( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {
                File dlPath = new File(dlRootPath);
                if ( !dlPath.isDirectory() ) {
                    if (!dlPath.mkdir()) {
                        ready = false;
                        Logger.warn("download aborted - can't create base directory " + dlPath.getPath());
                        BrowserActivity.runQtSafely(BrowserActivity.activeInstance.getString(2131427564));
                    }
                }
            } else {
                ready = false;
                Logger.warn("download aborted - no external storage");
                BrowserActivity.runQtSafely(BrowserActivity.activeInstance.getString(2131427619));
            }
            
            if (ready) {
                // A non-null, non-http URL is rejected with a message. A null URL passes the
                // storage checks but starts nothing and shows nothing.
                if (null != urlVal && !isHttpUrl(urlVal)) {
                    BrowserActivity.runQtSafely(getContext().getString(2131427582));
                } else if(null != urlVal){
                    BrowserActivity.runQtSafely(getContext().getString(2131427599));
                    FeatureManager.getInstance();
                    DownloadTask task = new DownloadTask(urlVal, filename);
                    new DownloadTaskRunner(task).execute();
                }
            }
        }
    }

    /**
     * Dark line of the divider pair; createLightDivider supplies the lighter line placed right
     * after it.
     */
    private View createDarkDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(0xff1a1e21);
        return view;
    }

    private View createLightDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(0xff454e56);
        return view;
    }

    /**
     * Share dispatcher for actions 0 and 6. A non-null URL without an http or https scheme stops
     * it in every mode, including screenshot and image modes. The last ShareManager.init argument
     * is 3 for screenshots, 2 for images and 0 for pages and links. In pure-web link modes, the
     * share finishes asynchronously through requestNodeHref(4).
     */
    private void performPrimaryAction() {
    	
        if (null != url && !isHttpUrl(url)) {
            BrowserActivity.runQtSafely(getContext().getString(2131427582));
            return;
        }
        if (mode == MODE_SCREENSHOT) {
            frame.dismissScreenshotMenu();
            // 保存截图
            boolean result = frame.saveScreenshot(ShareState.getInstance().buffer, 
                    ShareState.getInstance().imagePath, true);
            // The buffer is freed and the share started only after a successful save, so a failed
            // save keeps the buffer and shares nothing.
            if (!result) {
                Logger.warn("saveScreenshot fail.");
            } else {
                //释放静态截图buffer
                ShareState.getInstance().buffer = null;
                ShareManager.getInstance().init(BrowserActivity.activeInstance, null, null,
                        ShareState.getInstance().imageUrl, 3);
            }
        } else if (mode == MODE_IMAGE) {
            // picture view
        	ShareManager.getInstance().init(BrowserActivity.activeInstance, null, title,
                    title, 2);
        } else if (mode == MODE_PAGE) {
            // current page
        	ShareManager.getInstance().init(BrowserActivity.activeInstance, title, url, null,
                    0);
        } else if (mode == MODE_LINK) {
            // link
        	if (isSubject) {
        	    ShareManager.getInstance().init(BrowserActivity.activeInstance, title, url, null,
                        0);
            } else {
                // 纯web需要请求href 
                requestNodeHref(4);
            }
        } else if (mode == MODE_IMAGE_LINK) {
            // image link
            if (isSubject) {
                ShareManager.getInstance().init(BrowserActivity.activeInstance, null, title, title,
                        2);
            } else {
                requestNodeHref(4);
            }
        }
    }

    /**
     * Releases the drawing cache that showAt and showMenuAt enable before showing the bar.
     */
    public final void hide() {
        menuLayout.destroyDrawingCache();
        menuLayout.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Handles a pop menu item click; id is the action id given to the item in showPageMenu,
     * showLinkMenu, showImageMenu or showImageLinkMenu. Every case, including the early breaks,
     * falls through to the pop menu dismissal at the end, but the screenshot (3), whose save and
     * share menu stays.
     */
    @Override
    public final void onSizeChanged2(int w, int id) {
    	
                switch (id) {
					// Actions 0 and 6 behave the same: 0 comes from the page and link menus, 6
					// from the image, image-link and screenshot menus.
					case 0: {
						StatisticsManager.getInstance().recordMenuOpen();
						performPrimaryAction();
						break;
					}
					case 1: {
						frame.getCurrentTab().refreshPage();
						break;
					}
					case 2: {
						// The about state is refreshed before the current tab is closed, and the
						// tab list is rebuilt afterwards.
						frame.refreshAboutState();
						
						frame.closeTab(frame.getCurrentTab());
						frame.refreshTabList();
						break;
					}
					// doScreenshot opens a new save/share pop menu, so the dismiss happens before
					// it and the case returns; the final dismissal would otherwise close that new
					// menu.
					case 3: {
						popMenuLayout.dismissPopMenu();
						doScreenshot();
						return;
					}
					case 4: {
						// Action 4 appears only in showLinkMenu and showPageMenu under engine and
						// SDK conditions. The subject path acts only on the system engine; the
						// pure-web path calls the explore view directly.
						popMenuLayout.dismissPopMenu();
						if (isSubject) {
						    WebEngineState.getInstance();
						    if (WebEngineState.isSystemWebView()) {
						        subjectHandler.getWebWrapper().setShiftPressed(true);
						    }
						} else {
							frame.getCurrentTab().getExploreView().emulateShiftHeldOnLink();
						}
						break;
					}
					case 5: {
						// Passes title as the download URL and the current tab's URL as the second
						// argument. In screenshot mode, downloadFile ignores both and saves the
						// screenshot instead.
						String cookies = frame.getCurrentTab().getCurrentUrl();
						downloadFile(title, cookies);
						BrowserFrame.instance.setPressed(true);
						break;
					}
					case 6: {
					    StatisticsManager.getInstance().recordMenuOpen();
						performPrimaryAction();
						break;
					}
					case 8: {
						// Subject pages hand the URL to the subject handler. An image link with a
						// null URL needs the href lookup (code 1) on the non-system engine and is
						// only logged on the system one. Anything else opens url in the
						// background.
						if (isSubject) {
						    if (null != subjectHandler) {
						        subjectHandler.selectUrl(url);
						    }
						} else {
						    if (mode == MODE_IMAGE_LINK && url == null) {
						        WebEngineState.getInstance();
						        if (!WebEngineState.isSystemWebView()) {
						            requestNodeHref(1);
                                } else {
                                    Logger.warn("textUrl is null.");
                                }
                            } else {
                                frame.openInBackground(url);
                            }
						}
						break;
					}
					case 9: {
						// Continues only when frame is null or canOpenMoreTabs(true) allows it.
						// For an image link on the non-system engine, the break after requesting
						// code 2 skips the direct load, because the URL arrives later.
						if (null == frame || frame.canOpenMoreTabs(true)) {
    						if (isSubject) {
    							subjectHandler.finish();
    					    }
    					    if (mode == MODE_IMAGE_LINK) {
    					        WebEngineState.getInstance();
    					        if (!WebEngineState.isSystemWebView()) {
    					            requestNodeHref(2);
    					            break;
                                }
    					    }
    					    frame.getCurrentTab().getCurrentUrl();
    					    frame.loadUrl(url);
    					    if (frame.getCurrentTab() != null) {
                                frame.getCurrentTab().setHomeOnStart(false);
                            }
						}
						break;
					}
					case 10: {
					    // Same href deferral as action 9, with code 3. Otherwise the new tab
					    // inherits the current tab's user agent; openNewTab may return null, so
					    // that setup is skipped then.
					    String web = url;
                        if (mode == MODE_IMAGE_LINK) {
                            WebEngineState.getInstance();
                            if (!WebEngineState.isSystemWebView()) {
                                requestNodeHref(3);
                                break;
                            }
                        }
                        
                        String ua = frame.getCurrentTab().getUserAgent();
                        TabPage tab = frame.openNewTab(web);
                        if (tab != null) {
                            tab.setHomeOnStart(false);
                            tab.setUserAgent(ua);
                        }
						break;
					}
					case 11: {
						// Copies url to the clipboard and shows the confirmation message.
						copyWithMessage(url);
						break;
					}
					default:
						break;
				}
                // Runs after every action but the screenshot, so the pop menu is closed once an
                // item is handled.
                popMenuLayout.dismissPopMenu();
    }
    
    /**
     * Centres the bar horizontally, e.g. a 720px view and a 300px bar give x = 210. If y is too
     * close to the top (below 20% of the bar height for subjects, below the full height
     * otherwise), it tries to place the bar below: if 1.5 heights plus webViewTop fit in the
     * window, y becomes 0.7 or 0.6 heights plus webViewTop. Otherwise it centres the bar
     * vertically. Example: height 80, y 50, webViewTop 100, window 1200 gives 120+100 < 1200, so y
     * = 48+100 = 148.
     */
    public final void showAt(int windowHeight, int y, int webViewTop, final String url) {
        int height = menuLayout.getMeasuredHeight();
        menuLayout.setDrawingCacheEnabled(true);
        // The selected text arrives in the parameter named url and is kept as title for the bar
        // buttons.
        this.title = url;
        int viewWidth = getWidth();
        int menuWidth = menuLayout.getWidth();
        menuParams.x = (viewWidth - menuWidth) >> 1;
        if (isSubject) {
            int threshold = (int) (height * 0.2f);
            if (y < threshold) {
                int y2 = (int) (height * 1.5f);
                if (y2 + webViewTop < windowHeight) {
                    menuParams.y = (int) (height * 0.7f) + webViewTop;
                    if (1 != lastPosition) {
                        menuLayout.setBackgroundResource(2130838293);
                    }
                    lastPosition = 1;
                } else {
                    menuParams.y = (windowHeight - height) >> 1;
                    if (lastPosition != 0) {
                        menuLayout.setBackgroundResource(2130838292);
                    }
                    lastPosition = 0;
                }
            } else {
                menuParams.y = y;
                if (lastPosition != 0) {
                    menuLayout.setBackgroundResource(2130838292);
                }
                lastPosition = 0;
            }
        } else {
            if (y < height) {
                int y2 = (int) (height * 1.5f);
                if (y2 + webViewTop < windowHeight) {
                    menuParams.y = (int) (height * 0.6f) + webViewTop;
                    if (1 != lastPosition) {
                        menuLayout.setBackgroundResource(2130838293);
                    }
                    lastPosition = 1;
                } else {
                    menuParams.y = (windowHeight - height) >> 1;
                    if (lastPosition != 0) {
                        menuLayout.setBackgroundResource(2130838292);
                    }
                    lastPosition = 0;
                }
            } else {
            	// Shifts the menu up by the height of the search box bar.
            	menuParams.y = y - ConfigManager.barHeight;
                if (lastPosition != 0) {
                    menuLayout.setBackgroundResource(2130838292);
                }
                lastPosition = 0;
            }
        }
        updateViewLayout(menuLayout, menuParams);
        menuLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * Centres the magnifier on curX with its bottom edge at curY, then clamps how far it may rise
     * off the top. Example without full screen, with height 200, barHeight 60 and curY 50: y =
     * -150; -150-60 = -210 is below -100, so y becomes 60-100 = -40. A null cache keeps the
     * previous bitmap.
     */
    public final void showMagnifier(int curX, int curY, Bitmap cache) {
        if (null != cache) {
            magnifier.setCache(cache);
        }
        if (isSubject) {
            curY += ConfigManager.barHeight;
        }
        magnifierParams.x = curX - Magnifier.magnifierWidth / 2;
        magnifierParams.y = curY - Magnifier.magnifierHeight;
        if (!isSubject) {
            if (frame.isFullScreenActive()) {
                if (magnifierParams.y < -(Magnifier.magnifierHeight >> 2)) {
                    magnifierParams.y = -(Magnifier.magnifierHeight >> 2);
                }
            } else {
                if (magnifierParams.y - ConfigManager.barHeight < -(Magnifier.magnifierHeight >> 1)) {
                    magnifierParams.y = ConfigManager.barHeight - (Magnifier.magnifierHeight >> 1);
                }
            }
        } else {
            // For subject pages, y is limited to a quarter of the magnifier height above the top,
            // and x to no less than -(int)(zoomScale*3).
            if (magnifierParams.y < -(Magnifier.magnifierHeight >> 2)) {
                magnifierParams.y = -(Magnifier.magnifierHeight >> 2);
            }
            String xText = "" + magnifierParams.x;
            if (magnifierParams.x < -(int)(GlobalConfig.zoomScale * 3)) {
                magnifierParams.x = -(int)(GlobalConfig.zoomScale * 3);
            }
        }
        updateViewLayout(magnifier, magnifierParams);
        // show() is called only on a visibility change, so repeated drags just move the magnifier.
        if (magnifier.getVisibility() != View.VISIBLE) {
            magnifier.show();
        }
    }

    /**
     * Unlike showAt, uses x and y as given, with no centring, clamping or background swap.
     */
    public final void showMenuAt(int x, int y, final String url) {
        menuLayout.setDrawingCacheEnabled(true);
        this.title = url;
        menuParams.x = x;
        menuParams.y = y;
        updateViewLayout(menuLayout, menuParams);
        menuLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * The image URL fills both title and url; actions 5 (download) and 6 (share) then read title.
     * The loop runs over actionIds.length, so all three parallel arrays must have at least that
     * many entries.
     */
    public final void showImageMenu(final String url){
        mode  = MODE_IMAGE;
        title = url;
        this.url = url;
        
        int imageResIds[] = {
                2130837892,
                2130837893 };
        
        int textResIds[] = {
                2131427360,
                2131427625 };
        
        int actionIds[] = {
                5,
                6 };
        
        BdFramePopMenu menu = new BdFramePopMenu(getContext());
        menu.setId(1);
        menu.setPopMenuClickListener(this);
        
        for (int i = 0; i < actionIds.length; i++) {
            BdFramePopMenuItem item = new BdFramePopMenuItem(
                    getContext(), 
                    imageResIds[i], 
                    textResIds[i], 
                    actionIds[i]);
            menu.addItem(item);
        }
        popMenuLayout.showPopMenu(menu);
    }
    
    /**
     * Offers actions 8, 9, 10, 0 and 11. Action 4 is appended when the system engine is active or
     * the SDK is below 14.
     */
    public final void showLinkMenu(final String url, final String title){
        mode = MODE_LINK;
        this.title = title;
        this.url   = url;
        
        int imageResIds[] = {
                2130837887,
                2130837889,
                2130837888,
                2130837893,
                2130837882 };
        
        int textResIds[] = {
                2131427338,
                2131427430,
                2131427431,
                2131427615,
                2131427359
                 };
        
        int actionIds[] = {
                8,
                9,
                10,
                0,
                11};
        
        BdFramePopMenu menu = new BdFramePopMenu(getContext());
        menu.setId(3);
        menu.setPopMenuClickListener(this);
        
        for (int i = 0; i < actionIds.length; i++) {
            BdFramePopMenuItem item = new BdFramePopMenuItem(
                    getContext(), 
                    imageResIds[i], 
                    textResIds[i], 
                    actionIds[i]);
            menu.addItem(item);
        }
        WebEngineState.getInstance();
        if (WebEngineState.isSystemWebView() || Build.VERSION.SDK_INT < 14) {
            BdFramePopMenuItem item = new BdFramePopMenuItem(
                    getContext(), 2130837894,
                    2131427357,
                    4);
            menu.addItem(item);
        }
        
        popMenuLayout.showPopMenu(menu);
    }
    
    public final void copyWithMessage(final String url) {
        BrowserActivity.activeInstance.copyToClipboard(url);
        BrowserActivity.runQtSafely(getResources().getString(2131427387));
    }
    
    /**
     * Takes title before url, the reverse of showLinkMenu. Action 5 downloads whatever is passed
     * as title here, since onSizeChanged2 hands title to downloadFile.
     */
    public final void showImageLinkMenu(final String title, final String url){
        mode = MODE_IMAGE_LINK;
        this.title = title;
        this.url   = url;
        
        int imageResIds[] = {
                2130837887,
                2130837889,
                2130837888,
                2130837892,
                2130837893 };
        
        int textResIds[] = {
                2131427338,
                2131427430,
                2131427431,
                2131427360,
                2131427615
                 };
        
        int actionIds[] = {
                8,
                9,
                10,
                5,
                6};
        
        BdFramePopMenu menu = new BdFramePopMenu(getContext());
        menu.setId(2);
        menu.setPopMenuClickListener(this);
        
        for (int i = 0; i < actionIds.length; i++) {
            BdFramePopMenuItem item = new BdFramePopMenuItem(
                    getContext(), 
                    imageResIds[i], 
                    textResIds[i], 
                    actionIds[i]);
            menu.addItem(item);
        }
        popMenuLayout.showPopMenu(menu);
    }
    
    /**
     * Returns true only when a visible magnifier was hidden.
     */
    public final boolean dismissMagnifier(){
        if (null != magnifier && magnifier.isShowing()) {
            magnifier.hide();
            return true;
        }
        return false;
    }
    
    /**
     * MODE_OTHER keeps downloadFile off the screenshot path and remains the mode until another
     * menu or setMode changes it.
     */
    public final void downloadSelected(String text, String cookie){
        mode = MODE_OTHER;
        downloadFile(text, cookie);
    }
    
    public final boolean isMagnifierShowing(){
        return (null != magnifier && magnifier.isShowing());
    }
    
    /**
     * Offers actions 0 to 3. Action 4 is added only when the engine is not the system one and the
     * SDK is below 14, a narrower rule than showLinkMenu's either-or.
     */
    public final void showPageMenu(){
        mode = MODE_PAGE;
        if (null != webView) {
            this.title = webView.getTitle();
            this.url   = webView.getUrl();
        }else{
            Logger.warn("webview is null.");
        }
        
        int imageResIds[] = {
                2130837893,
                2130837891,
                2130837881,
                2130837879 };
        int textResIds[] = {
                2131427615,
                2131427351,
                2131427429,
                2131427605 };
        int actionIds[] = {
                0,
                1,
                2,
                3 };

        BdFramePopMenu menu = new BdFramePopMenu(getContext());
        menu.setId(0);
        menu.setPopMenuClickListener(this);
        for (int i = 0; i < actionIds.length; i++) {
            BdFramePopMenuItem item = new BdFramePopMenuItem(getContext(), imageResIds[i],
                    textResIds[i], actionIds[i]);
            menu.addItem(item);
        }
        WebEngineState.getInstance();
        if (!WebEngineState.isSystemWebView() && Build.VERSION.SDK_INT < 14) {
            BdFramePopMenuItem item = new BdFramePopMenuItem(
                    getContext(), 2130837894,
                    2131427357,
                    4);
            menu.addItem(item);
        }
        popMenuLayout.showPopMenu(menu);
    }
    
    public final void doScreenshot(){
        boolean ret = frame.takeScreenshot();
        // On failure only a warning is logged and mode stays unchanged.
        if (!ret) {
            Logger.warn("doCurrentPageScreenshot fail.");
        } else {
            // The views are kept in static fields and looked up in the current screenshot menu
            // layout on every screenshot.
            screenshotView = (ImageView)frame.getScreenshotMenuLayout().findViewById(
                    2131231137);
            if (ShareState.getInstance().thumbnail != null) {
                // The thumbnail is scaled to a third of the window view's measured size, e.g.
                // 1080x1920 gives 360x640.
                screenshotView.setImageBitmap(Bitmap.createScaledBitmap(ShareState.getInstance().thumbnail,
                        frame.getWindowView().getMeasuredWidth() / 3, frame.getWindowView().getMeasuredHeight() / 3, true));
            }
            screenshotLabel = (TextView)frame.getScreenshotMenuLayout().findViewById(
                    2131231133);
            frame.getScreenshotMenuLayout().setDrawingCacheEnabled(true);
            frame.getScreenshotMenuLayout().setVisibility(View.VISIBLE);
            mode = MODE_SCREENSHOT;
            // Save (5) and share (6) the screenshot: their cases act on it in this mode.
            BdFramePopMenu menu = new BdFramePopMenu(getContext());
            menu.setPopMenuClickListener(this);
            menu.addItem(new BdFramePopMenuItem(getContext(), 2130837892, 2131427360, 5));
            menu.addItem(new BdFramePopMenuItem(getContext(), 2130837893, 2131427625, 6));
            popMenuLayout.showPopMenu(menu);
        }
    }

    public final BdWebView getWebView() {
        return webView;
    }

    public final String getTitle() {
        return title;
    }

    public final int getMode() {
        return mode;
    }
    
    public final LinearLayout getMenuLayout(){
        return menuLayout;
    }
    
    /**
     * Returns true only when a pop menu was open and has now been closed.
     */
    public final boolean dismissPopMenu() {
        if (popMenuLayout.isPopMenuShowing()) {
            popMenuLayout.dismissPopMenu();
            return true;
        }
        return false;
    }
    
    /**
     * Every branch runs inside a catch that prints the stack trace, so a failure in a button
     * action does not propagate out of the click callback.
     */
    @Override
    public void onClick(View view) {

        try {
            if (view.equals(primaryButton)) {
                WebEngineState.getInstance();
                // On the system engine, the text saved by showAt is copied and selection mode
                // ends. On the other engine, the WebSelector's copying flag is raised around
                // finishSelection and its own clipboard and messages are used, and the bar is not
                // hidden.
                if (WebEngineState.isSystemWebView()) {
                    copyWithMessage(title);
                    if (webView != null) {
                        webView.exitSelectionMode();
                    }
                    hide();
                } else {
                    WebSelector s = BrowserActivity.getBrowserController()
                            .getCurrentTab().getExploreView().getWebSelector();
                    s.copying = true;
                    s.finishSelection();
                    if (s.selectedText != null && s.selectedText.length() > 0) {
                        s.clipboard.setText(s.selectedText);
                        BrowserActivity.runQtSafely(s.selectionView.getContext().getString(2131427659));
                    } else {
                        BrowserActivity.runQtSafely(s.selectionView.getContext()
                                .getString(2131427658));
                    }
                    s.copying = false;
                }
            } else if (view.equals(secondaryButton)) {
                WebEngineState.getInstance();
                // Only a non-null webView leads to a share. Subject pages share the subject's
                // content URL; the non-system engine shares the selector's text instead of title.
                // Selection mode ends and the bar hides either way.
                if (WebEngineState.isSystemWebView()) {
                    if (webView != null) {
                        if (isSubject) {
                            ShareManager.getInstance().init(BrowserActivity.activeInstance, title,
                                    subjectHandler.getContentUrl(), null,
                                    0);
                        } else {
                            ShareManager.getInstance().init(BrowserActivity.activeInstance, title,
                                    webView.getUrl(), null, 0);
                        }
                    } else {
                        Logger.warn("webview is null.");
                    }
                } else {
                    if (webView != null) {
                        WebSelector s = BrowserActivity.getBrowserController()
                                .getCurrentTab().getExploreView().getWebSelector();
                        ShareManager.getInstance().init(BrowserActivity.activeInstance, s.selectedText,
                                webView.getUrl(), null, 0);
                    } else {
                        Logger.warn("webview is null.");
                    }
                }
                if (webView != null) {
                    webView.exitSelectionMode();
                }
                hide();
            } else if (view.equals(copyButton)) {
                WebEngineState.getInstance();
                // On the non-system engine, title is overwritten with the selector's text, which
                // also changes what later actions read from title. Non-empty text goes to a search
                // or to the subject handler; empty or null text only shows a message.
                if (WebEngineState.isSystemWebView()) {
                    hide();
                } else {
                    WebSelector s = BrowserActivity.getBrowserController()
                            .getCurrentTab().getExploreView().getWebSelector();
                    title = s.selectedText;
                    s.finishSelection();
                }
                if (null != title && title.length() > 0) {
                    if (isSubject) {
                        if (null != subjectHandler) {
                            subjectHandler.selectUrlAlternate(title);
                        }
                    } else {
                        String p = "copyedText=" + title;
                        frame.search(title);
                    }
                } else {
                    BrowserActivity.runQtSafely(getResources().getString(2131427658));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reacts only to ACTION_DOWN in clear mode and always returns the superclass result. When the
     * current tab's view mode is not 0 and toolbar restoring is on, it resets the view mode and
     * sets both bar types to 2 and shows the toolbar only if the toolbar is already visible.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (GlobalConfig.clearModeEnabled) {
                        if (!isSubject) {
                            frame.getFullToolbar().hide();
                            BrowserActivity.getBrowserController().dismissScreenshotMenu();
                        }
                        
                        if (GlobalConfig.restoreToolbarEnabled) {
                            if (frame.getCurrentTab().getViewMode() != 0) {
                                frame.resetViewMode();
                                
                                if (AboutCache.isNotAboutPage()) {
                                    frame.getFullToolbar().resetSlideBar();
                                }
                                if (frame.getWindowView().getMainView().getToolbar()
                                        .getVisibility() == View.VISIBLE) { 
                                    frame.getWindowView().getMainView()
                                            .setToolbarType((byte) 2);
                                    frame.getWindowView().getMainView()
                                            .setTitlebarType((byte) 2);
                                    frame.showToolbar();
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * Setters inject the collaborators; menus and actions use these values as they stand at call
     * time.
     */
    public void setFrame(BrowserFrame frame) {
        this.frame = frame;
    }

    public void setFullToolbar(FullToolbar fullToolbar) {
        this.fullToolbar = fullToolbar;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPopMenuLayout(BdPopMenuLayout popMenuLayout) {
        this.popMenuLayout = popMenuLayout;
    }

    /**
     * setSub supplies the handler that setSubject(true) makes the class depend on.
     */
    public void setSub(subject sub) {
        this.subjectHandler = sub;
    }

    public void setSubject(boolean isSub) {
        this.isSubject = isSub;
    }

    public void setWebView(BdWebView webView) {
        this.webView = webView;
    }

}

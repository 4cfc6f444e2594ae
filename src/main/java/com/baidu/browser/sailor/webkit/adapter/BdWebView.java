/*
 * Extends the engine's BWebView with browser-level behaviour. Before every load or reload,
 * JavaScript is turned on or off from the target URL, and loads on a destroyed view are skipped
 * and logged instead. HTTP-style error codes are remembered per back-forward history index in a
 * lazily created map. Hidden engine methods for text selection, action nodes, drawing, zoom and
 * find are reached by reflection through ReflectUtils2. Most View calls are forwarded to the inner
 * view from getWebView(); when that is null, they log a warning and return a fallback value.
 */
package com.baidu.browser.sailor.webkit.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ZoomButtonsController;

import com.baidu.webkit.sdk.BWebBackForwardList;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

import unnamed.BrowserSettings;
import unnamed.StatisticsUtil;
import unnamed.Logger;
import unnamed.ReflectUtils2;

public class BdWebView extends BWebView {

    /**
     * Tag for the "webview is null." warnings written by the forwarding methods below.
     */
    private final static String logTag = BdWebView.class.getSimpleName();

    /**
     * Kept so that getWebViewClient returns the client passed to setWebViewClient without asking
     * the engine.
     */
    private BWebViewClient webViewClient;
    private BWebChromeClient webChromeClient;

    private boolean checkJs;
    private int errorCode;
    /**
     * Maps a back-forward list index to an error code. It is created on the first setErrorListCode
     * call. Entries are only overwritten, never removed, so a code stays attached to its index
     * across later navigations.
     */
    private SparseIntArray errorCodesByIndex;

    /**
     * Settings wrapper built on the first getWebSettings call and returned unchanged on every
     * later call.
     */
    private BdWebSettings bdSettings;

    /**
     * Only stored by setWebChromeClientBridge and read by getWebChromeClientBridge; nothing in
     * this class hands it to the engine.
     */
    private BWebChromeClient webChromeClientBridge;

    public BdWebView(Context context) {
        super(context);
        // All three constructors end with this call, so every instance drops the bridge name
        // whichever way it is created, and before any loadUrl can run on it.
        removeSearchBoxBridge();
    }

    public BdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeSearchBoxBridge();
    }

    public BdWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        removeSearchBoxBridge();
    }

    /**
     * Remove searchBoxBridge.
     */
    private void removeSearchBoxBridge() {
        // removeJavascriptInterface exists only from API 11 (Honeycomb), so on older releases this
        // step is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }

    private void setJavaScriptForUrl(String url) {
        // The asset prefix is excluded here so that bundled pages fall through to the second
        // branch, where the user preference applies.
        if (!TextUtils.isEmpty(url) && url.startsWith("file://")
                && !url.startsWith("file:///android_asset/")) {
            getSettings().setJavaScriptEnabled(false);
            Logger.error("ddddd disable " + url);
        } else if (!TextUtils.isEmpty(url) && !url.startsWith("javascript:")
                && !url.equals("file:///android_asset/webkit/html/sailor_home.html")) {
            getSettings().setJavaScriptEnabled(BrowserSettings.getInstance().isJsEnabled());
        }
    }

    /**
     * Always returns false.
     * 
     * @return boolean
     */
    public static boolean isFeatureDisabled() {
        return false;
    }

    public static boolean isLowEndDevice() {
        // The result is whatever StatisticsUtil reports for isZeusEngineActive; no device property
        // is checked here.
        return StatisticsUtil.getInstance().isZeusEngineActive();
    }

    @Override
    public boolean isMobileSite() {
        // Any Exception thrown by the engine's isMobileSite is logged and turned into false, so
        // callers never see it.
        boolean b = false;
        try {
            b = super.isMobileSite();
        } catch (Exception e) {
            Logger.error("isMobileSite..." + "Exception.." + e.getMessage());
        }
        return b;
    }

    @Override
    public void loadUrl(String url) {
        // The JavaScript setting is applied before the destroyed check, so it changes even when
        // the load below is skipped.
        setJavaScriptForUrl(url);

        // If the webview has been destroyed, do not call loadUrl again;
        // log the caller instead.
        if (isDestroyed()) {
            // Frame 0 is this method and frame 1 its caller, so frame 2 is the caller's caller.
            // Its file name (with ".java" removed), method and line number are logged in a form
            // such as "[Tab: open: 120]".
            StackTraceElement[] cause = new Throwable().getStackTrace();
            StackTraceElement caus = cause[2];
            String fileName = caus.getFileName();
            if (fileName != null && fileName.contains(".java")) {
                fileName = fileName.replace(".java", "");
            }
            String methodName = caus.getMethodName();
            int lineNumber = caus.getLineNumber();
            String finalCause = String.format("[%s: %s: %d]", fileName, methodName, lineNumber);
            Log.w("BdWebview.loadurl()", finalCause);
            Log.w("BdWebview.loadurl()", "BdWebview id: " + toString());
        } else {
            // Only a view that is not destroyed passes the URL on to the engine.
            super.loadUrl(url);
        }
    }

    @Override
    public void reload() {
        // The current URL is run through the same rule as loadUrl, so a reload cannot keep a
        // JavaScript setting left over from another URL. A null URL leaves the setting unchanged
        // because TextUtils.isEmpty treats null as empty.
        setJavaScriptForUrl(getUrl());
        super.reload();
    }

    public final BdWebSettings getWebSettings() {
        // The engine settings are fetched on every call, but they are wrapped only on the first
        // one.
        BWebSettings settings = super.getSettings();
        if (bdSettings == null) {
            bdSettings = new BdWebSettings(settings, this);
        }
        return bdSettings;
    }

    @Override
    public void setWebChromeClient(BWebChromeClient webChromeClient) {
        // The chrome client is stored here as well as handed to the engine.
        this.webChromeClient = webChromeClient;
        super.setWebChromeClient(webChromeClient);
    }

    @Override
    public void setWebViewClient(BWebViewClient webViewClient) {
        // The client is stored before being passed to the engine, so getWebViewClient reflects the
        // latest call.
        this.webViewClient = webViewClient;
        super.setWebViewClient(webViewClient);
    }

    @Override
    public BWebViewClient getWebViewClient() {
        return this.webViewClient;
    }

    public void setCheckJs(boolean check) {
        checkJs = check;
    }

    public void setErrorCode(int errorcode) {
        errorCode = errorcode;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    /**
     * Records a code for the history entry that is current now. For example, set 404 at index 3,
     * move on to index 4, then go back to 3, and getErrorListCode gives 404 again. A fresh copy of
     * the back-forward list is taken each time to read the index.
     */
    public void setErrorListCode(int code) {
        if (errorCodesByIndex == null) {
            errorCodesByIndex = new SparseIntArray();
        }
        BWebBackForwardList list = copyBackForwardList();
        errorCodesByIndex.put(list.getCurrentIndex(), code);

    }

    /**
     * Returns 0 when nothing has been recorded yet. It also returns 0 for an index with no entry,
     * because SparseIntArray.get returns 0 for missing keys.
     */
    public final int getErrorListCode() {
        if (errorCodesByIndex == null) {
            return 0;
        }
        BWebBackForwardList list = copyBackForwardList();
        return errorCodesByIndex.get(list.getCurrentIndex());
    }

    /**
     * Reads the hidden zoom controller through reflection. Any exception is logged and null is
     * returned, so callers must check for null.
     */
    private ZoomButtonsController getZoomController() {
        ZoomButtonsController zoomButtonsController = null;
        try {
            zoomButtonsController = (ZoomButtonsController) ReflectUtils2.invokeForResult(BWebView.class,
                    BdWebView.this, "getZoomButtonsController", null, null, null);
        } catch (Exception e) {
            Logger.error("reflectGetZoomButtonsController Exception", e);
        }
        return zoomButtonsController;
    }

    /**
     * With the Zeus engine active, built-in zoom is simply switched off. Otherwise pinch zoom
     * stays on (built-in zoom set to true) and only the on-screen zoom buttons are hidden.
     */
    public final void hideZoomControls() {
        BWebSettings bdSettings = getSettings();
        if (StatisticsUtil.getInstance().isZeusEngineActive()) {
            bdSettings.setBuiltInZoomControls(false);
        } else {
            bdSettings.setBuiltInZoomControls(true);
            // On SDK 14 and above a single settings call hides the buttons. Older releases need
            // the reflected controller path below.
            if (Build.VERSION.SDK_INT >= 14) {
                getSettings().setDisplayZoomControls(false);
            } else {
                ZoomButtonsController zoomButtonsController = getZoomController();
                if (null != zoomButtonsController) {
                    // The listener is cleared and the controls are hidden, made GONE and disabled,
                    // so the buttons neither appear nor react. If reflection gave no controller,
                    // nothing happens.
                    zoomButtonsController.setOnZoomListener(null);
                    zoomButtonsController.setVisible(false);
                    zoomButtonsController.getZoomControls().setVisibility(View.GONE);
                    zoomButtonsController.getZoomControls().setEnabled(false);
                }
            }
        }
    }

    /**
     * Calls the engine's setShiftIsPressed(boolean) on this instance by reflection, with false
     * passed as the last argument. The returned object is cast to Boolean.
     */
    public final boolean setShiftPressed(boolean isPressed) {
        Object result = ReflectUtils2.invokeForResult(BWebView.class, BdWebView.this,
                "setShiftIsPressed", new Class[] {
                    boolean.class
                }, new Object[] {
                    isPressed
                }, Boolean.valueOf(false));
        return ((Boolean) result).booleanValue();
    }

    /**
     * This and the other boolean getters and setters below follow the same reflective pattern.
     * Each calls the named BWebView method on this instance, passes false as the last argument,
     * and casts the result to Boolean.
     */
    public final boolean isShiftPressed() {
        Object result = ReflectUtils2.invokeForResult(BWebView.class, BdWebView.this, "getShiftIsPressed",
                null, null, Boolean.valueOf(false));
        return ((Boolean) result).booleanValue();
    }

    public final void resumeDrawing() {
        // pauseDrawing and resumeDrawing call the engine's pauseDraw and resumeDraw by reflection
        // and return nothing.
        ReflectUtils2.invoke(BWebView.class, BdWebView.this, "resumeDraw", null, null);
    }

    public final void pauseDrawing() {
        ReflectUtils2.invoke(BWebView.class, BdWebView.this, "pauseDraw", null, null);
    }

    public final int currentTouchMode() {
        // 7 is returned unchanged when getWebView() is null. The same value is also passed to the
        // reflective call as its last argument.
        int result = 7;
        if (getWebView() != null) {
            result = (Integer) ReflectUtils2.invokeForResult(BWebView.class, BdWebView.this, "getTouchMode",
                    null, null, Integer.valueOf(7));
        } else {
            Log.w(logTag, "webview is null.");
        }
        return result;
    }

    public final void invalidateWebView() {
        if (getWebView() != null) {
            getWebView().invalidate();
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    public final void invalidateRegion(int left, int top, int right, int bottom) {
        if (getWebView() != null) {
            getWebView().invalidate(left, top, right, bottom);
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    public final boolean triggerSelectText() {
        // Calls the engine's selectText by reflection to start text selection, and casts the
        // result to Boolean.
        Object result = ReflectUtils2.invokeForResult(BWebView.class, BdWebView.this, "selectText", null,
                null, Boolean.valueOf(false));
        return ((Boolean) result).booleanValue();
    }

    public final boolean setSelectingTextMode(boolean isSelectingText) {
        Object result = ReflectUtils2.invokeForResult(BWebView.class, BdWebView.this, "setSelectingText",
                new Class[] {
                    boolean.class
                }, new Object[] {
                    isSelectingText
                }, Boolean.valueOf(false));
        return ((Boolean) result).booleanValue();
    }

    public final boolean isSelectingText() {
        Object result = ReflectUtils2.invokeForResult(BWebView.class, BdWebView.this, "getSelectingText",
                null, null, Boolean.valueOf(false));
        return ((Boolean) result).booleanValue();
    }

    public final boolean setDrawSelectionPointerMode(boolean drawPointer) {
        Object result = ReflectUtils2.invokeForResult(BWebView.class, BdWebView.this,
                "setDrawSelectionPointer", new Class[] {
                    boolean.class
                }, new Object[] {
                    drawPointer
                }, Boolean.valueOf(false));
        return ((Boolean) result).booleanValue();
    }

    public final boolean isDrawSelectionPointer() {
        Object result = ReflectUtils2.invokeForResult(BWebView.class, BdWebView.this,
                "getDrawSelectionPointer", null, null, Boolean.valueOf(false));
        return ((Boolean) result).booleanValue();
    }

    /**
     * Unlike the boolean helpers, this wraps the reflective call in a catch. Any exception,
     * including one from the Integer cast, is logged and leaves the index at 0.
     */
    public final int getLastClickIndex() {
        int index = 0;
        try {
            index = (Integer) ReflectUtils2.invokeForResult(BWebView.class, BdWebView.this,
                    "getLastSubjectClickIndex", null, null, Integer.valueOf(0));
        } catch (Exception e) {
            Logger.warn("reflectGetZoomButtonsController Exception", e);
        }
        return index;
    }

    public final boolean isExtendSelection() {
        Object result = ReflectUtils2.invokeForResult(BWebView.class, BdWebView.this, "getExtendSelection",
                null, null, Boolean.valueOf(false));
        return ((Boolean) result).booleanValue();
    }

    public final boolean setExtendSelectionMode(boolean isExtendSelection) {
        Object result = ReflectUtils2.invokeForResult(BWebView.class, BdWebView.this,
                "setExtendSelection", new Class[] {
                    boolean.class
                }, new Object[] {
                    isExtendSelection
                }, Boolean.valueOf(false));
        return ((Boolean) result).booleanValue();
    }

    public final boolean isTouchSelection() {
        Object result = ReflectUtils2.invokeForResult(BWebView.class, BdWebView.this, "getTouchSelection",
                null, null, Boolean.valueOf(false));
        return ((Boolean) result).booleanValue();
    }

    public final boolean setTouchSelectionMode(boolean isTouchSelection) {
        Object result = ReflectUtils2.invokeForResult(BWebView.class, BdWebView.this,
                "setTouchSelection", new Class[] {
                    boolean.class
                }, new Object[] {
                    isTouchSelection
                }, Boolean.valueOf(false));
        return ((Boolean) result).booleanValue();
    }

    public final void finishSelection() {
        // Plain delegation to BWebView.completeSelection, with no reflection involved.
        completeSelection();
    }

    public void setFindIsUp(boolean isUp) {
        // Passes the find-bar state to the engine's setFindIsUp by reflection; no result is read.
        ReflectUtils2.invoke(BWebView.class, BdWebView.this, "setFindIsUp",
                new Class[] {
                    boolean.class
                }, new Object[] {
                    isUp
                });
    }

    public final void clickActionNode(int index) {
        // Passes the index unchanged to the engine's onClickActionNode by reflection; nothing is
        // checked here.
        ReflectUtils2.invoke(BWebView.class, BdWebView.this, "onClickActionNode", new Class[] {
            int.class
        }, new Object[] {
            index
        });
    }

    public final String getActionNodeTextAt(int idx) {
        // Calls getActionNodeText with the index, passing an empty string as the last argument,
        // and casts the result to String.
        Object result = ReflectUtils2.invokeForResult(BWebView.class, BdWebView.this, "getActionNodeText",
                new Class[] {
                    int.class
                }, new Object[] {
                    idx
                }, "");
        return (String) result;
    }

    /** How many action nodes (PopLayout's rows) the page offers; 0 when the engine has none. */
    public final int getActionNodesCount() {
        Object result = ReflectUtils2.invokeForResult(BWebView.class, BdWebView.this, "getActionNodesCount",
                null, null, Integer.valueOf(0));
        return ((Integer) result).intValue();
    }

    public void setWebViewVisible(boolean isVisible) {
        // Calls the engine's setWebViewVisible by reflection. The View visibility forwarded by
        // setVisibility is left untouched.
        ReflectUtils2.invoke(BWebView.class, BdWebView.this, "setWebViewVisible",
                new Class[] {
                    boolean.class
                }, new Object[] {
                    isVisible
                });
    }

    public final void clearActionMenus() {
        // clearActionModes is invoked only on SDK 14 and above; on lower levels this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= 14) {
            ReflectUtils2.invoke(BWebView.class, BdWebView.this, "clearActionModes", null, null);
        }
    }

    public final String getNativeSelection() {
        // Reads the current selection through the engine's nativeGetSelection, with an empty
        // string passed as the last argument.
        Object result = ReflectUtils2.invokeForResult(BWebView.class, BdWebView.this, "nativeGetSelection",
                null, null, "");
        return (String) result;
    }

    public final boolean savePageAsHtmlFolder(String localfile, String saveDir) {
        // Saves the page in the HTML-folder format, putting localfile and saveDir into the engine
        // call in that order and returning its success flag.
        return super.savePageAsLocalFiles(localfile, saveDir,
                BWebView.BSaveAsType.SAVE_AS_HTML_FOLDER);
    }

    public final void abortScrollAnimation() {
        // Calls the engine's abortAnimation by reflection to stop a scroll animation in progress.
        ReflectUtils2.invoke(BWebView.class, BdWebView.this, "abortAnimation", null, null);
    }

    /**
     * This and the View overrides below act on the inner view from getWebView(), not on this
     * container. When that view is null, the call is logged and otherwise ignored.
     */
    @Override
    public void addView(View child, int index) {
        if (getWebView() != null) {
            getWebView().addView(child, index);
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    @Override
    public void addView(View child) {
        if (getWebView() != null) {
            getWebView().addView(child);
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    @Override
    public void addView(View child, int index, int height) {
        if (getWebView() != null) {
            getWebView().addView(child, index, height);
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    @Override
    public boolean hasFocus() {
        // Fallback results when there is no inner view: false for the focus and drawing-cache
        // queries, GONE for visibility, 0 for scrollbar width, and -1 for indexOfChild.
        boolean result = false;
        if (getWebView() != null) {
            result = getWebView().hasFocus();
        } else {
            Log.w(logTag, "webview is null.");
        }
        return result;
    }

    @Override
    public boolean isDrawingCacheEnabled() {
        boolean result = false;
        if (getWebView() != null) {
            result = getWebView().isDrawingCacheEnabled();
        } else {
            Log.w(logTag, "webview is null.");
        }
        return result;
    }

    @Override
    public int getVisibility() {
        // GONE is reported when there is no inner view, so callers treat a missing view as not
        // shown.
        int result = View.GONE;
        if (getWebView() != null) {
            result = getWebView().getVisibility();
        } else {
            Log.w(logTag, "webview is null.");
        }
        return result;
    }

    @Override
    public int getVerticalScrollbarWidth() {
        int result = 0;
        if (getWebView() != null) {
            result = getWebView().getVerticalScrollbarWidth();
        } else {
            Log.w(logTag, "webview is null.");
        }
        return result;
    }

    @Override
    public int getScrollBarDefaultDelayBeforeFade() {
        int result;
        if (getWebView() != null) {
            result = getWebView().getScrollBarDefaultDelayBeforeFade();
        } else {
            Log.w(logTag, "webview is null.");
            // Without an inner view, the platform default scrollbar fade delay from
            // ViewConfiguration is returned instead of 0.
            result = ViewConfiguration.getScrollDefaultDelay();
        }
        return result;
    }

    @Override
    public int indexOfChild(View child) {
        // -1 is the same value ViewGroup.indexOfChild gives for a child it does not hold.
        int result = -1;
        if (getWebView() != null) {
            result = getWebView().indexOfChild(child);
        } else {
            Log.w(logTag, "webview is null.");
        }
        return result;
    }

    @Override
    public void removeView(View child) {
        if (getWebView() != null) {
            getWebView().removeView(child);
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        if (getWebView() != null) {
            getWebView().scrollTo(x, y);
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    @Override
    public void clearFocus() {
        if (getWebView() != null) {
            getWebView().clearFocus();
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        if (getWebView() != null) {
            getWebView().scrollBy(x, y);
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enable) {
        if (getWebView() != null) {
            getWebView().setHorizontalScrollBarEnabled(enable);
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    @Override
    public void setScrollBarDefaultDelayBeforeFade(int delay) {
        if (getWebView() != null) {
            getWebView().setScrollBarDefaultDelayBeforeFade(delay);
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    @Override
    public void setScrollbarFadingEnabled(boolean enable) {
        if (getWebView() != null) {
            getWebView().setScrollbarFadingEnabled(enable);
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enable) {
        if (getWebView() != null) {
            getWebView().setVerticalScrollBarEnabled(enable);
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        if (getWebView() != null) {
            getWebView().setBackgroundResource(resId);
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    @Override
    public void setDrawingCacheEnabled(boolean enable) {
        if (getWebView() != null) {
            getWebView().setDrawingCacheEnabled(enable);
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        if (getWebView() != null) {
            getWebView().setFocusable(focusable);
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        if (getWebView() != null) {
            getWebView().setOnClickListener(listener);
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    @Override
    public void setOnCreateContextMenuListener(View.OnCreateContextMenuListener listener) {
        if (getWebView() != null) {
            getWebView().setOnCreateContextMenuListener(listener);
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        if (getWebView() != null) {
            getWebView().setOnFocusChangeListener(listener);
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener listener) {
        if (getWebView() != null) {
            getWebView().setOnKeyListener(listener);
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    @Override
    public void destroyDrawingCache() {
        if (getWebView() != null) {
            getWebView().destroyDrawingCache();
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        if (getWebView() != null) {
            getWebView().setOnLongClickListener(listener);
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        if (getWebView() != null) {
            getWebView().setOnTouchListener(listener);
        } else {
            Log.w(logTag, "webview is null.");
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Unlike the other forwarders, this one stays silent when the inner view is null and does
        // nothing.
        if (getWebView() != null) {
            getWebView().setVisibility(visibility);
        }
    }

    public void setEmbeddedTitleBar(View bar) {
        // Hands the bar view to the engine's setEmbeddedTitleBar by reflection; the bar is not
        // added to this layout here.
        ReflectUtils2.invoke(BWebView.class, BdWebView.this, "setEmbeddedTitleBar", new Class[] {
            View.class
        }, new Object[] {
            bar
        });
    }

    public void setEnableSelectText(boolean enable) {
        // Turns text selection on or off through the engine's setEnableSelectText; no result is
        // read.
        ReflectUtils2.invoke(BWebView.class, BdWebView.this, "setEnableSelectText", new Class[] {
            boolean.class
        }, new Object[] {
            enable
        });
    }

    public final boolean isTextSelecting() {
        // Same result as isSelectingText, which reads the engine's getSelectingText by reflection.
        return isSelectingText();
    }

    public void setWebChromeClientBridge(BWebChromeClient client) {
        // The bridge client is only kept for callers of getWebChromeClientBridge and is never
        // registered with the engine here.
        webChromeClientBridge = client;
    }

    public final BWebChromeClient getWebChromeClientBridge() {
        return webChromeClientBridge;
    }

}

/*
 * Shows the user agreement screen as a full-size overlay. It holds a header, a web view loaded
 * with a bundled HTML page, and a footer with an action button and two checkboxes. onMeasure
 * splits the height between the three children and onLayout stacks them top to bottom. Pressing
 * the footer's action button removes the overlay, saves the checkbox choices to AppConfig and the
 * float view controller, and then shows the float view. Static getters expose this view's paint
 * and colors to other classes.
 */
package com.baidu.browser.framework.ui;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.browser.core.ui.BdAbsCtrlButton;
import com.baidu.browser.core.ui.BdFrameLayoutView;
import com.baidu.browser.homepage.BdHomeGallery;
import com.baidu.browser.homepage.BdHomePageView;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.sailor.webkit.adapter.BdWebView;

import java.util.Calendar;

import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.ButtonEventListener;
import unnamed.FloatViewController;
import unnamed.FloatViewHolder;
import unnamed.GalleryRefreshTask;
import unnamed.HomePageManager;
import unnamed.LocaleUtils;
import unnamed.ProtocolFooterView;
import unnamed.ProtocolHeaderView;
import unnamed.PvStore;
import unnamed.UrlUtil;

public class BdUserProtocolView extends BdFrameLayoutView implements View.OnClickListener, ButtonEventListener {
    private Paint paint;
    private ProtocolFooterView footerView;
    private ProtocolHeaderView headerView;
    private BdWebView webView;
    private int primaryColor;
    private int secondaryColor;
    private Context context;

    public BdUserProtocolView(Context context) {
        this(context, null);
    }

    public BdUserProtocolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdUserProtocolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.primaryColor = context.getResources().getColor(2131296271);
        this.secondaryColor = context.getResources().getColor(2131296272);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.context = context;
        setBackgroundColor(context.getResources().getColor(2131296451));
        this.headerView = new ProtocolHeaderView(this, context, (char) 0);
        this.addView(this.headerView);
        this.webView = new BdWebView(context);
        this.webView.setScrollbarFadingEnabled(true);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.getSettings().setUseGLRendering(false);
        this.addView(this.webView);
        // The protocol page is loaded from the bundled assets.
        String pageHtml = PvStore.readAssetText(context, "home/user_protocol.html");
        // Using the asset folder as the base URL lets relative references in the page resolve
        // against the bundled assets.
        this.webView.loadDataWithBaseURL("file:///android_asset/", pageHtml, "text/html", "utf-8", null);
        this.footerView = new ProtocolFooterView(this, context, (char) 0);
        this.addView(this.footerView);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int parentWidth = this.getMeasuredWidth();
        int parentHeight = this.getMeasuredHeight();
        // Uses the heights fixed in onMeasure, so the web view fills exactly the space between the
        // header and the footer.
        int headerHeight = this.headerView.getMeasuredHeight();
        int footerHeight = this.footerView.getMeasuredHeight();
        this.headerView.layout(0, 0, parentWidth, headerHeight);
        this.webView.layout(0, headerHeight, parentWidth, parentHeight - footerHeight);
        this.footerView.layout(0, parentHeight - footerHeight, parentWidth, parentHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division fixes the shares. For a height of 800, the header gets 80, the footer
        // 200 and the web view the remaining 520. Every child is measured EXACTLY, so its own size
        // preference is ignored.
        int headerHeight = height / 10;
        int footerHeight = height / 4;
        this.headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        this.webView.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height - headerHeight - footerHeight,
                MeasureSpec.EXACTLY));
        this.footerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
        this.setMeasuredDimension(width, height);
    }

    @Override
    public final void onButtonClicked(BdAbsCtrlButton button) {
        // Only the footer's action button is handled; any other button reaching this listener does
        // nothing.
        if (button.equals(this.footerView.actionButton)) {
            FloatViewHolder.getInstance().remove(this);
            // An unchecked first box turns join_plan off and clears the pending restart flag; a
            // checked box leaves both as they are. Writes are bracketed by beginEdit and endEdit.
            if (!this.footerView.firstCheckBox.isChecked()) {
                AppConfig settings = AppConfig.getInstance();
                settings.beginEdit();
                settings.putBoolean("join_plan", false);
                settings.endEdit();
                AppSettings.getInstance().restartPending = false;
            }
            String language = LocaleUtils.getCurrentLanguage();
            // For every language except es and ru, the home page is set to intercept touches. The
            // gallery refresh then runs 500 ms later on the calling thread's looper.
            if (!language.equals("es") && !language.equals("ru")) {
                BdHomePageView homePageView = (BdHomePageView)
                        HomePageManager.getInstance().getHomePageView(this.context);
                homePageView.interceptTouch = true;
                BdHomeGallery gallery = homePageView.getGallery();
                new Handler().postDelayed(new GalleryRefreshTask(this, gallery), 500L);
            }
            FloatViewController floatViewController = BrowserActivity.getBrowserController().getFloatViewController();
            // The second box counts only when it is visible. Checked sets shownCount to 1.
            // Unchecked sets it to 2 and stores today's day of the year (1 to 366) under
            // zeus_tip_date.
            if (this.footerView.secondCheckBox.getVisibility() == View.VISIBLE) {
                if (this.footerView.secondCheckBox.isChecked()) {
                    floatViewController.shownCount = 1;
                } else {
                    floatViewController.shownCount = 2;
                    int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                    AppConfig settings = AppConfig.getInstance();
                    settings.beginEdit();
                    settings.putInt("zeus_tip_date", dayOfYear);
                    settings.endEdit();
                }
            }
            // Once the overlay is removed and the choices are saved, the browser state is updated,
            // and the float view is given priority 1 and shown.
            BrowserActivity.getBrowserController().updateState(4, false);
            UrlUtil.updateActivity(BrowserActivity.activeInstance);
            floatViewController.addPriority((short) 1);
            floatViewController.show(true, null);
        }
    }

    @Override
    public void onClick(View view) {
        // A click on either checkbox flips it here; other views are ignored.
        if (view.equals(this.footerView.firstCheckBox)) {
            this.footerView.firstCheckBox.toggle();
        } else if (view.equals(this.footerView.secondCheckBox)) {
            this.footerView.secondCheckBox.toggle();
        }
    }

    /**
     * Every event reaching this method is consumed, so touches not handled by a child stay in the
     * overlay and do not pass to views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            default:
                return true;
        }
    }

    /**
     * Static accessors exposing this view's private primary color, paint and secondary color to
     * other classes.
     */
    public static int getPrimaryColor(BdUserProtocolView view) {
        return view.primaryColor;
    }

    public static Paint getPaint(BdUserProtocolView view) {
        return view.paint;
    }

    public static int getSecondaryColor(BdUserProtocolView view) {
        return view.secondaryColor;
    }
}

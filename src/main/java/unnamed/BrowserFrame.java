package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.browser.framework.BdWindowView;
import com.baidu.browser.framework.ui.BdMainView;
import com.baidu.browser.framework.ui.BdViewAnimatorGesture;
import com.baidu.browser.homepage.BdHomePageView;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browserhd.inter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's controller behind the main window: it builds the window (loadContentWindow), runs
 * the startup (StartupTask), holds the tabs and answers the toolbars, menus and pages. One
 * instance per BrowserActivity, reachable as BrowserFrame.instance.
 */
public final class BrowserFrame implements PanelVisibility {

    public static BrowserFrame instance;

    final BrowserActivity activity;
    /** The activity, as the context the startup and the home page build their views with. */
    public final Context viewStub;
    public final Context context;
    public BdWindowView windowView;
    public BdViewAnimatorGesture animator;
    public TabPage currentTab;
    public BdHomePageView homePageView;
    public FloatViewController floatViewController;
    public View contentGroup;
    private final List<TabPage> tabs = new ArrayList<TabPage>();

    public BrowserFrame(BrowserActivity activity) {
        this.activity = activity;
        this.viewStub = activity;
        this.context = activity;
        this.floatViewController = new FloatViewController(activity);
        instance = this;
    }

    /** Runs the startup; its first step calls loadContentWindow. */
    public final void start() {
        new StartupTask(this, viewStub).execute();
    }

    /** Inflates the main window and makes the first tab. */
    public final void loadContentWindow() {
        windowView = (BdWindowView) LayoutInflater.from(viewStub).inflate(R.layout.browser_window, null);
        activity.setContentView(windowView);
        contentGroup = windowView.findViewById(R.id.main_view);
        animator = (BdViewAnimatorGesture) windowView.findViewById(R.id.frame_animator);
        currentTab = new TabPage(viewStub, false);
        currentTab.setController(this);
        tabs.add(currentTab);
    }

    public final BdWindowView getWindowView() {
        return windowView;
    }

    public final BdMainView getMainView() {
        return windowView.getMainView();
    }

    public final BdViewAnimatorGesture getAnimator() {
        return animator;
    }

    public final TabPage getCurrentTab() {
        return currentTab;
    }

    public final List<TabPage> getTabs() {
        return tabs;
    }

    public final Context getAppContext() {
        return context.getApplicationContext();
    }

    /** The end of startup: the activity's handler finishes it (message 514). */
    public final void preconnectUrls() {
        activity.getHandler().sendEmptyMessage(514);
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }
}

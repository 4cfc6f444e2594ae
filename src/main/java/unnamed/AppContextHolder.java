/*
 * Static holder of the browser activity and the application context for code that has no context
 * of its own. getInstance fills the contexts with the application context, and init replaces them
 * with the activity's application context. getMetrics falls back to system resources before any
 * instance exists, so the metric getters work at any time.
 */
package unnamed;

import com.baidu.browser.inter.BdApplication;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the browser activity, the application context and the pages refreshed together, for code
 * that has no context of its own, and answers the screen metrics. The browser activity calls init
 * when it is created and releaseActivity when it goes away. The metrics are read on each call, so
 * they follow rotation; before init they come from the system resources.
 */
public final class AppContextHolder {

    /**
     * Created lazily by getInstance, and the fields are public.
     */
    public static AppContextHolder instance;

    /**
     * The application context. context, appContext and contextWrap are set to the same context;
     * the singletons built from them outlive the activity, so none of them holds the activity.
     */
    public Context context;
    public Context appContext;
    public Context contextWrap;

    /**
     * The browser activity between init and releaseActivity, else null.
     */
    public Activity activity;

    /**
     * Status bar height in pixels, from the platform dimension; StartupTask corrects it from the
     * window frame once the window is laid out.
     */
    public int statusBarHeight;

    /**
     * The pages (BasePage) that are refreshed together when the browser frame is rebuilt.
     */
    public List pages = new ArrayList();

    /**
     * Not synchronized: it assumes callers share one thread, such as the main thread.
     */
    public static AppContextHolder getInstance() {
        if (instance == null) {
            instance = new AppContextHolder();
            // Until the browser activity calls init, the application stands for the context (an
            // activity the system starts on its own, such as Manage space, still has settings).
            instance.context = instance.appContext = instance.contextWrap = BdApplication.getContext();
        }
        return instance;
    }

    public final void init(Activity activity) {
        this.activity = activity;
        // Only the application context goes into the context fields, so the activity is held
        // solely in the activity field, which releaseActivity clears.
        Context applicationContext = activity.getApplicationContext();
        this.context = applicationContext;
        this.appContext = applicationContext;
        this.contextWrap = applicationContext;
        Resources resources = activity.getResources();
        // Same lookup by name as in ScreenUtil. When the dimension is missing, statusBarHeight
        // keeps its earlier value, which is 0 at first.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            this.statusBarHeight = resources.getDimensionPixelSize(id);
        }
    }

    /**
     * Forgets the activity if it is the one held; the application context stays.
     */
    public final void releaseActivity(Activity activity) {
        // Compared by identity, so a late release from an old activity after a new activity's init
        // leaves the new one held.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    private static DisplayMetrics getMetrics() {
        // Once getInstance has run, appContext is set, so metrics come from the application's
        // resources.
        if (instance != null && instance.appContext != null) {
            return instance.appContext.getResources().getDisplayMetrics();
        }
        // Before any instance exists, the system resources supply the metrics.
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * Pixels per dp.
     */
    public static float getDensity() {
        return getMetrics().density;
    }

    /**
     * Pixels per sp: the density times the user's font scale.
     */
    public static float getScale() {
        // For example, density 2 with a font scale of 1.15 gives 2.3.
        return getMetrics().scaledDensity;
    }

    public static int getDensityDpi() {
        return getMetrics().densityDpi;
    }

    /**
     * Width of the screen in pixels in the current orientation.
     */
    public static int getScreenWidth() {
        // Width and height swap when the screen rotates, because the metrics are read on each
        // call.
        return getMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }
}

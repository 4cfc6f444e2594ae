/*
 * Holds the browser's display mode in a lazily created singleton built from the AppContextHolder
 * context. loadModeFromPrefs sets mode to 2 when the activity's "night_mode" preference is exactly
 * "1", and to 1 otherwise. applyMode stores a new value and dismisses the home page view and the
 * current page view. Before any load the mode is 0, which isNightMode reads as day. getCachedColor
 * keeps resolved colors in a static SparseArray that does not depend on any instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.baidu.browser.inter.BrowserActivity;

public final class NightModeManager extends BaseManager {
    private static NightModeManager instance;
    private static SparseArray colorCache = new SparseArray();
    private int mode;

    private NightModeManager(Context context) {
        super(context);
    }

    /**
     * Resolves a color resource through the context and stores it in colorCache keyed by its id,
     * so later lookups can skip the resource call.
     */
    public static int getCachedColor(Context context, int colorId) {
        int i;
        if (colorCache.indexOfKey(colorId) > 0) {
            i = (Integer) colorCache.get(colorId);
        } else {
            i = context.getResources().getColor(colorId);
            colorCache.put(colorId, i);
        }
        return i;
    }

    public static NightModeManager getInstance() {
        if (instance == null) {
            Context context = AppContextHolder.getInstance().context;
            instance = new NightModeManager(context);
        }
        return instance;
    }

    /**
     * Mode 2 is night mode (see loadModeFromPrefs).
     */
    public static boolean isNightMode() {
        return getInstance().mode == 2;
    }

    public static boolean isCompactMode() {
        return false;
    }

    public static boolean isTabletMode() {
        return false;
    }

    public final void applyMode(int newMode) {
        try {
            // The mode is stored before any view is touched, so it stays set even when a later
            // step throws and the empty catch swallows it, for example when no BrowserActivity is
            // active.
            this.mode = newMode;
            AppConfig baseManager = AppConfig.getInstance();
            Context context = baseManager.context;
            KeyHandler homePageView = (KeyHandler) HomePageManager.getInstance().getHomePageView(context);
            homePageView.dismiss();
            BrowserActivity browserController = BrowserActivity.activeInstance;
            KeyHandler pageView = browserController.getCurrentPageView();
            if (pageView != null) {
                pageView.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public final void loadModeFromPrefs(Activity activity) {
        String mode;
        // Mode 0 here is Context.MODE_PRIVATE; missing preferences count as an empty value and
        // give mode 1.
        SharedPreferences pref = activity.getPreferences(0);
        if (pref == null) {
            mode = "";
        } else {
            mode = pref.getString("night_mode", "");
        }
        boolean isNightMode = mode.length() <= 0 || !mode.equals("1") ? false : true;
        if (isNightMode) {
            this.mode = 2;
        } else {
            this.mode = 1;
        }
    }
}

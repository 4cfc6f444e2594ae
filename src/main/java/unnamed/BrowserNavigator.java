/*
 * Static helpers that pass home-page actions on: removing or updating stored items through
 * HomepageDao, loading a URL in the browser controller, and reloading speed-dial children.
 */
package unnamed;

import com.baidu.browser.inter.BrowserActivity;

import java.util.List;

public final class BrowserNavigator {
    private static BrowserNavigator instance;

    /**
     * Creates the instance lazily on the first call, then returns it on every later call.
     */
    public static BrowserNavigator getInstance() {
        if (instance == null) {
            instance = new BrowserNavigator();
        }
        return instance;
    }

    public static void removeBookmark(int id) {
        HomepageDao.getInstance().removeItem(id);
    }

    public static void openUrl(String url) {
        // A null URL is ignored, and nothing is loaded.
        if (url != null) {
            BrowserActivity.getBrowserController().loadUrl(url);
        }
    }

    public static void refreshHistory(List items) {
        // Passes 0L as the second argument to loadChildren along with the given list.
        SpeedDialLoader.getInstance().loadChildren(items, 0L);
    }

    /**
     * Only id, title, URL and icon URL are written; other fields of the item are not saved here.
     */
    public static void saveItem(HomeGridItemData item) {
        HomepageDao dao = HomepageDao.getInstance();
        int id = item.getId();
        String title = item.getTitle();
        String url = item.getUrl();
        String iconUrl = item.getIconUrl();
        dao.updateItem(id, title, url, iconUrl);
    }
}

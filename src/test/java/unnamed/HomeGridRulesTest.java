/*
 * Checks HomePageManager.moveGridItem on the speed-dial grid after a fresh launch, reading the
 * resulting order from gridData and, once persisted, from HomepageDao. Each call passes the
 * dragged tile's view, the target index, the source index, and the view it was dropped on, or null
 * for a plain move. As the assertions show, the default order after launch is eight tiles followed
 * by the add tile.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.baidu.browser.homepage.mainpage.BdHomeGridItem;
import com.baidu.browser.inter.BrowserLauncher;
import com.baidu.browser.inter.IconDatabaseShadow;
import com.baidu.browser.weather.WeatherView;
import com.baidu.browserhd.inter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import standin.StandInServer;

/** The speed dial's order and folder rules, in the grid and in the homepage store. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IconDatabaseShadow.class)
public class HomeGridRulesTest {
    private StandInServer server;
    private HomePageManager home;

    @Before
    public void launch() throws Exception {
        // Each of these classes keeps its instance in a static field of its own type; clearing
        // those fields makes the launch build new ones instead of reusing an earlier test's grid
        // and store.
        for (Class<?> singleton : new Class<?>[] {HomePageManager.class, NaviHotsiteManager.class,
                RegularVisitController.class, WeatherView.class, HomepageDao.class,
                BrowserDbHelper.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (field.getType() == singleton && Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        server = BrowserLauncher.startServer();
        BrowserLauncher.launch(null);
        // home is the instance built by this launch, so gridData and the store both start from the
        // default order.
        home = HomePageManager.getInstance();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aMovedTileTakesItsPlaceInGridAndStoreAndTheAddTileStaysLast() throws Exception {
        // The tile at index 0 goes to index 3, and the three tiles it passes each shift left by
        // one.
        assertTrue(home.moveGridItem(tile("Google"), 3, 0, null));
        assertEquals("[Facebook, Youtube, Twitter, Google, Wikipedia, Yahoo, Amazon, Ebay, Add]",
                grid());
        assertStored("[Facebook, Youtube, Twitter, Google, Wikipedia, Yahoo, Amazon, Ebay]");

        // to the last place before the add tile: stored after its new left neighbour
        assertTrue(home.moveGridItem(tile("Facebook"), 7, 0, null));
        assertEquals("[Youtube, Twitter, Google, Wikipedia, Yahoo, Amazon, Ebay, Facebook, Add]",
                grid());
        assertStored("[Youtube, Twitter, Google, Wikipedia, Yahoo, Amazon, Ebay, Facebook]");

        // a drop on its own place or outside the grid changes nothing
        assertTrue(home.moveGridItem(tile("Yahoo"), 4, 4, null));
        // Target 12 lies beyond the nine-item grid, so, like the 4-to-4 drop, the call returns
        // true yet moves nothing.
        assertTrue(home.moveGridItem(tile("Yahoo"), 12, 4, null));
        assertEquals("[Youtube, Twitter, Google, Wikipedia, Yahoo, Amazon, Ebay, Facebook, Add]",
                grid());
    }

    @Test
    public void onlyAPlainTileMergesIntoAFolderAndAFullFolderRefusesIt() throws Exception {
        HomeGridItemData folder = data("Youtube");
        // Dropping the tile at 3 on the one at 2 merges them: the target's data becomes the
        // folder, type 2, under a new title, and the dropped tile leaves the grid.
        assertTrue(home.moveGridItem(tile("Twitter"), 2, 3, tile("Youtube")));
        assertEquals(2, folder.getType());
        // The folder's title is not fixed by the test, so it is replaced with a placeholder word
        // before comparing.
        assertEquals("[Google, Facebook, Folder, Wikipedia, Yahoo, Amazon, Ebay, Add]",
                grid().replace(folder.getTitle(), "Folder"));

        // a folder dropped on a tile is moved, not merged
        assertTrue(home.moveGridItem(tile(folder.getTitle()), 0, 2, tile("Google")));
        assertEquals(1, data("Google").getType());
        // Same-object check: the folder's data moved to index 0 rather than being copied.
        assertEquals(folder, home.gridData.getItem(0));

        // Children are added straight to the list, bypassing moveGridItem, until the folder holds
        // 24.
        for (int i = folder.getChildCount(); i < 24; i++) {
            HomeGridItemData child = new HomeGridItemData();
            child.setType(1);
            child.setTitle("Site " + i);
            child.setUrl("http://site" + i + ".portal.example/");
            folder.getChildren().add(child);
        }
        // Merging into a full folder returns false; the toast is posted rather than shown at once,
        // so the main looper is idled before reading it.
        assertFalse(home.moveGridItem(tile("Amazon"), 0, 5, tile(folder.getTitle())));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.gridData.context.getString(R.string.home_folder_full),
                ShadowToast.getTextOfLatestToast());
        assertEquals(24, folder.getChildCount());
        assertEquals(1, data("Amazon").getType());
    }

    /**
     * Looks up the data by title in gridData.items and throws AssertionError when no item matches,
     * so a missing tile fails the test at once.
     */
    private HomeGridItemData data(String title) {
        for (Object item : home.gridData.items) {
            if (title.equals(((HomeGridItemData) item).getTitle())) {
                return (HomeGridItemData) item;
            }
        }
        throw new AssertionError("no tile " + title);
    }

    private View tile(String title) {
        // The view comes from the item's own data, so passing it to moveGridItem identifies that
        // same item.
        BdHomeGridItem view = (BdHomeGridItem) data(title).getView(home.gridData.context);
        return view;
    }

    /**
     * Joins the titles as [a, b]; with no items the result is only ], because the opening bracket
     * is added with the first title.
     */
    private String grid() {
        StringBuilder titles = new StringBuilder();
        for (Object item : home.gridData.items) {
            HomeGridItemData data = (HomeGridItemData) item;
            titles.append(titles.length() == 0 ? "[" : ", ").append(data.getTitle());
        }
        return titles.append("]").toString();
    }

    /** The home page's rows in the store once its worker has written them. */
    private static void assertStored(String expected) throws InterruptedException {
        String stored = null;
        // Up to 40 rounds of a 50 ms sleep plus 50 ms of main-looper time; the loop stops as soon
        // as the rows match, and otherwise the last reading is what fails.
        for (int i = 0; i < 40 && !expected.equals(stored); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            StringBuilder titles = new StringBuilder();
            // Only rows under parent 0 are compared, in the order the store returns them.
            for (HomepageEntry entry : HomepageDao.getInstance().getChildren(0)) {
                titles.append(titles.length() == 0 ? "[" : ", ").append(entry.title);
            }
            stored = titles.append("]").toString();
        }
        assertEquals(expected, stored);
    }
}

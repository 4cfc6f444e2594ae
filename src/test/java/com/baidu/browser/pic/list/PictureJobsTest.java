/*
 * Exercises the picture section from a launched browser. It opens a category list from the home
 * page, refreshes and pages through its staggered grid, views a picture full screen, chooses
 * categories in a dialog and applies a language card config. Before each test the picture-related
 * singletons are cleared by reflection, then the StandInServer answers the /mbrowser requests
 * whose query parameters the tests inspect. Work that happens off the main thread is awaited with
 * waitFor, which alternates main-looper idling with real sleeps. Small helpers open the list, read
 * cells, tabs and the latest request, and toggle a category.
 */
package com.baidu.browser.pic.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.BrowserLauncher;
import com.baidu.browser.inter.IconDatabaseShadow;
import com.baidu.browser.pic.detail.PicDetailActivity;
import com.baidu.browserhd.inter.R;
import com.selretro.library.views.StaggeredGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;
import unnamed.AppConfig;
import unnamed.BrowserDbHelper;
import unnamed.CardItem;
import unnamed.CardUpdater;
import unnamed.CategoryDao;
import unnamed.PictureController;

/**
 * The picture jobs from the launched browser (browse a category, choose categories, view a picture
 * full screen) and the card config rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IconDatabaseShadow.class)
public class PictureJobsTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Nulls the static field named instance in each listed class; a class without that field
        // makes getDeclaredField throw, so the test fails before it starts.
        for (Class<?> singleton : new Class<?>[] {PictureController.class, CategoryDao.class, CardUpdater.class,
                BrowserDbHelper.class, AppConfig.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        server = BrowserLauncher.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void categoryPicturesShowInTheGridRefreshAndLoadMore() throws Exception {
        PicListActivity list = openPictureList();
        PullToRefreshStageredView page = (PullToRefreshStageredView) list.findViewById(R.id.pull_to_refresh_view);
        final StaggeredGridView grid = (StaggeredGridView) page.getChildAt(1);
        assertTrue(waitFor(() -> cells(grid) == 8));
        // The first list request asks for the first tab's category, cartoon.
        assertEquals("cartoon", server.requests("/mbrowser").get(0).query.get("category"));

        long now = SystemClock.uptimeMillis();
        // A drag from y 40 to y 400 at x 100, all with one timestamp, pulls the page down far
        // enough to refresh.
        for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 40}, {MotionEvent.ACTION_MOVE, 80},
                {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            page.dispatchTouchEvent(MotionEvent.obtain(now, now, move[0], 100, move[1], 0));
        }
        // The refresh asks for items newer than c01, the first picture shown.
        assertTrue(waitFor(() -> "c01".equals(lastPictureRequest().query.get("start_id"))));
        // The pull ends when its answer (nothing newer) came: the spinner slides back.
        assertTrue(waitFor(() -> page.getScrollY() == 0 && grid.canScrollVertically(1)));

        // Scrolling to the bottom loads the next batch: 8 cells become 12, and the request asks
        // for previous thumbnails ending at c08, the last one shown.
        grid.scrollTo(0, 100000);
        assertTrue(waitFor(() -> cells(grid) == 12));
        StandInServer.Request more = lastPictureRequest();
        assertEquals("get_previous_thumbnail_by_category", more.query.get("function"));
        assertEquals("c08", more.query.get("end_id"));
    }

    @Test
    public void tappedPictureOpensFullScreenPagesOnAndSaves() throws Exception {
        PicListActivity list = openPictureList();
        final StaggeredGridView grid = (StaggeredGridView) ((ViewGroup) list.findViewById(R.id.pull_to_refresh_view)).getChildAt(1);
        assertTrue(waitFor(() -> cells(grid) == 8));
        ((ViewGroup) grid.getChildAt(0)).getChildAt(2).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        final PicDetailActivity detail = Robolectric.buildActivity(PicDetailActivity.class, intent).setup().get();
        final TextView title = (TextView) detail.findViewById(R.id.title_text_view);
        assertTrue(waitFor(() -> "3 / 8".equals(title.getText().toString())));

        detail.findViewById(R.id.next_button).performClick();
        assertEquals("4 / 8", title.getText().toString());
        // The pager index is zero-based, so "4 / 8" is item 3.
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.pic_detail_pager)).getCurrentItem());
        // Waits until save is enabled before clicking; the file is written to the public Pictures
        // folder as photo.png.
        assertTrue(waitFor(() -> detail.findViewById(R.id.save_button).isEnabled()));
        detail.findViewById(R.id.save_button).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo.png");
        assertTrue(saved.length() > 0);

        View controls = detail.findViewById(R.id.pic_detail_controls);
        ((ViewGroup) detail.findViewById(R.id.pic_detail_pager)).getChildAt(0).performClick();
        // The looper is advanced a second after the tap on the page before the controls are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, controls.getVisibility());
    }

    @Test
    public void categoriesChosenInTheMenuDialogBecomeTheTabs() throws Exception {
        PicListActivity list = openPictureList();
        // Card 2 of the dialog is "food", the third tab.
        toggleCategory(list, 2);
        // Toggling a shown card removes it: 8 tabs become 7.
        assertEquals(7, tabCount(list));

        // Toggling it again adds it back as the last tab, giving 8 tabs with index 7 selected, and
        // that tab loads its category.
        toggleCategory(list, 2);
        assertEquals(8, tabCount(list));
        assertEquals(7, ((ViewPager) list.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(waitFor(() -> "food".equals(lastPictureRequest().query.get("category"))));
    }

    @Test
    public void languageCardConfigAddsRemovesAndReordersTheCards() throws Exception {
        // The config of the language's slot ("gb" is slot 0) is applied once, when flagged; the
        // file and flag are put where update() reads them.
        AppConfig config = AppConfig.getInstance();
        config.open();
        // "10000" flags slot 0 only; update clears it to "00000", which is why a second update
        // changes nothing.
        config.putString("contentcard_need_update_config", "10000");
        config.close();
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "contentcard_gb.json").toPath(),
                ("{\"d\":{\"delete\":[{\"key\":\"food\",\"type\":\"p\",\"isForceDel\":\"y\"},"
                + "{\"key\":\"pets\",\"type\":\"p\",\"isForceDel\":\"n\"}],"
                + "\"add\":[{\"key\":\"travel\",\"name\":\"Travel\",\"type\":\"p\",\"position\":\"1\","
                + "\"subIcon\":\"@drawable/travel\",\"isForceAdd\":\"y\"},"
                + "{\"key\":\"clips\",\"name\":\"Clips\",\"type\":\"v\",\"subIcon\":\"x\"}]}}").getBytes("UTF-8"));

        CardUpdater.getInstance().update();

        // food is deleted because the delete is forced, pets stays because its delete isn't
        // forced, travel goes in at position 1, and clips, of type v, is not among these picture
        // cards, which leaves 8.
        assertEquals(Arrays.asList("cartoon", "travel", "funny", "pets", "pop_star", "rage_comic", "lovely_girl",
                "coolman"), keys(PictureController.getInstance().getSortedCards()));
        assertEquals("00000", config.getString("contentcard_need_update_config", ""));
        CardUpdater.getInstance().update();
        assertEquals(8, PictureController.getInstance().getSortedCards().size());
    }

    /**
     * Takes a raw List and casts each element to CardItem to read its key.
     */
    private static List<String> keys(List cards) {
        List<String> keys = new ArrayList<String>();
        for (Object card : cards) {
            keys.add(((CardItem) card).key);
        }
        return keys;
    }

    /** Opens the menu's category dialog, taps the card at position and confirms. */
    private static void toggleCategory(PicListActivity list, int position) {
        list.findViewById(R.id.action_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.select_dialog_grid);
        // Idled first so the grid has its child views, since performItemClick is given the child
        // at position.
        shadowOf(Looper.getMainLooper()).idle();
        grid.performItemClick(grid.getChildAt(position), position, 0);
        dialog.findViewById(R.id.select_dialog_confirm_btn).performClick();
        // Idled again so the confirmed choice reaches the tabs before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int tabCount(PicListActivity list) {
        // The tab strip is the first child of indicatorLayout2, and each of its children is one
        // tab.
        return ((ViewGroup) ((ViewGroup) list.findViewById(R.id.indicatorLayout2)).getChildAt(0)).getChildCount();
    }

    private StandInServer.Request lastPictureRequest() {
        List<StandInServer.Request> requests = server.requests("/mbrowser");
        // The latest /mbrowser request; with none yet, get throws inside the waitFor condition and
        // fails the test instead of waiting.
        return requests.get(requests.size() - 1);
    }

    /** Launches the browser, shows the home page's picture channel and taps its "more" button. */
    private PicListActivity openPictureList() throws Exception {
        BrowserActivity browser = BrowserLauncher.launch(null);
        // The gallery is scrolled to page 1 to show the picture channel, and idling lays it out
        // before the button is looked up.
        BrowserActivity.getBrowserController().homePageView.getGallery().scrollToPage(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The picture channel's "more" button (its id carries another name).
        browser.getWindow().getDecorView().findViewById(R.id.right_video_page6).performClick();
        // The click starts PicListActivity; its intent is used to build a fully set-up activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PicListActivity.class, intent).setup().get();
    }

    private static int cells(StaggeredGridView grid) {
        // Counts only the ImageView children of the grid's content view.
        ViewGroup content = (ViewGroup) grid.getChildAt(0);
        int count = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            count += content.getChildAt(i) instanceof ImageView ? 1 : 0;
        }
        return count;
    }

    /**
     * Up to 100 rounds, each of 50 ms of looper time plus a 50 ms real sleep, so about 5 s of each
     * before it gives up; it returns false rather than throwing, so callers assert on the result.
     */
    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}

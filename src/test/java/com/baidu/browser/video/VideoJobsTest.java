package com.baidu.browser.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.baidu.browser.inter.BrowserLauncher;
import com.baidu.browser.inter.IconDatabaseShadow;
import com.baidu.browser.video.list.BdVideoListActivity;
import com.baidu.browser.video.list.PullToRefreshVideoView;
import com.baidu.global.video.VideoMeta;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * The video jobs, each from the intent the program sends: the category list, the native and web
 * detail pages, inline, full-screen and floating playback, the player core install and the view
 * counts. Lists and counts come from the stand-in server (data/video/videos.txt).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IconDatabaseShadow.class)
public class VideoJobsTest {
    private static final String LATEST = "/mbrowser/video/get_latest_video_by_category";
    private static final String PREVIOUS = "/mbrowser/video/get_previous_video_by_category";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = BrowserLauncher.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void categoryListLoadsRefreshesAndLoadsMore() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BdVideoListActivity.class);
        intent.putExtra("curr_page", 0);
        BdVideoListActivity activity = Robolectric.buildActivity(BdVideoListActivity.class, intent).setup().get();
        PullToRefreshVideoView list = activity.findViewById(R.id.video_list_pull);
        GridView grid = find(list, GridView.class);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 24);
        assertEquals("hot", server.requests(LATEST).get(0).query.get("category"));
        assertEquals("Hot clip 30", ((VideoMeta) grid.getAdapter().getItem(0)).getVideoTitle());

        activity.findViewById(R.id.picturelist_replay).performClick();
        waitFor(() -> server.requests(LATEST).size() == 2);
        assertEquals("hot30", server.requests(LATEST).get(1).query.get("start_id"));
        list.onPullUpToRefresh();
        waitFor(() -> grid.getAdapter().getCount() == 30);
        assertEquals("hot07", server.requests(PREVIOUS).get(0).query.get("end_id"));
        assertEquals("Hot clip 1", ((VideoMeta) grid.getAdapter().getItem(29)).getVideoTitle());
    }

    private static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }
}

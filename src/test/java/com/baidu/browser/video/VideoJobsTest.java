/*
 * Drives the video screens end to end under Robolectric: each test builds an activity from an
 * intent, runs the main looper until a condition holds, then checks the views and the requests the
 * local HTTP server recorded. setUp clears the video singletons by reflection, deletes the stored
 * list file and starts a new server and web engine before every test, and tearDown stops that
 * server, so no test sees another's state. The private helpers keep no state of their own: waitFor
 * polls within a bounded budget, drag builds touch streams, createSurfaces fires surface
 * callbacks, and openDetail and video build the detail page from one feed line.
 */
package com.baidu.browser.video;

import static com.baidu.browser.inter.TestViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.BrowserLauncher;
import com.baidu.browser.inter.IconDatabaseShadow;
import com.baidu.browser.video.content.BdVideoDetailActivity;
import com.baidu.browser.video.content.BdVideoDetailWebView;
import com.baidu.browser.video.detailnative.BdVideoDetailNativeActivity;
import com.baidu.browser.video.detailnative.BdVideoDetailNativeWebView;
import com.baidu.browser.video.list.BdVideoListActivity;
import com.baidu.browser.video.list.PullToRefreshVideoView;
import com.baidu.browser.videoplayer.cyber.BdCyberDownloadActivity;
import com.baidu.browser.videoplayer.cyber.BdCyberFullScreenActivity;
import com.baidu.browser.videoplayer.original.VideoSurfaceView;
import com.baidu.browser.videoplayer.original.VideoSuspendedWin;
import com.baidu.global.net.NetEngine;
import com.baidu.global.video.VideoDataWrap;
import com.baidu.global.video.VideoMeta;
import com.baidu.webkit.sdk.BWebKitFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;
import unnamed.AudioFocusHelper;
import unnamed.BrowserDbHelper;
import unnamed.CustomAlertDialog;
import unnamed.CyberConfig;
import unnamed.CyberPlayerInstaller;
import unnamed.CyberPlayerPrefs;
import unnamed.DeviceInfo;
import unnamed.InstanceFactory;
import unnamed.StoreVideoManager;
import unnamed.VideoController;
import unnamed.VideoDataManager;
import unnamed.VideoPlayerManager;
import unnamed.VideoPlayerManager2;

/**
 * The video jobs, each from the intent the program sends: the category list, the native and web
 * detail pages, inline, full-screen and floating playback, the player core install and the view
 * counts. Lists and counts come from the stand-in server (data/video/videos.txt).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IconDatabaseShadow.class)
public class VideoJobsTest {
    /**
     * Request path for the list's first page and for the replay refresh, which sends start_id;
     * tests count its recorded requests to tell whether the list asked the server at all.
     */
    private static final String LATEST = "/mbrowser/video/get_latest_video_by_category";
    /**
     * Request path of the pull-up load of older videos, which sends the end_id of the last video
     * shown.
     */
    private static final String PREVIOUS = "/mbrowser/video/get_previous_video_by_category";
    /**
     * Replaced in setUp for every test; failedFirstLoadOffersAReloadThatLoadsTheList also
     * reassigns it, so tearDown stops whichever server is current.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The video singletons outlive a test in this JVM: each test starts from new ones.
        reset(VideoPlayerManager2.class, "instance");
        reset(VideoPlayerManager.class, "instanceHolder");
        // For fields that hold an InstanceFactory, reset clears the factory's cached instance and
        // keeps the factory itself, so getInstance builds a new one.
        reset(VideoController.class, "sFactory");
        reset(CyberPlayerPrefs.class, "sFactory");
        reset(CyberPlayerInstaller.class, "sFactory");
        reset(StoreVideoManager.class, "instance");
        // The list file is deleted after the manager's instance is cleared, so the next instance
        // finds no list an earlier test saved; the path is read from the class's own static field.
        Field store = StoreVideoManager.class.getDeclaredField("STORE_PATH");
        store.setAccessible(true);
        new File((String) store.get(null)).delete();
        reset(VideoDataManager.class, "instance");
        reset(NetEngine.class, "mInstance");
        reset(AudioFocusHelper.class, "instance");
        reset(BrowserDbHelper.class, "instance");
        // A plain static flag, which reset does not cover, so it is set by hand.
        CyberConfig.isAutoPlayBlocked = false;
        // A new server per test keeps each request log empty at the start, which assertions such
        // as requests(LATEST).get(0) depend on.
        server = BrowserLauncher.startServer();
        // The web engine as the browser's start chooses it (WebEngineState).
        BWebKitFactory.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageName());
        // The engine is chosen after init and before any activity creates a web view.
        BWebKitFactory.setEngine(0);
    }

    @After
    public void tearDown() {
        // Only the server is stopped here; the singletons stay until the next setUp clears them.
        server.stop();
    }

    @Test
    public void categoryListLoadsRefreshesAndLoadsMore() throws Exception {
        // setup() runs create, start and resume, and the first page is requested during them;
        // waitFor covers the reply, which arrives later.
        BdVideoListActivity activity = Robolectric.buildActivity(BdVideoListActivity.class, listIntent()).setup().get();
        PullToRefreshVideoView list = activity.findViewById(R.id.video_list_pull);
        GridView grid = find(list, GridView.class);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 24);
        assertEquals("hot", server.requests(LATEST).get(0).query.get("category"));
        assertEquals("Hot clip 30", ((VideoMeta) grid.getAdapter().getItem(0)).getVideoTitle());

        list.onPullUpToRefresh();
        // The first page runs hot30 down to hot07 (30 − 7 + 1 = 24 items), so the pull-up sends
        // end_id hot07 and adds the six left, hot06 to hot01, making 30.
        waitFor(() -> grid.getAdapter().getCount() == 30);
        assertEquals("hot07", server.requests(PREVIOUS).get(0).query.get("end_id"));
        assertEquals("Hot clip 1", ((VideoMeta) grid.getAdapter().getItem(29)).getVideoTitle());
        // Replay asks for videos newer than the newest shown, so its start_id is hot30, item 0.
        activity.findViewById(R.id.picturelist_replay).performClick();
        waitFor(() -> server.requests(LATEST).size() == 2);
        assertEquals("hot30", server.requests(LATEST).get(1).query.get("start_id"));
        // A tapped video opens its detail page.
        grid.performItemClick(null, 0, 0);
        // getNextStartedActivity hands back the intent the tap started without launching it; its
        // videoData extra carries the tapped VideoMeta.
        assertEquals("hot30", ((VideoMeta) shadowOf(activity).getNextStartedActivity().getSerializableExtra("videoData")).getVideoId());
    }

    @Test
    public void nativeDetailPageListsRelatedAndUploaderVideosAndResolvesYoutube() throws Exception {
        BdVideoDetailNativeActivity detail = openDetail(video("hot30"));
        // getFragments is called on the class, not on detail; index 0 is the related tab and index
        // 1 the uploader tab the pager switches to below.
        ListView related = find(((Fragment) BdVideoDetailNativeActivity.getFragments().get(0)).getView(), ListView.class);
        waitFor(() -> related.getAdapter().getCount() == 29);
        assertEquals("hot30", server.requests("/mbrowser/video/get_related_video_by_id").get(0).query.get("attachedId"));
        assertEquals("Hot clip 30", ((TextView) detail.findViewById(R.id.tv_detail_title)).getText().toString());
        // The YouTube watch URL is resolved to its stream before play is pressed.
        waitFor(() -> "http://api.example/video/yt30.mp4?itag=18&signature=5A1B".equals(BdVideoDetailNativeActivity.getVideoMeta(detail).getVideoFileUrl()));
        assertEquals("yt30", server.requests("/get_video_info").get(0).query.get("video_id"));

        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(1);
        ListView sameUploader = find(((Fragment) BdVideoDetailNativeActivity.getFragments().get(1)).getView(), ListView.class);
        // Paging to item 1 brings up the uploader list, which sends the uploader name in an
        // uploadby header rather than in the query.
        waitFor(() -> sameUploader.getAdapter().getCount() == 12);
        assertEquals("studio_a", server.requests("/mbrowser/video/get_related_video_by_uploader").get(0).headers.get("uploadby"));
    }

    @Test
    public void streamResolvedForAnEarlierVideoIsNotPlayedOverTheNextOne() throws Exception {
        // Marked installed before the page opens, so the taps below play at once and reach
        // VideoPlayerManager.
        CyberPlayerPrefs.getInstance().markInstalled();
        openDetail(video("hot29"));
        ListView related = find(((Fragment) BdVideoDetailNativeActivity.getFragments().get(0)).getView(), ListView.class);
        waitFor(() -> related.getAdapter().getCount() == 29);
        // The YouTube video (hot30) is tapped, and the next one (hot28) before its stream arrives.
        related.performItemClick(null, 0, 0);
        // Item 0 is hot30, whose stream must be looked up first; item 1 is hot28, whose file URL
        // is set at once.
        related.performItemClick(null, 1, 1);
        assertEquals("http://api.example/video/clip28.mp4", VideoPlayerManager.getInstance().getCurrentUrl());
        // hot30's stream arrives and its answer runs on the page, which shows hot28 by then.
        waitFor(() -> server.requests("/get_video_info").size() == 1);
        // A fixed second of looper turns (40 × 25 ms) lets the late reply land; waitFor cannot
        // serve here because the expected outcome is that the URL does not change.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("http://api.example/video/clip28.mp4", VideoPlayerManager.getInstance().getCurrentUrl());
    }

    @Test
    public void webDetailPageLoadsThePageAndAsksBeforePlayingOnMobileData() throws Exception {
        BdVideoDetailNativeActivity nativePage = openDetail(video("hot29"));
        // The back-home button on the native page starts the web detail activity, whose intent is
        // taken and built here.
        nativePage.findViewById(R.id.iv_back_home).performClick();
        Intent intent = shadowOf(nativePage).getNextStartedActivity();
        BdVideoDetailActivity detail = Robolectric.buildActivity(BdVideoDetailActivity.class, intent).setup().get();
        BdVideoDetailWebView web = find(detail.getWindow().getDecorView(), BdVideoDetailWebView.class);
        // The shadow records the loaded URL without rendering anything; it must be page29.html on
        // this server.
        assertEquals(server.url() + "/video/page29.html", shadowOf((WebView) web.getWebView()).getLastLoadedUrl());
        // The engine reports the page, then a video the page starts.
        web.getWebViewClient().onPageStarted(web, web.getUrl(), null);
        web.getWebViewClient().onPageFinished(web, web.getUrl());
        // A confirm dialog comes before playback; the URL reaches the player only after its
        // positive button is clicked and the looper is idled.
        detail.onPlayVideo("http://api.example/video/clip29.mp4");
        CustomAlertDialog tips = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        tips.getPositiveButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tips.isShowing());
        assertEquals("http://api.example/video/clip29.mp4", VideoPlayerManager.getInstance().getCurrentUrl());
    }

    @Test
    public void missingPlayerCoreIsDownloadedAndInstalled() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is mounted and 90000 of 100000 blocks are free, so the download has
        // space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        BrowserActivity browser = BrowserLauncher.launch(null);
        // The start asks where the core is; playing while it is missing opens the download page.
        waitFor(() -> CyberPlayerPrefs.getInstance().getDownloadFileSize() == 300);
        // With the core not installed, playOrDownload starts the download activity with the
        // archive URL instead of playing.
        CyberPlayerInstaller.getInstance().playOrDownload("http://api.example/video/clip29.mp4");
        Intent intent = shadowOf(browser).getNextStartedActivity();
        assertEquals("http://api.example/downloads/cyberplayer.7z", intent.getStringExtra("url"));
        BdCyberDownloadActivity download = Robolectric.buildActivity(BdCyberDownloadActivity.class, intent).setup().get();
        // Clicking the background starts the download; the activity finishes once the archive has
        // been fetched and its library written into cyberDir.
        download.findViewById(R.id.img_bg).performClick();
        waitFor(() -> download.isFinishing());
        assertTrue(CyberPlayerPrefs.getInstance().isInstalled());
        assertTrue(new File(CyberConfig.cyberDir, "libcyberplayer-core.so").isFile());
    }

    @Test
    public void inlinePlayerPlaysAndPausesForACallAndForLostAudioFocus() throws Exception {
        // ShadowMediaPlayer prepares only data sources it has info for: a 60000 ms duration and no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.example/video/clip29.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        BdVideoDetailNativeActivity detail = openDetail(video("hot29"));
        detail.findViewById(R.id.video_view_cover).performClick();
        // Playback waits for a surface; the page's surface is created only after the cover click
        // has set the player up.
        createSurfaces(detail.getWindow().getDecorView());
        VideoPlayerManager2 player = VideoPlayerManager2.getInstance();
        waitFor(player::isPlaying);
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // The shadow notifies registered phone listeners; the player must report state 4 on
        // ringing and be playing again once the call state is idle.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertEquals(4, player.getPlayerState());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertTrue(player.isPlaying());
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // A focus loss delivered to the last request's listener must leave the player in the same
        // state 4 as the ringing call.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(4, player.getPlayerState());

        // Once the CyberPlayer core is installed, the next play goes to it.
        CyberPlayerPrefs.getInstance().markInstalled();
        // With the core installed, startPlayback goes to VideoController rather than
        // VideoPlayerManager2.
        detail.startPlayback();
        waitFor(() -> VideoController.getInstance().isPlaying());
    }

    @Test
    public void fullScreenPlayerSeeksAndSetsVolumeAndBrightnessByGesture() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.example/video/clip29.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        CyberPlayerPrefs.getInstance().markInstalled();
        BdVideoDetailNativeActivity detail = openDetail(video("hot29"));
        detail.findViewById(R.id.cyber_play_view).performClick();
        waitFor(() -> VideoController.getInstance().isPlaying());
        detail.findViewById(R.id.to_full_screen).performClick();
        // The full-screen intent is started from the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BdCyberFullScreenActivity fullScreen = Robolectric.buildActivity(BdCyberFullScreenActivity.class, intent).setup().get();
        View view = fullScreen.getWindow().getDecorView();
        int width = view.getWidth();
        int height = view.getHeight();
        // Half the width to the right seeks on by up to a quarter of the 60 s.
        int position = VideoController.getInstance().updateCurrentPosition();
        drag(view, width / 4, height / 2, width * 3 / 4, height / 2);
        assertTrue(VideoController.getInstance().updateCurrentPosition() >= position + 5);
        // Up on the right third raises the volume, up on the left third the brightness.
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // Volume is zeroed first so any rise shows; the finger starts 10 px inside the
        // bottom-right corner and moves up to mid-height.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        drag(view, width - 10, height - 10, width - 10, height / 2);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
        // The drag ends at y 60 so the last point stays inside the view; brightness must end above
        // 0.5.
        drag(view, 10, height - 10, 10, 60);
        assertTrue(fullScreen.getWindow().getAttributes().screenBrightness > 0.5f);
    }

    @Test
    public void floatingWindowPlaysAndIsMovedAndResized() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.example/video/clip29.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        BdVideoDetailNativeActivity detail = openDetail(video("hot29"));
        detail.findViewById(R.id.video_view_cover).performClick();
        createSurfaces(detail.getWindow().getDecorView());
        VideoPlayerManager2 player = VideoPlayerManager2.getInstance();
        waitFor(player::isPlaying);
        // The switch button moves playback into a window added through WindowManager, which the
        // shadow lists below.
        detail.findViewById(R.id.switch_big_win_btn).performClick();
        WindowManager windows = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        VideoSuspendedWin window = null;
        // Keeps the last VideoSuspendedWin among the added views, in case earlier windows are
        // listed too.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            window = view instanceof VideoSuspendedWin ? (VideoSuspendedWin) view : window;
        }
        // The floating window has its own surface, which needs the same callback as the page's.
        createSurfaces(window);
        // Mode 2 is the value the player reports once it is in the floating window.
        assertEquals(2, player.getMode());
        assertTrue(player.isPlaying());
        // Dragging the picture moves the window; dragging its resize button left narrows it.
        int y = player.getWindowParamsCopy().y;
        int width = player.getWindowParamsCopy().width;
        drag(find(window, VideoSurfaceView.class), 50, 50, 50, 150);
        assertTrue(player.getWindowParamsCopy().y > y);
        // The resize drag runs from x 100 to x 40 in the button's own coordinates, 60 px to the
        // left.
        drag(window.findViewById(R.id.nid_suspend_move_btn), 100, 10, 40, 10);
        assertTrue(player.getWindowParamsCopy().width < width);
    }

    @Test
    public void playingAVideoReportsItsViewCount() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.example/video/clip29.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        BdVideoDetailNativeActivity detail = openDetail(video("hot29"));
        detail.findViewById(R.id.video_view_cover).performClick();
        // The count goes out on the cover click alone, with no surface created.
        waitFor(() -> !server.requests("/mbrowser/mvideo/viewcount.do").isEmpty());
        Map<String, String> query = server.requests("/mbrowser/mvideo/viewcount.do").get(0).query;
        assertEquals("hot29", query.get("vid"));
        assertEquals("gb", query.get("la"));
        assertEquals(DeviceInfo.getAppVersion(), query.get("av"));
        assertEquals(DeviceInfo.getUidDefault(), query.get("uuid"));
    }

    @Test
    public void aStreamThePlayerCannotOpenEndsInTheErrorState() throws Exception {
        BdVideoDetailNativeActivity detail = openDetail(video("hot29"));
        // No MediaInfo is added for this URL, so the shadow player cannot open it and the state
        // must reach -1.
        detail.findViewById(R.id.video_view_cover).performClick();
        createSurfaces(detail.getWindow().getDecorView());
        VideoPlayerManager2 player = VideoPlayerManager2.getInstance();
        waitFor(() -> player.getPlayerState() == -1);
        assertEquals(-1, player.getPlayerState());
    }

    @Test
    public void youtubeVideoWithoutAStreamPlaysInTheWebPlayer() throws Exception {
        VideoMeta gone = video("hot30");
        // gone01 has no stream on the server, so the lookup fails and the page has to use the web
        // player.
        gone.setVideoPlayUrl("http://www.youtube.com/watch?v=gone01");
        BdVideoDetailNativeActivity detail = openDetail(gone);
        detail.findViewById(R.id.video_view_cover).performClick();
        // The native web view turns up only after the failed lookup, so the test waits for it
        // before reading the loaded URL.
        waitFor(() -> find(detail.getWindow().getDecorView(), BdVideoDetailNativeWebView.class) != null);
        BdVideoDetailWebView web = find(detail.getWindow().getDecorView(), BdVideoDetailWebView.class);
        assertEquals(server.url() + "/mbrowser/mbrowser-video/mbrowser_video.html?yid=gone01",
                shadowOf((WebView) web.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void categoryListIsKeptTrimmedAndShownAgainWithoutAsking() throws Exception {
        // The controller is kept so the first list can be taken through pause, stop and destroy.
        ActivityController<BdVideoListActivity> first = Robolectric.buildActivity(BdVideoListActivity.class, listIntent()).setup();
        PullToRefreshVideoView list = first.get().findViewById(R.id.video_list_pull);
        GridView grid = find(list, GridView.class);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 24);
        list.onPullUpToRefresh();
        waitFor(() -> grid.getAdapter().getCount() == 30);
        // Leaving the list keeps each category's first 24 videos for the next start.
        first.pause().stop().destroy();
        reset(StoreVideoManager.class, "instance");
        BdVideoListActivity again = Robolectric.buildActivity(BdVideoListActivity.class, listIntent()).setup().get();
        GridView cached = find(again.findViewById(R.id.video_list_pull), GridView.class);
        waitFor(() -> cached.getAdapter() != null && cached.getAdapter().getCount() == 24);
        assertEquals("Hot clip 30", ((VideoMeta) cached.getAdapter().getItem(0)).getVideoTitle());
        assertEquals(1, server.requests(LATEST).size());
    }

    @Test
    public void failedFirstLoadOffersAReloadThatLoadsTheList() throws Exception {
        // With the server stopped the first request fails and the reload button appears; the new
        // server is assigned to the field so tearDown stops it.
        server.stop();
        BdVideoListActivity activity = Robolectric.buildActivity(BdVideoListActivity.class, listIntent()).setup().get();
        View reload = activity.findViewById(R.id.loadingReloadButton);
        waitFor(() -> reload.isShown());
        server = BrowserLauncher.startServer();
        reload.performClick();
        GridView grid = find(activity.findViewById(R.id.video_list_pull), GridView.class);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 24);
        assertFalse(reload.isShown());
    }

    @Test
    public void channelsAreListedByTheirStoredPosition() throws Exception {
        // Position 0 puts music first, so the list opens on music, whose feed holds 2 videos.
        BrowserDbHelper.getInstance().getWritableDatabase().execSQL(
                "UPDATE video_category SET position = ? WHERE category_id = ?", new Object[] {0, "music"});
        BdVideoListActivity activity = Robolectric.buildActivity(BdVideoListActivity.class, listIntent()).setup().get();
        GridView grid = find(activity.findViewById(R.id.video_list_pull), GridView.class);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals("music", server.requests(LATEST).get(0).query.get("category"));
    }

    /** The list as the right screen's "more" opens it (VideoListClickListener). */
    private static Intent listIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BdVideoListActivity.class);
        // Page 0 is the first channel by stored position, as
        // channelsAreListedByTheirStoredPosition shows.
        intent.putExtra("curr_page", 0);
        return intent;
    }

    /** A finger drawn across view from one point to another. */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // All events share one down time; ten moves follow 20 ms apart at evenly spaced points,
        // e.g. from x 100 to 40 they land at 94, 88 and so on to 40, and the up comes 220 ms after
        // down.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, toX, toY, 0));
        // Idling runs whatever the gesture posted before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Tells the surfaces under view that they exist, as the window system does once they are shown. */
    private static void createSurfaces(View view) {
        // Only the first SurfaceView under view is found; its fake holder keeps the callbacks the
        // player registered.
        SurfaceView surface = find(view, SurfaceView.class);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
    }

    /** The detail page as the list opens it for a tapped video (PullToRefreshVideoView.onItemClick). */
    private static BdVideoDetailNativeActivity openDetail(VideoMeta video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BdVideoDetailNativeActivity.class);
        intent.putExtra("currenPage", 0);
        intent.putExtra("videoData", video);
        intent.putExtra("category", "hot");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Built through setup, so the page is resumed and has sent its first requests when it is
        // returned.
        return Robolectric.buildActivity(BdVideoDetailNativeActivity.class, intent).setup().get();
    }

    /** The video of that id as the stand-in's feed gives it. */
    private static VideoMeta video(String id) throws Exception {
        // The path is relative to the working directory; each line of the feed is one video as a
        // JSON object.
        for (String line : Files.readAllLines(new File("stubs/server/data/video/videos.txt").toPath())) {
            // Matched by the _id text, so the first line holding that id wins.
            if (line.contains("\"_id\":\"" + id + "\"")) {
                // The line is wrapped in the s/d envelope parseJson reads, so the video comes from
                // the program's own parser.
                return VideoDataWrap.parseJson("{\"s\":1,\"d\":[" + line + "]}").mVideoList.get(0);
            }
        }
        // An id missing from the feed fails the test with the id as the message.
        throw new AssertionError(id);
    }

    private static void reset(Class<?> singleton, String name) throws Exception {
        Field field = singleton.getDeclaredField(name);
        field.setAccessible(true);
        // A factory keeps its field and loses only its cached instance; any other value is nulled,
        // and a field already null also takes the else branch and stays null.
        if (field.get(null) instanceof InstanceFactory) {
            Field instance = InstanceFactory.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(field.get(null), null);
        } else {
            field.set(null, null);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 turns of idle and a 25 ms sleep, about 5 s, then one last check whose
        // failure fails the test; the sleep gives other threads, such as the HTTP server's
        // replies, time to finish between idles.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }
}

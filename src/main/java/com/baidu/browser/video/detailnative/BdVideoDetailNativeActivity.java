/*
 * Runs the native video detail screen. onCreate reads a serialized VideoMeta from the intent,
 * builds two VideoDetailFragment pages in a pager, fills the header and attaches a player view
 * that shows a cover image. startPlayback then plays a local file directly or, for a YouTube watch
 * URL, resolves a stream asynchronously through YoutubeUrlFetcher. A web view can take the
 * player's place inside the same container until onLoadStart restores the player. The static
 * fields resumed, videoType and fragments, plus the static accessors, expose state to outside
 * runnables, adapters and listeners and are shared by every instance.
 */
package com.baidu.browser.video.detailnative;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.browser.framework.ui.BdViewPager;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.R;
import com.baidu.browser.video.content.BdAsyncImageView;
import com.baidu.browser.video.content.BdVideoDetailActivity;
import com.baidu.browser.video.list.BdVideoListActivity;
import com.baidu.global.net.NetClient;
import com.baidu.global.util.ScreenUtil;
import com.baidu.global.video.VideoMeta;
import com.baidu.webkit.sdk.BDownloadListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.ShareTextBuilder;
import unnamed.ShareManager;
import unnamed.NightModeManager;
import unnamed.YoutubeUrlFetcher;
import unnamed.VideoDataManager;
import unnamed.VideoPlayerHolder;
import unnamed.VideoPlayerClickListener;
import unnamed.DetailInitRunnable;
import unnamed.VideoUrlResolveCallback;
import unnamed.RefreshRunnable;
import unnamed.PlayUrlRunnable;
import unnamed.PopupTouchListener;
import unnamed.VideoPagerAdapter;
import unnamed.VideoPageChangeListener;
import unnamed.VideoDetailFragment;
import unnamed.LoadProgressListener;
import unnamed.VideoPlayerManager;
import unnamed.CyberPlayerPrefs;
import unnamed.HardwareSupport;
import unnamed.LifecycleHelper;
import unnamed.LocaleUtils;
import unnamed.AppConfig;

public class BdVideoDetailNativeActivity extends FragmentActivity
		implements
			VideoPlayerClickListener,
			LoadProgressListener,
			View.OnClickListener,
			BDownloadListener {

	/**
	 * Set true in onCreate and onResume and false in onPause, and read through isActive(); being
	 * static, it reflects whichever instance changed it last.
	 */
	private static boolean resumed = false;

	/**
	 * Pager page to open, 1 when the video's site is VIVA_SITE and 0 otherwise; onCreate sets it
	 * and passes it to setCurrentItem.
	 */
	private static int videoType = 0;

	private FrameLayout playerContainer;

	private View overlayView;

	private View footerView;

	private LinearLayout bodyLayout;

	private View rootView;

	private TextView titleView;

	private TextView uploaderView;

	private BdAsyncImageView sourceLogoView;

	private ImageView backButton;

	private ImageView shareButton;

	private BdVideoDetailNativePageIndicator pageIndicator;

	private BdViewPager viewPager = null;

	private FragmentManager fragmentManager = null;

	private VideoPagerAdapter pagerAdapter = null;

	private VideoPageChangeListener pageChangeListener = null;

	/**
	 * Static list of the two detail fragments, replaced on every onCreate; updateVideoMeta
	 * refreshes index 1.
	 */
	private static List fragments = null;

	private PopupWindow tipPopup;

	/**
	 * Screen size cached at the end of onCreate and used to bound the tip popup's measurement in
	 * onProgress.
	 */
	private int screenWidth;

	private int screenHeight;

	private int offsetX = 0, offsetY = 0, offsetZ = 0;

	private DecimalFormat numberFormat;

	private VideoMeta videoMeta;

	private String category;

	private int launchSource;

	private int currentPage;

	private String fromPage;

	private String playUrl;

	/**
	 * Posts to the main looper; startPlayback schedules and cancels playFileTask on it.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private boolean initialLoad = true;

	public VideoPlayerHolder playerHelper;

	/**
	 * Set true at the end of onCreate so the first onPlayRequested goes through even while the
	 * player reports loading.
	 */
	private boolean pendingLoad;

	private Handler handler = new Handler();
	/**
	 * Posted by startPlayback with a 500 ms delay; it is removed before each new posting, so at
	 * most one is queued.
	 */
	private Runnable playFileTask = new RefreshRunnable(this);
	private BdVideoDetailNativeWebView webView;
	
	/**
	 * loadPlayUrl takes everything after this text as the YouTube video ID.
	 */
	private static String YOUTUBE_URL_PREFIX = "www.youtube.com/watch?v=";

	/**
	 * Run by onPlayVideo 20 ms after playUrl is stored.
	 */
	Runnable playVideoTask = new PlayUrlRunnable(this);

	public static String VIVA_SITE = "viva";

	/**
	 * Intent extra for launchSource, which defaults to 1 when absent; onBackPressed opens the
	 * video list unless it is 1.
	 */
	public static String SOURCE_EXTRA_KEY = "source";

	public static PopupWindow getTipPopup(BdVideoDetailNativeActivity nativeActi) {
		return nativeActi.tipPopup;
	}

	public static void dismissTipPopup(PopupWindow window) {
		dismissWindow(window);
	}

	private void loadPlayUrl(String playUrl, boolean fromClick) {
		if (!TextUtils.isEmpty(playUrl)) {
			String videoId = null;
			int i = playUrl.indexOf(YOUTUBE_URL_PREFIX);
			if (i > 0) {
				videoId = playUrl.substring(i + YOUTUBE_URL_PREFIX.length());
			}
			if (!TextUtils.isEmpty(videoId)) {
				// Only a user-started load swaps the cover for a spinner; the preload from
				// onCreate passes false and leaves the cover in place.
				if (fromClick) {
					playerHelper.hideCover();
					playerHelper.showLoading();
				}
				String vid = videoMeta.getVideoId();
				YoutubeUrlFetcher.fetchVideoUrl(videoId, new VideoUrlResolveCallback(this, vid, fromClick, videoId));
			}
		}
	}

	/**
	 * Whether the current video type of the activity equals the given type.
	 * 
	 * @param type
	 */
	public static boolean isCurrentPage(int type) {
		return videoType == type;
	}

	public static int setVideoType(int type) {
		videoType = type;
		return type;
	}

	public static FragmentManager getFragmentManager(
			BdVideoDetailNativeActivity nativeActi) {
		return nativeActi.fragmentManager;
	}

	/**
	 * Dismisses only a showing popup, and any exception from dismiss is logged so lifecycle
	 * callers keep going.
	 */
	private static void dismissWindow(PopupWindow popup) {
		try {
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isActive() {
		return resumed;
	}

	public static VideoMeta getVideoMeta(BdVideoDetailNativeActivity nativeAcitiy) {
		return nativeAcitiy.videoMeta;
	}

	public static Handler getMainHandler(BdVideoDetailNativeActivity activity) {
		return activity.mainHandler;
	}

	public static void invokePlayLocalFile(BdVideoDetailNativeActivity activity) {
		activity.playLocalFile();
	}

	public static String getPlayUrl(BdVideoDetailNativeActivity activity) {
		return activity.playUrl;
	}

	public static List getFragments() {
		return fragments;
	}

	public static int getVideoType() {
		return videoType;
	}

	public static void dismissTipPopupFor(BdVideoDetailNativeActivity activity) {
		activity.dismissTipPopupSafely();
	}

	/**
	 * PopupWindow belongs to the UI thread, so a call from any other looper is posted to handler
	 * as a DetailInitRunnable.
	 */
	private void dismissTipPopupSafely() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dismissWindow(tipPopup);
		} else {
			handler.post(new DetailInitRunnable(this));
		}
	}

	/**
	 * Adds a new player view to the container and shows the cover, preferring the detail thumbnail
	 * and falling back to the icon URL when it is empty.
	 */
	private void attachPlayer() {
		View view = playerHelper.createView(this);
		playerContainer.addView(view);
		String cover = TextUtils.isEmpty(videoMeta.getVideoDetailThumb())
				? videoMeta.getVideoIconUrl()
				: videoMeta.getVideoDetailThumb();
		playerHelper.showCover(cover, videoMeta.getVideoWebUrl());
	}

	/**
	 * Fills the title, uploader line and source logo from videoMeta; called from onCreate and
	 * again whenever updateVideoMeta swaps the meta.
	 */
	private void bindVideoInfo() {

		if (numberFormat == null) {
			numberFormat = new DecimalFormat("###,###");
		}

		// Strips literal strong tags, so "a <strong>cat</strong>" becomes "a cat"; the player
		// manager gets the same title.
		String videoTitle = videoMeta.getVideoTitle()
				.replace("<strong>", "").replace("</strong>", "");
		titleView.setText(videoTitle);
		VideoPlayerManager.getInstance().setTitle(videoTitle);

		numberFormat.format(videoMeta.getVideoClickNum());

		uploaderView.setText(videoMeta.getVideoUploader() + "  "
				+ getString(R.string.video_detail_clicknum_desc,
						videoMeta.getVideoClickNum()));

		// A named site decides the logo: youtube and viva get bundled icons and any other site
		// hides it. The remote logo URL is loaded only when no site is named.
		if (!TextUtils.isEmpty(videoMeta.getVideoFromSite())) {
			if (videoMeta.getVideoFromSite().equals("youtube")) {
				if (sourceLogoView.getVisibility() != View.VISIBLE) {
					sourceLogoView.setVisibility(View.VISIBLE);
				}
				sourceLogoView
						.setImageResource(R.drawable.video_from_youtube_icon);
			} else if (videoMeta.getVideoFromSite().equals(VIVA_SITE)) {
				// Viva icon.
				if (sourceLogoView.getVisibility() != View.VISIBLE) {
					sourceLogoView.setVisibility(View.VISIBLE);
				}
				sourceLogoView.setImageResource(R.drawable.video_from_viva_icon);
			} else {
				sourceLogoView.setVisibility(View.GONE);
			}
		} else {
			if (!TextUtils.isEmpty(videoMeta.getVideoLogo())) {
				if (sourceLogoView.getVisibility() != View.VISIBLE) {
					sourceLogoView.setVisibility(View.VISIBLE);
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes the logo as if drawn for 240 dpi and scales it to the device density; on
				// a 480 dpi screen it comes out twice as large in pixels.
				options.inDensity = 240;
				options.inTargetDensity = this.getResources()
						.getDisplayMetrics().densityDpi;
				DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
						.cacheInMemory().cacheOnDisc()
						.decodingOptions(options).build();
				sourceLogoView.setAsyncImageUrl(videoMeta.getVideoLogo(), null,
						displayOptions);
			} else {
				sourceLogoView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Plays videoMeta's file URL after hiding the cover. When online, it prefetches more videos
	 * keyed by the current ID, passing an empty language when the video is marked real-related and
	 * its own language otherwise.
	 */
	private void playLocalFile() {
		playerHelper.hideCover();
		playerHelper.seekTo(4);
		playerHelper.playVideo(videoMeta.getVideoFileUrl());
		if (NetClient.isNetworkConnected(this)) {
			VideoDataManager.getInstance().prefetchVideos(videoMeta.isVideoRealRelated() ? "" : videoMeta.getVideoLang(), videoMeta.getVideoId());
		}
	}

	/**
	 * CLEAR_TOP reuses an existing list activity and closes the ones above it; the current page
	 * travels as "curr_page".
	 */
	private void openVideoList() {
		Intent i = new Intent(this, BdVideoListActivity.class);
		i.putExtra("curr_page", currentPage);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	@Override
	public final void onPlayRequested() {
		if (pendingLoad || !playerHelper.isLoading()) {
			pendingLoad = false;
			startPlayback();
		}
	}

	@Override
	public final void onProgress(int left, int top) {
		if (playerHelper.isPlaying()
				&& (tipPopup == null || !tipPopup.isShowing())) {
			View popupView = View.inflate(BdVideoDetailNativeActivity.this,
					R.layout.video_popup_window_layout, null);

			TextView tipView = (TextView) popupView.findViewById(R.id.tip_view);
			tipView.setText("Click to switch to floating video playback");
			// AT_MOST specs keep the measured tip within the screen size.
			tipView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth,
					View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(
					screenHeight, View.MeasureSpec.AT_MOST));
			// The right margin lines the tip up 40dp left of the right edge at left. For example,
			// screenWidth 1080, left 900 and 40dp = 120px give a margin of 60. A zero or negative
			// margin leaves the inflated layout unchanged.
			int margin = screenWidth - left
					- ScreenUtil.dip2px(BdVideoDetailNativeActivity.this, 40);
			if (margin > 0) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tipView
						.getLayoutParams();
				lp.rightMargin = margin;
				tipView.setLayoutParams(lp);
			}

			tipPopup = new PopupWindow(popupView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			tipPopup.setTouchInterceptor(new PopupTouchListener(this));
			tipPopup.setTouchable(true);
			tipPopup.setOutsideTouchable(true);
			tipPopup.setAnimationStyle(R.style.Animation_Black_Popup);
			tipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			tipPopup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0,
					top);
			tipPopup.update();

			AppConfig config = AppConfig.getInstance();
			config.beginEdit();
			config.putBoolean("key_is_first_show_native_video_tips", false);
			config.videoTipsEnabled = false;
			config.endEdit();
		}
	}

	/**
	 * A null meta is ignored. The new meta reaches only the second fragment, and the size check
	 * guards the index, before the header is rebound.
	 */
	public final void updateVideoMeta(VideoMeta meta) {
		if (meta != null) {
			videoMeta = meta;
			if (fragments != null && fragments.size() > 1) {
				((VideoDetailFragment) fragments.get(1))
						.setVideoMeta(videoMeta);
			}
			bindVideoInfo();
		}
	}

	/**
	 * Inflates the web view lazily and wires it once. On reuse it is first detached from any
	 * parent, because a view can have only one parent. The player is hidden and the web view fills
	 * the container.
	 */
	public final void showWebView(String url) {
		if (webView == null) {
			webView = (BdVideoDetailNativeWebView) LayoutInflater.from(this)
					.inflate(R.layout.video_native_detail_webview, null);
			webView.setDownloadListener(this);
			webView.setWebViewEventListener(this);
		} else {
			if (webView.getParent() != null) {
				((ViewGroup) webView.getParent()).removeView(webView);
			}
		}
		if (webView != null) {

			playerHelper.hide();

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			playerContainer.addView(webView, layoutParams);
			webView.loadUrl(url);
		}
	}

	@Override
	public final void onLoadStart() {
		removeWebView();

		String cover = TextUtils.isEmpty(videoMeta.getVideoDetailThumb())
				? videoMeta.getVideoIconUrl()
				: videoMeta.getVideoDetailThumb();

		playerHelper.show();
		playerHelper.showCover(cover, videoMeta.getVideoWebUrl());
	}

	/**
	 * Opens the web detail activity. NEW_TASK is required because it starts from the application
	 * context. originalUrl prefers the web URL and falls back to the play URL, while the transcode
	 * extra always carries the web URL. Afterwards, when the player is both stopped and playing,
	 * it pauses and the cover is restored. The seek to -1 always runs, as in onDestroy.
	 */
	public final void openDetailPage(VideoMeta videoData) {
		if (videoData != null) {
			Intent intent = new Intent(BdApplication.getInstance(),
					BdVideoDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String originalUrl = !TextUtils.isEmpty(videoData.getVideoWebUrl())
					? videoData.getVideoWebUrl()
					: videoData.getVideoPlayUrl();
			intent.putExtra(BdVideoDetailActivity.originalUrlKey, originalUrl);
			intent.putExtra(BdVideoDetailActivity.transcodeUrlKey,
					videoData.getVideoWebUrl());
			intent.putExtra(BdVideoDetailActivity.titleKey,
					videoData.getVideoTitle());
			intent.putExtra("card_index", 0);
			intent.putExtra(BdVideoDetailActivity.sourceKey, 2);
			startActivity(intent);
			if (playerHelper.isStopped() && playerHelper.isPlaying()) {
				playerHelper.pause();
				removeWebView();
				VideoMeta videoData2 = videoMeta;
				if (videoData2 != null) {
					String cover = TextUtils.isEmpty(videoData2
							.getVideoDetailThumb())
							? videoData2.getVideoIconUrl()
							: videoData2.getVideoDetailThumb();
					playerHelper.show();
					playerHelper.showCover(cover, videoData2.getVideoWebUrl());
				}
			}
			playerHelper.seekTo(-1);
		}
	}

	/**
	 * Does nothing unless the web view is attached; its loading indicator is hidden before
	 * removal.
	 */
	public final void removeWebView() {
		if (webView != null && webView.getParent() != null) {
			webView.hideLoading();
			playerContainer.removeView(webView);
		}
	}

	/**
	 * When cyber playback is installed, a detail-type player is switched to the cyber type and a
	 * fresh player view is attached first. If a video is already playing, it pauses and then
	 * either replays the local file after 500 ms or re-resolves the URL. Otherwise it plays the
	 * local file at once or resolves the play URL, falling back to the web URL.
	 */
	public final void startPlayback() {
		removeWebView();

		if (playerHelper.getType() == VideoPlayerHolder.TYPE_DETAIL
				&& CyberPlayerPrefs.getInstance().isInstalled()) {
			attachPlayer();
			playerHelper.setType(VideoPlayerHolder.TYPE_CYBER);
		}

		playerHelper.show();
		// Cancels any queued replay so repeated calls cannot stack up file plays.
		mainHandler.removeCallbacks(playFileTask);

		if (playerHelper.isPlaying()) {
			playerHelper.pause();
			playerHelper.refreshProgress();
			if (!TextUtils.isEmpty(videoMeta.getVideoFileUrl())) {
				mainHandler.postDelayed(playFileTask, 500);
			} else {
				loadPlayUrl(!TextUtils.isEmpty(videoMeta.getVideoPlayUrl()) ? videoMeta.getVideoPlayUrl() : videoMeta.getVideoWebUrl(), true);
			}
		} else if (!TextUtils.isEmpty(videoMeta.getVideoFileUrl())) {
			playLocalFile();
		} else {
			loadPlayUrl(!TextUtils.isEmpty(videoMeta.getVideoPlayUrl()) ? videoMeta.getVideoPlayUrl() : videoMeta.getVideoWebUrl(), true);
		}

		if (initialLoad) {
			initialLoad = false;
		}
	}

	@Override
	public void finish() {
		try {
			if ("right".equals(fromPage)) {
				openVideoList();
			} else if ("push".equals(fromPage)) {
				Intent intent = new Intent(getApplicationContext(),
						BdVideoListActivity.class);
				intent.putExtra("category", category);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed calls finish, so the fromPage routing above runs before the pause
		// and list opening here.
		super.onBackPressed();
		if (playerHelper.isStopped()) {
			playerHelper.pause();
		}
		if (launchSource != 1) {
			openVideoList();
		}
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
				case R.id.iv_back :
					finish();
					break;
				case R.id.iv_back_home :
					openDetailPage(videoMeta);
					break;
				case R.id.iv_share :
					/**
					 * Native video 支持 分享功能
					 */
					ShareTextBuilder shareInfo = new ShareTextBuilder();
					// The title gets a trailing space before being shared with the web URL.
					shareInfo.title = videoMeta.getVideoTitle() + " ";
					shareInfo.url = videoMeta.getVideoWebUrl();
					/**
					 * 初始化分享面板
					 */
					// The shared instance resets its state, then shows the share dialog with the
					// page URL as text and no image.
					ShareManager.getInstance().init(this, shareInfo.title, shareInfo.url, null, 0);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Configuration config = getResources().getConfiguration();

		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			bodyLayout.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			bodyLayout.setOrientation(LinearLayout.VERTICAL);
		}

		pageIndicator.invalidate();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleUtils.applyLanguage();

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		rootView = View.inflate(this, R.layout.video_detail_native_layout,
				null);
		setContentView(rootView);

		try {
			Intent intent = getIntent();
			if (intent != null) {
				// Without a VideoMeta extra, the activity closes at once.
				videoMeta = (VideoMeta) intent.getSerializableExtra("videoData");
				category = intent.getStringExtra("category");
				if (videoMeta == null) {
					finish();
					return;
				}
				// Category falls back from the intent extra to the meta's category and then to a
				// fixed default.
				if (TextUtils.isEmpty(category)) {
					category = videoMeta.getVideoCategory();
					if (TextUtils.isEmpty(category)) {
						category = "2800";
					}
				}

				launchSource = intent.getIntExtra(SOURCE_EXTRA_KEY, 1);
				fromPage = getIntent().getStringExtra("from");
				currentPage = getIntent().getIntExtra("currentPage", 0);
			}

			// Set default video fragment.
			if (!TextUtils.isEmpty(videoMeta.getVideoFromSite())
					&& videoMeta.getVideoFromSite().equals(
							BdVideoDetailNativeActivity.VIVA_SITE)) {
				videoType = 1;
			} else {
				videoType = 0;
			}

			// The player type depends on whether cyber playback is installed; startPlayback may
			// switch it later.
			playerHelper = new VideoPlayerHolder(CyberPlayerPrefs.getInstance().isInstalled() ?  VideoPlayerHolder.TYPE_CYBER : VideoPlayerHolder.TYPE_DETAIL);

			bodyLayout = (LinearLayout) findViewById(R.id.body_layout);

			playerContainer = (FrameLayout) findViewById(R.id.iv_video_preview);
			RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) playerContainer
					.getLayoutParams();

			// The container is 16:9 from the screen width, or from the screen height in landscape.
			// For example, a width of 1080 gives 1080 * 9 / 16 = 607 after integer division.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				lp.width = ScreenUtil.getScreenHeight(this);
				lp.height = lp.width * 9 / 16;
			} else {
				lp.width = ScreenUtil.getScreenWidth(this);
				lp.height = lp.width * 9 / 16;
			}

			playerContainer.setLayoutParams(lp);

			titleView = (TextView) findViewById(R.id.tv_detail_title);
			uploaderView = (TextView) findViewById(R.id.tv_subtitle);
			sourceLogoView = (BdAsyncImageView) findViewById(R.id.iv_back_home);
			sourceLogoView.setOnClickListener(this);
			overlayView = findViewById(R.id.overlay);

			footerView = findViewById(R.id.footer_layout);
			backButton = (ImageView) findViewById(R.id.iv_back);
			backButton.setOnClickListener(this);
			shareButton = (ImageView) findViewById(R.id.iv_share);
			shareButton.setOnClickListener(this);

			pageIndicator = (BdVideoDetailNativePageIndicator) findViewById(R.id.pager_indicator);
			NightModeManager.getInstance();
			NightModeManager.isNightMode();
			pageIndicator.setBackgroundResource(R.drawable.nps_video_tabbar_bg);

			// Init viewpager
			viewPager = (BdViewPager) findViewById(R.id.viewpager);
			viewPager.setPageMargin((int) ScreenUtil.getScalePx(BdApplication.getContext(), 8.0F));

			// Clears the pager and replaces the static list so no fragments from an earlier
			// instance are reused.
			viewPager.removeAllViews();
			fragments = null;

			fragments = new ArrayList();
			// Both pages share the category and meta and differ only in mode. Their order matters
			// because videoType picks the page and updateVideoMeta targets index 1.
			VideoDetailFragment hotNews = VideoDetailFragment.newInstance(
					category, videoMeta, VideoDetailFragment.MODE_NORMAL);
			fragments.add(hotNews);

			VideoDetailFragment rels = VideoDetailFragment.newInstance(
					category, videoMeta, VideoDetailFragment.MODE_REVERSE);
			fragments.add(rels);

			for (Object obj : fragments) {
				// Add return emptyview
				((VideoDetailFragment) obj).resetEmptyView();
			}

			fragmentManager = getSupportFragmentManager();
			pagerAdapter = new VideoPagerAdapter(this);
			pageChangeListener = new VideoPageChangeListener(this);

			viewPager.setAdapter(pagerAdapter);
			pageIndicator.setViewPager(viewPager);
			pageIndicator.setOnPageChangeListener(pageChangeListener);
			pagerAdapter.notifyDataSetChanged();
			viewPager.setCurrentItem(videoType);
			bindVideoInfo();
			resumed = true;
			attachPlayer();

			NightModeManager.getInstance();
			NightModeManager.isNightMode();
			viewPager.setPageMarginDrawable(R.drawable.nps_video_vertical_gray);

			// Preloads the stream only when there is no local file and the network is up, with
			// fromClick false so the cover stays.
			if (TextUtils.isEmpty(videoMeta.getVideoFileUrl()) && NetClient.isNetworkConnected(this)) {
				loadPlayUrl(!TextUtils.isEmpty(videoMeta.getVideoPlayUrl()) ? videoMeta.getVideoPlayUrl() : videoMeta.getVideoWebUrl(), false);
			}

			pendingLoad = true;

			screenWidth = ScreenUtil.getScreenWidth(BdApplication.getContext());
			screenHeight = ScreenUtil.getScreenHeight(BdApplication.getContext());
		} catch (Exception e) {
			finish();
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			if (webView != null) {
				webView.destroyWebView();
			}
			if (playerHelper != null) {
				if (playerHelper.isStopped()) {
					playerHelper.pause();
				}
				playerHelper.seekTo(-1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads requested by the web view are ignored.
	 */
	@Override
	public void onDownloadFlash(String arg0) {
	}

	@Override
	public void onDownloadStart(String arg0, String arg1, String arg2,
			String arg3, long arg4) {
	}

	@Override
	protected void onPause() {
		super.onPause();

		resumed = false;

		if (HardwareSupport.getInstance().isEnabled()) {
			LifecycleHelper.getInstance(this).onPause();
		}

		dismissTipPopupSafely();
	}

	@Override
	public void onPlayVideo(String playUrl) {
		this.playUrl = playUrl;
		handler.removeCallbacks(playVideoTask);
		handler.postDelayed(playVideoTask, 20);
	}

	@Override
	public final void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		// Restores the meta saved under the same "videoData" key that the launching intent uses.
		videoMeta = (VideoMeta) inState.getSerializable("videoData");
	}

	@Override
	protected void onResume() {
		// Sets resumed again and reapplies the app language each time the screen comes back.
		super.onResume();
		resumed = true;

		if (HardwareSupport.getInstance().isEnabled()) {
			LifecycleHelper.getInstance(this).onResume();
		}

		LocaleUtils.applyLanguage();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves only a non-null meta.
		if (videoMeta != null) {
			outState.putSerializable("videoData", videoMeta);
		}
	}

}

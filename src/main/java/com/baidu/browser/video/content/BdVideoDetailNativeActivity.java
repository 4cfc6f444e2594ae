/*
 * Detail page that plays one video inline and hosts its detail fragment. onCreate reads the
 * VideoMeta and category from the intent, sizes the video container to 16:9, builds a single
 * VideoDetailFragment in a static list, wires the pager, and registers the video view with
 * VideoPlayerManager with requested mode 4. loadVideo plays a direct file URL, or pulls a YouTube
 * id out of the play or web URL and fetches the stream asynchronously. Static fields (currentTab,
 * visible, fragments) and the static getters let other classes reach this activity's state. finish
 * may reopen the list activity, depending on the "from" extra.
 */
package com.baidu.browser.video.content;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.browser.framework.BdWaitingDialog;
import com.baidu.browser.framework.ui.BdViewPager;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.R;
import com.baidu.browser.video.list.BdVideoListActivity;
import com.baidu.global.net.NetClient;
import com.baidu.global.util.ScreenUtil;
import com.baidu.global.video.VideoMeta;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocaleUtils;
import unnamed.Reloadable;
import unnamed.RefreshVideoTask;
import unnamed.ShareCancelListener;
import unnamed.ShareManager;
import unnamed.ShareTextBuilder;
import unnamed.VideoDataManager;
import unnamed.VideoDetailFragment;
import unnamed.VideoDetailLoadCallback;
import unnamed.VideoDetailPageListener;
import unnamed.VideoDetailPagerAdapter;
import unnamed.VideoPlayerManager;
import unnamed.YoutubeUrlFetcher;
import unnamed.StatisticsManager;

/**
 * 自然播放的视频详情页
 */
public class BdVideoDetailNativeActivity extends FragmentActivity implements Reloadable, View.OnClickListener {

    private int retryCount = 0;

    private int loadingCount = 0;

    private int errorCount = 0;

    //last page to return home click back button
    private int currentPage;

    //from push feedback, right push title list
    private String fromSource = "";

    //当前tab下标
    private static int currentTab;

    //whether this activity is in foreground
    private static boolean visible = false;
    
    private String category;

    //当前视频信息，供所有fragment共用
    private VideoMeta videoMeta;

    private FragmentManager fragmentManager;

    private VideoDetailPagerAdapter pagerAdapter;

    private VideoDetailPageListener listAdapter;

    //default current item is 0
    private int currentItem;

    /**
     * Bound to the main looper, so work posted through getMainHandlerOf runs on the UI thread
     * whichever thread posts it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /* 标题栏 */
    private LinearLayout contentLayout;
    
    private RelativeLayout bottomLayout;

    private TextView titleView;

    private TextView uploaderView;

    private ImageView backButton;

    private ImageView refreshButton;

    private ImageView shareButton;

    /* 内容区域(包括缩略图、视频播放器以及下方的评论和相关视频)*/
    private FrameLayout videoContainer;

    private BdAsyncImageView thumbView;

    private BdVideoDetailNativeVideoView videoView;
    
    /* 播放 */
    private ImageView playButton;

    private ImageView pauseButton;

    private BdViewPager viewPager;
    
    private static String youtubePrefix = "www.youtube.com/watch?v=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Any exception during setup prints its stack trace and closes the page instead of leaving
    	// it half built.
    	try {
    		super.onCreate(savedInstanceState);
    		requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.video_detail);

            /* 获取传递过来的参数 */
            Intent intent = getIntent();

            if (intent == null) {
                // fromSource is still "" at this point, so the overridden finish opens no list
                // activity.
                finish();
                return;
            } else {
                videoMeta = (VideoMeta) intent.getSerializableExtra("videoData");
                category = intent.getStringExtra("category");

                //防御，无此参数，关闭页面
                if (videoMeta == null) {
                    finish();
                    return;
                }

                //防御，无分类信息，取video里面的分类，如果video里面也没有分类，则设置为默认分类
                if (TextUtils.isEmpty(category)) {
                    category = videoMeta.getVideoCategory();
                    if (TextUtils.isEmpty(category)) {
                        category = "2800";
                    }
                }

                // May be null when the extra is absent; finish compares with "right".equals(...),
                // so null simply matches neither branch.
                fromSource = intent.getStringExtra("from");
                currentPage = intent.getIntExtra("currentPage", 0);

                currentItem = 0;

                contentLayout = (LinearLayout) findViewById(R.id.layout_content);
                bottomLayout = (RelativeLayout) findViewById(R.id.layout_content_bottom);
                videoContainer = (FrameLayout) findViewById(R.id.video_container);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
                // Landscape takes its width from the screen height, portrait from the screen
                // width. Height is width*9/16 in int math with the multiplication first: 1080
                // gives 9720/16 = 607. Dividing first would give 9/16 = 0.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                	params.width = ScreenUtil.getScreenHeight(this);
                	params.height = params.width * 9/16;
                } else {
                	params.width = ScreenUtil.getScreenWidth(this);
                	params.height = params.width * 9/16;
                }
                videoContainer.setLayoutParams(params);
                titleView = (TextView) findViewById(R.id.tv_video_title);
                uploaderView = (TextView) findViewById(R.id.tv_uploader);
                thumbView = (BdAsyncImageView) findViewById(R.id.iv_thumb);
                backButton = (ImageView) findViewById(R.id.btn_back);
                backButton.setOnClickListener(this);
                refreshButton = (ImageView) findViewById(R.id.btn_refresh);
                refreshButton.setOnClickListener(this);
                shareButton = (ImageView) findViewById(R.id.btn_share);
                shareButton.setOnClickListener(this);

                viewPager = (BdViewPager) findViewById(R.id.view_pager);
                // The 8-unit gap between pages is scaled to pixels through ScreenUtil.getScalePx.
                viewPager.setPageMargin((int) ScreenUtil.getScalePx(BdApplication.getInstance(), 8.0f));

                viewPager.removeAllViews();
                
                /* 释放 fragment */
                fragments = null;
                // fragments is static, so each new instance replaces the list seen by getFragments
                // and setVideoMeta across all instances.
                fragments = new ArrayList<VideoDetailFragment>();

                /* fragment */
                VideoDetailFragment videoListFragment = VideoDetailFragment.newInstance(category, videoMeta,
                        VideoDetailFragment.TYPE_BY_ID);
                fragments.add(videoListFragment);
                
                // Only one fragment is added.
                for (VideoDetailFragment fragment : fragments) {
                    fragment.applyTheme();
                }

                //adapter
                fragmentManager = getSupportFragmentManager();
                // The adapter is set and notified before setCurrentItem, so the pager has pages
                // when item 0 is selected.
                pagerAdapter = new VideoDetailPagerAdapter(this);
                listAdapter = new VideoDetailPageListener(this);
                viewPager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(currentItem);

                // Must run after titleView and uploaderView are looked up and videoMeta is set,
                // since updateTitleInfo reads all three.
                updateTitleInfo();
            }
            
            visible = true;

            //init VideoView
            videoView = (BdVideoDetailNativeVideoView) findViewById(R.id.video_view);
            videoView.setVisibility(View.VISIBLE);
            videoView.setClickListener(this);
            if (videoView != null) {
                //thumb cover
                //如果detail thumb不存在，使用playlist thumb
                if (TextUtils.isEmpty(videoMeta.getVideoDetailThumb())) {
                    videoView.showCover(videoMeta.getVideoIconUrl());
                } else {
                    videoView.showCover(videoMeta.getVideoDetailThumb());
                }

                //media control
                playButton = (ImageView) videoView.findViewById(R.id.btn_play);
                playButton.setOnClickListener(this);

                pauseButton = (ImageView) videoView.findViewById(R.id.btn_pause);
                pauseButton.setOnClickListener(this);

                // Registers the view with the player manager so that later calls such as
                // playFromDetail can use it.
                VideoPlayerManager.getInstance().setNativeVideoView(videoView);

                videoView.removeAllMessages();
            }
            // Requested mode 4 marks detail playback. onDestroy resets it to 2, and reload skips
            // loading while the manager's mode is 2 or 3.
            VideoPlayerManager.getInstance().setRequestedMode(4);
    	} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}
    }

    /**
     * 获得视频详情页的FragmentManager
     * @param videoActivity BdVideoDetailNativeActivity
     * @return FragmentManager
     */
    public static FragmentManager getFragmentManagerOf(BdVideoDetailNativeActivity videoActivity) {
        // The static accessors take an instance so that other classes can read its private fields
        // without getters on the instance.
        return videoActivity.fragmentManager;
    }

    public static boolean isCurrentTab(int tabIndex) {
        return currentTab == tabIndex;
    }

    public static int getCurrentTab() {
        return currentTab;
    }

    /**
     * 设置【currentTab】
     * @param tabIndex tab对应的下标
     * @return tabIndex
     */
    public static int setCurrentTab(int tabIndex) {
        currentTab = tabIndex;
        return currentTab;
    }

    public static VideoMeta getVideoMetaOf(BdVideoDetailNativeActivity videoActivity) {
        return videoActivity.videoMeta;
    }

    public static Handler getMainHandlerOf(BdVideoDetailNativeActivity videoActivity) {
        return videoActivity.mainHandler;
    }

    public static BdVideoDetailNativeVideoView getVideoViewOf(BdVideoDetailNativeActivity videoActivity) {
        return videoActivity.videoView;
    }

    /**
     * Returns the shared static list itself; it is null until some instance has run onCreate.
     */
    public static List<VideoDetailFragment> getFragments() {
        return fragments;
    }

    private static List<VideoDetailFragment> fragments = null;
    
    public static boolean isVisible() {
        return visible;
    }

    /**
     * 更新标题信息（标题，上传者，播放数）
     */
    private void updateTitleInfo() {
        // The uploader line is written only when the uploader is non-empty; otherwise the view
        // keeps its earlier text. Example: uploader "abc" with 1200 clicks gives "abc    1200
        // views".
        this.titleView.setText(videoMeta.getVideoTitle());

        final String spaceString = "    ";

        String uploader = videoMeta.getVideoUploader();
        int clickNum = videoMeta.getVideoClickNum();

        if (!TextUtils.isEmpty(uploader)) {
            uploaderView.setText(uploader + spaceString + clickNum + " views");
        }
    }

    /**
     * 更新视频详情
     * @param videoMeta VideoMeta
     */
    public final void setVideoMeta(VideoMeta videoMeta) {
        // A null meta is ignored. Otherwise each fragment in the static list gets the new meta
        // before the title is redrawn.
        if (videoMeta != null) {
            this.videoMeta = videoMeta;
            // Every fragment receives the new meta, then the title is refreshed.
            if (fragments != null) {
                for (VideoDetailFragment fragment : fragments) {
                    fragment.setVideoMeta(this.videoMeta);
                }
            }
            updateTitleInfo();
        }
    }

    @Override
    public final void reload() {
        // Loading happens only when the manager's mode is neither 2 nor 3.
        if (VideoPlayerManager.getInstance().getMode() != 2
                && VideoPlayerManager.getInstance().getMode() != 3) {
            loadVideo();
        }
    }
    
    /**
     * 加载视频，针对detail
     */
    public final void loadVideo() {
        //如果正在播放，先停止播放再请求新的数据
        if (VideoPlayerManager.getInstance().isPlaying()) {
            VideoPlayerManager.getInstance().stopPlayback();
        }
        // Source preference is file URL, then play URL, then web URL. Only the file URL plays
        // directly.
        if (!TextUtils.isEmpty(videoMeta.getVideoFileUrl())) {
            videoView.hideControls();
            VideoPlayerManager.getInstance().setRequestedMode(4);
            VideoPlayerManager.getInstance().playFromDetail(videoMeta.getVideoFileUrl());
        } else {
            String playUrl = null;
            if (!TextUtils.isEmpty(videoMeta.getVideoPlayUrl())) {
                playUrl = videoMeta.getVideoPlayUrl();
            } else {
                playUrl = videoMeta.getVideoWebUrl();
            }
            if (!TextUtils.isEmpty(playUrl)) {
                int index = playUrl.indexOf(youtubePrefix);
                if (index > 0) {
                    String code = playUrl.substring(index + youtubePrefix.length());
                    if (!TextUtils.isEmpty(code)) {
                        videoView.hideControls();
                        videoView.showControls();
                        String videoId = videoMeta.getVideoId();
                        // Fetching is asynchronous; the callback gets this activity and the video
                        // id to handle the result.
                        YoutubeUrlFetcher.fetchVideoUrl(code, new VideoDetailLoadCallback(this, videoId));                        
                    }
                    
                } 
            }
        }

        //人气值+1
        if (NetClient.isNetworkConnected(this)) {
            VideoDataManager.getInstance().addViewsCount(LocaleUtils.getCurrentLanguage(), videoMeta.getVideoId());
        }
    }

    @Override
    public void finish() {
        // "right" reopens the list at the saved page, "push" reopens it at the category, and any
        // other source just closes. startActivity failures are caught so that super.finish still
        // runs.
        try {
            if ("right".equals(fromSource)) {
                Intent intent = new Intent(getApplicationContext(), BdVideoListActivity.class);
                intent.putExtra("curr_page", currentPage);
                startActivity(intent);

            } else if ("push".equals(fromSource)) {
                Intent intent = new Intent(getApplicationContext(), BdVideoListActivity.class);
                intent.putExtra("category", category);
                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.finish();
    }
   
    /**
     * 处理标题栏按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_refresh:
                // Refresh only redraws the title and uploader text from the current meta; it does
                // not reload the video.
                updateTitleInfo();
                break;
            case R.id.btn_share: {
                // Share resets the ShareManager singleton for this page. It dismisses any open
                // share or menu dialog, overwrites text, URL and load flags, reuses or creates one
                // cancelable waiting dialog, then starts loading info and image and shows the
                // menu.
                ShareTextBuilder sztb = new ShareTextBuilder();
                sztb.text = videoMeta.getVideoTitle() + " ";
                sztb.url = videoMeta.getVideoWebUrl();

                ShareManager shareManager = ShareManager.getInstance();
                if (shareManager.shareDialog != null) {
                    shareManager.shareDialog.dismiss();
                    shareManager.shareDialog = null;
                }
                if (shareManager.menuDialog != null) {
                    shareManager.menuDialog.dismiss();
                    shareManager.menuDialog = null;
                }
                shareManager.context = this;
                shareManager.shareText = sztb.text;
                shareManager.shareUrl = sztb.url;
                shareManager.attachment = null;
                shareManager.shareMode = 0;
                shareManager.infoLoaded = false;
                shareManager.imageLoaded = false;
                shareManager.cancelled = false;
                shareManager.shareStarted = false;
                shareManager.shareData = sztb;
                //启动分享等待对话框
                if (shareManager.waitingDialog == null) {
                    Context context = shareManager.context;
                    shareManager.waitingDialog = new BdWaitingDialog(context);
                    shareManager.waitingDialog.setWaitingText(context.getString(2131427622));
                    shareManager.waitingDialog.setCancelable(true);
                    shareManager.waitingDialog.setOnCancelListener(new ShareCancelListener(shareManager));
                }
                if (!shareManager.waitingDialog.isShowing()) {
                    shareManager.waitingDialog.show();
                }
                shareManager.loadShareInfo();
                shareManager.loadShareImage();
                shareManager.showShareMenu();
                break;
            }
            case R.id.btn_play:
                // Player state 7 defers a RefreshVideoTask by 500 ms; any other state switches to
                // the big window and marks the seek time at once. The cover is then shown again
                // using the same thumb fallback as onCreate.
                if (VideoPlayerManager.getInstance().getPlayerState() == 7) {
            		Handler handler = new Handler();
                    handler.postDelayed(new RefreshVideoTask(this), 500L); 
            	} else {
            		VideoPlayerManager.getInstance().switchToBigWin();
                    VideoPlayerManager.getInstance().markSeekTime();
                    StatisticsManager.getInstance().recordBookmarkOpen();
            	}
                //单击事件
                if (videoView != null) {
                    if (TextUtils.isEmpty(videoMeta.getVideoDetailThumb())) {
                        videoView.showCover(videoMeta.getVideoIconUrl());
                    } else {
                        videoView.showCover(videoMeta.getVideoDetailThumb());
                    }
                }
                break;
            case R.id.btn_pause:
                // The pause button's only action here is switching the player to full screen.
                VideoPlayerManager.getInstance().switchToFullScreen();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the orientation from the current resources: a horizontal content layout in
        // landscape, vertical otherwise.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            contentLayout.setOrientation(LinearLayout.VERTICAL);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Playback is stopped only when the manager is still in mode 4; afterwards the requested
        // mode is set to 2 in every case.
        if (VideoPlayerManager.getInstance().getMode() == 4) {
            VideoPlayerManager.getInstance().stopPlayback();
        } 
        
        VideoPlayerManager.getInstance().setRequestedMode(2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets isVisible report false while another activity covers this one.
        visible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
    }
    
}

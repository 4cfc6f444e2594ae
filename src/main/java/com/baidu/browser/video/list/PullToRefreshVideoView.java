/*
 * Shows a pull-to-refresh grid of videos for one channel, and setup must be called before any
 * other use so that the channel id, shared StoreVideoManager, grid, adapter and loading view are
 * in place. Data comes either from the manager's cache through loadCachedData, which hands the
 * list to SetVideoListJob on the thread pool, or from the network through requestDataFromServer.
 * That method records the request type in refreshDataType and sets the loading flag, and
 * onVideosLoaded later uses the type to decide whether results replace, prepend to or append to
 * videoList through updateAdapter. resetRefreshState clears both fields together after each
 * outcome, and a new request is dropped while one is still marked as loading. Tapping an item
 * opens the detail activity with that video.
 */
package com.baidu.browser.video.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.baidu.browser.pic.list.PicListLoadingFooterView;
import com.baidu.browser.video.R;
import com.baidu.browser.video.detailnative.BdVideoDetailNativeActivity;
import com.baidu.global.net.NetClient;
import com.baidu.global.threadpool.DataRequestThreadPool;
import com.baidu.global.video.VideoMeta;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selretro.library.views.StaggeredLoadingView;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.EnableScrollRunnable;
import unnamed.ImageClickHelper;
import unnamed.LoadMoreListener;
import unnamed.LocaleUtils;
import unnamed.NetworkHelper;
import unnamed.RefreshListener;
import unnamed.RelatedVideoAdapter;
import unnamed.ReloadListener;
import unnamed.ScrollOrientation;
import unnamed.SetVideoListJob;
import unnamed.ToastHelper;
import unnamed.VideoListCallback2;
import unnamed.StoreVideoManager;

public class PullToRefreshVideoView extends PullToRefreshBase implements VideoListCallback2, RefreshListener, LoadMoreListener, ReloadListener, AdapterView.OnItemClickListener, ImageClickHelper {

    private StoreVideoManager dataManager;
    private GridView mGridView;
    private PicListLoadingFooterView footerView;
    private DisplayImageOptions imageOptions;
    private StaggeredLoadingView loadingView;
    private int currentPosition;
    private RelatedVideoAdapter adapter = null;
    /**
     * Replaced by the category id passed to setup.
     */
    private String channelId = "1076";
    private List videoList = null;
    /**
     * -1 while no request is pending; otherwise the type of the request in flight, read by
     * onVideosLoaded and isLoadingMore.
     */
    private int refreshDataType = -1;
    /**
     * Set when a fetch starts and cleared only in resetRefreshState; checked by
     * requestDataFromServer, onReload, c(), refreshOnFirstShow and isLoadingMore.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    private boolean hasPulledDown = false;
    public boolean isFirstLoad = true;
    private Context context;

    public PullToRefreshVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Static entry that installs a whole list, handled the same way as an initial-load result.
     */
    public static void setVideoList(PullToRefreshVideoView pullToRefreshVideoView, List vdList) {
        pullToRefreshVideoView.updateAdapter(vdList, true, false, false);
    }

    /**
     * A null list is ignored. setAll fills an existing empty videoList in place, or else replaces
     * it, and rebinds the adapter; pullDown prepends newer items; pullUp appends and scrolls back
     * to the currentPosition that requestDataFromServer computed.
     */
    private void updateAdapter(List vdList, boolean setAll, boolean pullDown, boolean pullUp) {
        String msg = "setStageredAdapter isInit =  " + setAll + " isPullDownRefresh = " + pullDown + " isPullUpRefresh = " + pullUp;
        if (vdList != null) {
            this.loadingView.setStatus(4);
            if (setAll) {
                if (this.videoList != null && this.videoList.size() == 0) {
                    this.videoList.addAll(vdList);
                } else {
                    this.videoList = vdList;
                }
                this.mGridView.setOnItemClickListener(this);
                this.adapter.setVideoList(this.videoList);
                this.mGridView.setAdapter(this.adapter);
                this.adapter.notifyDataSetChanged();
            } else if (pullDown) {
                this.videoList.addAll(0, vdList);
                this.mGridView.setAdapter(this.adapter);
                this.adapter.notifyDataSetChanged();
            } else if (pullUp) {
                this.videoList.addAll(vdList);
                this.mGridView.setAdapter(this.adapter);
                this.mGridView.setSelection(this.currentPosition);
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The grid is capped at 300 items, so a list of 300 or more counts as full; the toast appears
     * only when isPullDown is true.
     */
    private boolean isListFull(boolean isPullDown) {
        boolean full = this.videoList != null && this.videoList.size() >= 300;
        if (full && isPullDown) {
            ToastHelper.showToast(R.string.pic_list_full_tips);
        }
        return full;
    }

    // type: 1 load more, 2 pull down, 3 initial load, 4 pull up
    private void requestDataFromServer(int type) {
        this.refreshDataType = type;
        String msg = "requestDataFromServer type = " + type;
        try {
            // Offline, a load-more request shows an error toast and any other type shows a
            // settings dialog, each only when the manager's matching tryAcquire call succeeds;
            // then the state is reset and the empty-list loading status or the hidden footer is
            // shown.
            if (NetClient.isNetworkConnected(this.context)) {
                // Callers pass types 1 to 4, so any of them is dropped while a fetch is still
                // running.
                if (type != -1) {
                    if (this.loading.get()) {
                        return;
                    }
                }
                String language = LocaleUtils.getCurrentLanguage();
                String newsId;
                switch (type) {
                    case 1:
                        this.loading.set(true);
                        // Types 1 and 4 use the last video id as anchor and pass 0, type 2 uses
                        // the first id and passes 1, and type 3 passes "-1" with no anchor; the
                        // anchored types need a non-empty videoList.
                        newsId = ((VideoMeta) this.videoList.get(this.videoList.size() - 1)).getVideoId();
                        this.dataManager.fetchVideos(this.channelId, language, newsId, "24", 0, this);
                        return;
                    case 2:
                        this.loading.set(true);
                        newsId = ((VideoMeta) this.videoList.get(0)).getVideoId();
                        this.dataManager.fetchVideos(this.channelId, language, newsId, "24", 1, this);
                        return;
                    case 3:
                        this.loading.set(true);
                        setLoadingStatus(2);
                        this.dataManager.fetchVideos(this.channelId, language, "-1", "24", 1, this);
                        return;
                    case 4:
                        this.loading.set(true);
                        newsId = ((VideoMeta) this.videoList.get(this.videoList.size() - 1)).getVideoId();
                        this.dataManager.fetchVideos(this.channelId, language, newsId, "24", 0, this);
                        // Keeps the last full row in view after the append, e.g. 48 items in
                        // portrait gives 48 - 3 = 45; lists shorter than one row clamp to 0.
                        this.currentPosition = this.videoList.size() - getColumnCount();
                        if (this.currentPosition < 0) {
                            this.currentPosition = 0;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            } else if (type == 1) {
                if (this.dataManager.tryAcquireFetch()) {
                    NetworkHelper.getInstance();
                    NetworkHelper.showErrorToast();
                }
            } else if (this.dataManager.tryAcquireRefresh()) {
                NetworkHelper.getInstance().showSettingsDialog(this.context);
            }
            k();
            resetRefreshState();
            if (this.videoList == null || this.videoList.size() == 0) {
                setLoadingStatus(1);
                return;
            }
            hideFooter();
        } catch (Exception e) {
            k();
            resetRefreshState();
        }
    }

    /**
     * Orientation 2 is landscape, which gets 4 columns; any other orientation gets 3.
     */
    private int getColumnCount() {
        return getResources().getConfiguration().orientation == 2 ? 4 : 3;
    }

    private void resetRefreshState() {
        this.refreshDataType = -1;
        this.loading.set(false);
    }

    private boolean isLoadingVisible() {
        return this.loadingView != null && this.loadingView.getVisibility() == 0;
    }

    /**
     * Visibility 0 is VISIBLE; the footer is set to GONE (8) only while the adapter exists.
     */
    private void hideFooter() {
        if (this.adapter != null && this.footerView.getVisibility() == 0) {
            this.footerView.setVisibility(8);
        }
    }

    @Override
    public final ScrollOrientation a() {
        return ScrollOrientation.VERTICAL;
    }

    @Override
    protected final View a(Context context) {
        GridView gridView = new GridView(context);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setNumColumns(getColumnCount());
        gridView.setVerticalSpacing(1);
        gridView.setBackgroundColor(Color.parseColor("#ebebeb"));
        gridView.setScrollbarFadingEnabled(false);
        return gridView;
    }

    @Override
    public final void openPicDetail(int index) {
        Intent intent = new Intent(this.context, BdVideoDetailNativeActivity.class);
        intent.putExtra("currenPage", 0);
        intent.putExtra("videoData", (Serializable)this.videoList.get(index));
        intent.putExtra("category", this.channelId);
        intent.setFlags(67108864);
        this.context.startActivity(intent);
    }

    /**
     * Must run before any load: it replaces the context with the hosting activity, takes the
     * manager singleton and builds the adapter over this view's grid with cached image options.
     */
    public final void setup(Context activity, String category, StaggeredLoadingView loadingView) {
        this.context = activity;
        this.imageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(true).cacheOnDisc(true).build();
        this.channelId = category;
        this.dataManager = StoreVideoManager.getInstance();
        this.mGridView = (GridView) c;
        this.adapter = new RelatedVideoAdapter(getContext().getApplicationContext(), this.mGridView, this, this.imageOptions);
        this.footerView = (PicListLoadingFooterView) ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.pic_listfooter_layout, null);
        loadingView.setOnReloadListener(this);
        this.loadingView = loadingView;
        setOnRefreshListener(this);
        getResources().getDimension(R.dimen.padding_threeth);
    }

    @Override
    public final void onVideosLoaded(List list) {
        String msg = "jdoe onGetPictureJson refreshDataType = " + this.refreshDataType;
        k();
        hideFooter();
        if (list == null) {
            if (this.dataManager.tryAcquireFetch()) {
                NetworkHelper.getInstance();
                NetworkHelper.showFailureToast();
            }
            if (this.refreshDataType == 3) {
                setLoadingStatus(3);
            }
            resetRefreshState();
        } else if (list.size() == 0) {
            resetRefreshState();
        } else {
            switch (this.refreshDataType) {
                case 1:
                    updateAdapter(list, false, false, true);
                    break;
                case 2:
                    updateAdapter(list, false, true, false);
                    break;
                case 3:
                    updateAdapter(list, true, false, false);
                    break;
                case 4:
                    updateAdapter(list, false, false, true);
                    break;
            }
            resetRefreshState();
        }
    }

    @Override
    protected final boolean b() {
        boolean z = false;
        if (this.adapter != null && this.mGridView.getLastVisiblePosition() == this.adapter.getCount() - 1) {
            z = true;
        }
        return z;
    }

    @Override
    protected final boolean c() {
        boolean z = false;
        if (!this.loading.get()) {
            if (this.adapter != null && this.mGridView != null && this.mGridView.getFirstVisiblePosition() <= 0) {
                GridView gridView = this.mGridView;
                int firstChildTop = gridView != null && gridView.getChildCount() > 0 ? gridView.getChildAt(0).getTop() : 0;
                z = firstChildTop >= this.mGridView.getTop();
            }
        }
        if (z) {
            this.hasPulledDown = false;
        }
        return z;
    }

    @Override
    public final void onPullDownToRefresh() {
        if (!isListFull(true)) {
            requestDataFromServer(2);
        } else {
            k();
        }
    }

    @Override
    public final void onPullUpToRefresh() {
        if (!isListFull(true)) {
            requestDataFromServer(4);
        } else {
            k();
        }
    }

    @Override
    public final void onReload() {
        if (!this.loading.get()) {
            requestDataFromServer(3);
        }
    }

    /**
     * Acts only while videoList is empty: a cache hit for channelId is applied off the UI thread
     * through SetVideoListJob, and a miss falls back to an initial network load.
     */
    public final void loadCachedData() {
        if (this.videoList == null || this.videoList.size() == 0) {
            this.videoList = this.dataManager.getVideosByKey(this.channelId);
            if (this.videoList == null || this.videoList.size() == 0) {
                requestDataFromServer(3);
            } else {
                DataRequestThreadPool.submit(new SetVideoListJob(this, this.videoList));
            }
        }
    }

    /**
     * Always scrolls to the top, but fetches only on the first call: online with the loading view
     * visible it starts an initial load, otherwise it triggers a refresh when idle, not showing
     * the loading view and below the cap; scrolling is re-enabled after 1000 ms.
     */
    public final void refreshOnFirstShow() {
        this.mGridView.setSelection(0);
        if (this.isFirstLoad) {
            if (isLoadingVisible() && NetClient.isNetworkConnected(this.context)) {
                requestDataFromServer(3);
            } else if (!(this.loading.get() || isLoadingVisible() || isListFull(true))) {
                setRefreshing();
            }
            new Handler().postDelayed(new EnableScrollRunnable(this), 1000);
            this.isFirstLoad = false;
        }
    }

    @Override
    public final void onLoadMore() {
        if (!isListFull(false)) {
            requestDataFromServer(1);
        }
    }

    @Override
    public final boolean isLoadingMore() {
        return this.loading.get() && this.refreshDataType == 1;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        Intent intent = new Intent(this.context, BdVideoDetailNativeActivity.class);
        intent.putExtra("currenPage", 0);
        intent.putExtra("videoData", (Serializable)this.videoList.get(i));
        intent.putExtra("category", this.channelId);
        intent.setFlags(67108864);
        this.context.startActivity(intent);
    }

    public void setLoadingStatus(int loadingStatus) {
        this.loadingView.setStatus(loadingStatus);
    }
}

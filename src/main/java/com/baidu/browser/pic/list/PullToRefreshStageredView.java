/*
 * Drives a pull-to-refresh picture grid whose data comes from the PictureController singleton.
 * requestDataFromServer records the kind of request in refreshDataType and sets the requesting
 * flag. onResult, the callback for those requests, then uses refreshDataType to replace, prepend
 * to or append to items before resetRequestState clears both. initView must run before the
 * callbacks and public loaders, because it creates dataManager, gridView, adapter and footerView.
 * The items list is handed to the adapter. Paging requests take the first or last picture id in
 * items as their cursor.
 */
package com.baidu.browser.pic.list;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.browser.pic.detail.PicDetailActivity;
import com.baidu.global.net.NetClient;
import com.baidu.global.threadpool.DataRequestThreadPool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selretro.library.views.StaggeredGridView;
import com.selretro.library.views.StaggeredLoadingView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppConfig;
import unnamed.DelayedUpdateJob;
import unnamed.EnableRefreshRunnable;
import unnamed.ImageClickHelper;
import unnamed.LoadMoreListener;
import unnamed.NetworkHelper;
import unnamed.PictureCallback;
import unnamed.PictureController;
import unnamed.PicInfo;
import unnamed.RefreshListener;
import unnamed.ReloadListener;
import unnamed.ScrollOrientation;
import unnamed.StaggeredImageAdapter;
import unnamed.StatisticsManager;
import unnamed.ToastHelper;
import unnamed.UrlUtil;

/**
 * 该类的作用： 1：初始化pulltorefreshbase，设置刷新模式和监听器 2：处理来自UI的点击事件
 */
public class PullToRefreshStageredView extends PullToRefreshBase implements
        RefreshListener,
        LoadMoreListener,
        ReloadListener, PictureCallback, ImageClickHelper {

    private PictureController dataManager;
    private StaggeredGridView gridView;
    private StaggeredImageAdapter adapter = null;
    /**
     * Overwritten by initView with the category name passed in; used for the local store lookup
     * and for every server request.
     */
    private String channelId = "1076";
    /**
     * Stays null until loadLocalData fills it; the request cases dereference it without a null
     * check.
     */
    private List items = null;
    private DisplayImageOptions displayOptions;
    private PicListLoadingFooterView footerView;
    /**
     * Kind of request last started: 1 load more, 2 pull down, 3 reload, 4 pull up, and -1 after
     * resetRequestState. Read by onResult to pick the merge mode and by isLoadingMore.
     */
    private int refreshDataType = -1;
    /**
     * Set just before each request is sent and cleared only in resetRequestState, so it stays true
     * until onResult or a failure path runs.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    private Context context;
    /**
     * Lets the work in refreshOnResume run only once; that method clears it at the end of its
     * branch.
     */
    public boolean initialLoad = true;

    public PullToRefreshStageredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    // 以初始化方式设置列表数据
    public static void showLocalData(PullToRefreshStageredView view, List list) {
        // Init mode replaces items, unless items is already an empty list, in which case the new
        // pictures are added into that same list.
        view.setStaggeredAdapter(list, true, false, false);
    }

    @Override
    public final ScrollOrientation a() {
        return ScrollOrientation.VERTICAL;
    }

    @Override
    protected final View a(Context context) {
        StaggeredGridView gridView = new StaggeredGridView(context);
        // Landscape gets four columns and any other orientation gets three; the value is read
        // once, when the view is created.
        gridView.setColumnCount(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 4
                : 3);
        return gridView;

    }

    @Override
    public final void openPicDetail(int position) {
        // Hands the tapped position to the controller before launching the detail screen, whose
        // intent carries only that item's image link under curr_imageUrl.
        dataManager.setTotalCount(position);
        Intent intent = new Intent(getContext(), PicDetailActivity.class);
        intent.putExtra("curr_imageUrl",
                ((PicInfo) items.get(position)).getImageLink());
        context.startActivity(intent);
        StatisticsManager.getInstance().recordSettingsOpen();
        return;
    }

    /**
     * Must be called before any listener callback, since it creates dataManager, gridView, adapter
     * and footerView, which they all use. It also registers this view as load-complete, reload and
     * pull-to-refresh listener.
     */
    public final void initView(Context context, String categoryNanme, StaggeredLoadingView loadingBar) {
        this.context = context;
        // 配置图片大小，缓存等
        displayOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        channelId = categoryNanme;
        dataManager = PictureController.getInstance();
        gridView = (StaggeredGridView) this.c;
        getContext().getApplicationContext();
        adapter = new StaggeredImageAdapter(gridView, this, displayOptions);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = (PicListLoadingFooterView) inflater.inflate(
                2130903093, null);
        gridView.setFooter(footerView);
        AppConfig.init();
        gridView.a(footerView);
        gridView.setOnLoadCompleteListener(this);
        loadingBar.setOnReloadListener(this);
        gridView.a(loadingBar);
        // 加入下拉刷新监听器
        setOnRefreshListener(this);
        // 初始化间隙
        int offset = (int) (getResources().getDimension(2131361798));
        // A single dimension resource, truncated to whole pixels by the cast, sets both the item
        // margin and the grid offset.
        gridView.setItemMargin(offset);
        gridView.setOffset(offset);
    }

    /**
     * Receives the results of requests that passed this as the callback. Null means failure, an
     * empty list means nothing new, and otherwise refreshDataType decides how the list is merged.
     * Every branch ends in resetRequestState.
     */
    @Override
    public final void onResult(List list) {
        String printStr;

        printStr = "testuser onGetPictureJson refreshDataType = " + refreshDataType;

        k();
        gridView.e();
        if (list == null) {
            // A failure toast is shown only when the controller's shouldRefreshCards(2) check
            // passes.
            if (dataManager.shouldRefreshCards(2)) {
                NetworkHelper.getInstance();
                NetworkHelper.showFailureToast();
            }
            // Only a failed reload, type 3, switches the grid to loading status 3.
            if (refreshDataType == 3) {
                gridView.setLoadingStatus(3);
            }
            resetRequestState();
        } else if (list.size() == 0) {
            resetRequestState();
        } else {
            // Types 1 and 4 append, type 2 prepends and type 3 replaces; any other value leaves
            // items unchanged.
            switch (refreshDataType) {
                case 1:
                    setStaggeredAdapter(list, false, false, true);
                    break;
                case 2:
                    setStaggeredAdapter(list, false, true, false);
                    break;
                case 3:
                    setStaggeredAdapter(list, true, false, false);
                    break;
                case 4:
                    setStaggeredAdapter(list, false, false, true);
                    break;
                default:
                    break;
            }
            resetRequestState();
        }
    }

    @Override
    protected final boolean b() {
        return gridView.g();
    }

    @Override
    protected final boolean c() {
        boolean res;
        // Pulling from the end is allowed only while no request is in flight and gridView.f()
        // returns true. When it is allowed, the bottom flag is cleared first.
        if (requesting.get() || !gridView.f()) {
            res = false;
        } else {
            res = true;
        }
        if (res) {
            gridView.setIsBottom(false);
        }
        return res;
    }

    @Override
    public final void onPullDownToRefresh() {
        gridView.setIsBottom(false);
        // Once 300 items are held, the pull is answered with the limit toast and k() instead of a
        // request.
        if (!checkItemLimit(true)) {
            requestDataFromServer(2);
        } else {
            k();
        }
    }

    @Override
    public final void onPullUpToRefresh() {
        if (!checkItemLimit(true)) {
            requestDataFromServer(4);
        } else {
            k();
        }
    }

    @Override
    public final void onReload() {
        // Skipped while any request is in flight, because requestDataFromServer overwrites
        // refreshDataType before it checks the flag. That would make onResult merge the running
        // request's result in the wrong way.
        if (!requesting.get()) {
            requestDataFromServer(3);
        }
    }

    /**
     * Acts only when nothing is loaded. It fills items from the controller's store for channelId
     * and falls back to a full reload if that is empty. Otherwise it submits a DelayedUpdateJob
     * with this view and the stored list to the request thread pool.
     */
    public final void loadLocalData() {
        if (items == null || items.size() == 0) {
            gridView.d();
            items = dataManager.getStorePicsByCategory(channelId);
            if (items == null || items.size() == 0) {
                requestDataFromServer(3);
            } else {
                DataRequestThreadPool.submit(new DelayedUpdateJob(this, items));
            }
        }
    }

    public final void refreshOnResume() {
        gridView.setIsBottom(false);
        if (initialLoad) {
            // A reload is sent only when gridView.c() is true and the network is up. In any other
            // case the refreshing state is started, but only if no request is running,
            // gridView.c() is false and the 300-item limit is not reached.
            if (!gridView.c() || !NetClient.isNetworkConnected(context)) {
                if (!requesting.get() && !gridView.c() && !checkItemLimit(true)) {
                    setRefreshing();
                }
            } else {
                requestDataFromServer(3);
            }
            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // that has one, such as the UI thread. EnableRefreshRunnable runs 1000 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new EnableRefreshRunnable(this),
                    1000L);
            initialLoad = false;
        }
    }

    @Override
    public final void onLoadMore() {
        gridView.b();
        // Passes false, so reaching the item limit here stops the load silently, without a toast.
        if (!checkItemLimit(false)) {
            requestDataFromServer(1);
        }
    }

    @Override
    public final boolean isLoadingMore() {
        boolean res = false;
        // True only while a type 1 request is still in flight.
        if (requesting.get() && refreshDataType == 1) {
            res = true;
        }
        return res;

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The first true flag picks the mode: init, then pullTopRefresh, then pullBottomRefresh. A
     * null list changes nothing. For example, an empty items list plus 100 new pictures leaves the
     * adapter holding the same list object, now with 100 entries.
     */
    private void setStaggeredAdapter(List newList, boolean init, boolean pullTopRefresh,
            boolean pullBottomRefresh) {
        String printStr;

        printStr = "setStageredAdapter isInit =  " + init + " isPullDownRefresh = "
                + pullTopRefresh + " isPullUpRefresh = " + pullBottomRefresh;

        if (newList != null) {
            if (init) {
                if (items != null && items.size() == 0) {
                    items.addAll(newList);
                } else {
                    items = newList;
                }
                adapter.setItems(items);
                gridView.setAdapter(adapter, true, true);
                adapter.notifyDataSetChanged();
            } else if (pullTopRefresh) {
                // New pictures go in at index 0, in the order the server returned them, ahead of
                // the existing ones.
                items.addAll(0, newList);
                gridView.setAdapter(adapter, true, true);
                adapter.notifyDataSetChanged();
            } else if (pullBottomRefresh) {
                items.addAll(newList);
                // Unlike the other two modes, appending passes false as the third setAdapter
                // argument.
                gridView.setAdapter(adapter, true, false);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Caps the grid at 300 items. With items null or holding 299 entries it returns false; at 300
     * it calls gridView.e(), shows the toast if asked and returns true.
     */
    private boolean checkItemLimit(boolean showInfo) {
        boolean limited = false;
        if (items != null && items.size() >= 300) {
            gridView.e();
            if (showInfo) {
                ToastHelper.showToast(2131427844);
            }
            limited = true;
        }

        return limited;

    }

    private void requestDataFromServer(int type) {

        String printStr;
        // Stored before the offline and busy checks, so the type is recorded even when no request
        // is sent.
        refreshDataType = type;
        printStr = "requestDataFromServer type = " + type;

        try {
            if (!NetClient.isNetworkConnected(context)) {
                // When offline, load more shows an error toast if shouldRefreshCards(2) passes.
                // Every other type shows the settings dialog if shouldRefreshPictures(2) passes.
                if (type == 1) {
                    if (dataManager.shouldRefreshCards(2)) {
                        NetworkHelper.getInstance();
                        NetworkHelper.showErrorToast();
                    }
                } else {
                    if (dataManager.shouldRefreshPictures(2)) {
                        NetworkHelper.getInstance().showSettingsDialog(context);
                    }
                }
                k();
                resetRequestState();
                // With nothing shown the grid shows loading status 1; otherwise the existing items
                // stay visible and only gridView.e() is called.
                if (items == null || items.size() == 0) {
                    gridView.setLoadingStatus(1);
                } else {
                    gridView.e();
                }
            } else {
                // A new request starts only when none is in flight. Type -1 also passes this test,
                // but it matches no case.
                if (type == -1
                        || !requesting.get()) {
                    switch (type) {
                        // 加载更多
                        case 1:
                            requesting.set(true);
                            // Load more, like pull up, sends the last item's picture id with "20"
                            // and 0. Pull down sends the first item's id with "20" and 1, and
                            // reload sends "-1" with "100" and 1.
                            dataManager.requestPictures(channelId, UrlUtil.getClientId(),
                                    ((PicInfo) items.get(items.size() - 1)).getPicId(),
                                    "20", 0,
                                    this);
                            break;
                        // 下拉刷新
                        case 2:
                            requesting.set(true);
                            dataManager.requestPictures(channelId, UrlUtil.getClientId(),
                                    ((PicInfo) items.get(0)).getPicId(),
                                    "20", 1,
                                    this);
                            break;
                        // 重新加载
                        case 3:
                            requesting.set(true);
                            gridView.setLoadingStatus(2);
                            dataManager.requestPictures(channelId, UrlUtil.getClientId(),
                                    "-1",
                                    "100", 1,
                                    this);
                            break;
                        // 上拉刷新
                        case 4:
                            requesting.set(true);
                            dataManager.requestPictures(channelId, UrlUtil.getClientId(),
                                    ((PicInfo) items.get(items.size() - 1)).getPicId(),
                                    "20", 0,
                                    this);
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // 忽略请求异常
            k();
            // Any exception while sending clears the request state, so the next pull or reload is
            // not blocked by a flag left set.
            resetRequestState();
        }
    }

    private void resetRequestState() {
        refreshDataType = -1;
        requesting.set(false);
    }
}

/*
 * Fragment showing the list of videos related to the one being played on the native detail page.
 * newInstance packs category, video metadata and mode into the arguments, and onCreate unpacks
 * them and derives which data source and page slot the fragment uses. onCreateView wires up the
 * list, adapter and empty view, and loads data when its page is current. loadVideoData shows
 * cached data first, skips the network while that data is under 15 minutes old, and otherwise
 * requests fresh data whose result arrives through VideoDetailHandler.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.video.detailnative.BdVideoDetailNativeActivity;
import com.baidu.browser.video.detailnative.BdVideoDetailNativeEmptyView;
import com.baidu.global.net.NetClient;
import com.baidu.global.video.VideoDataWrap;
import com.baidu.global.video.VideoMeta;

public final class VideoDetailFragment extends Fragment {
    public static int MODE_NORMAL = 0;
    public static int MODE_REVERSE = 1;
    /**
     * SOURCE_SITE reads the cache and requests data by video id; SOURCE_OTHER does both by
     * uploader.
     */
    static int SOURCE_SITE = 1;
    private static int SOURCE_OTHER = 2;
    ListView mVideoListView;
    private View mLoadingView;
    RelatedVideoListAdapter mAdapter = null;
    private Context mContext = null;
    VideoDataWrap mVideoData = null;
    String mCategory;
    /**
     * Page slot compared with the activity's current page: 0 in normal mode, 1 otherwise, and -1
     * before onCreate.
     */
    int mPlayState = -1;
    BdVideoDetailNativeActivity mActivity = null;
    int mMode = MODE_NORMAL;
    int mSourceType;
    /**
     * Receives the results of the network loads started in loadVideoData.
     */
    protected Handler mHandler = new VideoDetailHandler(this);
    private RetryCallback mRetryCallback = new RetryClickListener(this);
    BdVideoDetailNativeEmptyView mEmptyView;
    VideoMeta mVideoMeta;

    public static VideoDetailFragment newInstance(String category, VideoMeta videoData, int playType) {
        VideoDetailFragment newFragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putString("category", category);
        args.putSerializable("videoData", videoData);
        args.putInt("type", playType);
        newFragment.setArguments(args);
        return newFragment;
    }

    final void showNoNetworkTip() {
        // The toast is shown only while the activity is active and this fragment's slot is the
        // current page.
        if ((BdVideoDetailNativeActivity.isActive())
            && (BdVideoDetailNativeActivity.isCurrentPage(mPlayState))) {
            String msg = BdApplication.getContext().getResources().getString(R.string.globalvideo_detail_list_tip_content);
            ToastHelper.showToast(msg);
        }
    }

    final void showListView() {
        mVideoListView.setVisibility(View.VISIBLE);
    }

    final void refreshAdapter() {
        // With no data the adapter is cleared rather than left showing old items.
        if (mVideoData == null) {
            mAdapter.setItems(null);
        } else {
            mAdapter.setItems(mVideoData.mVideoList);
        }
        mAdapter.notifyDataSetChanged();
    }

    public final void loadVideoData() {
        if (mVideoMeta != null) {
            String site = null;
            if (mSourceType == SOURCE_SITE) {
                site = mVideoMeta.getVideoId();
                mVideoData = VideoDataManager.getInstance().getCachedVideoData(site);
            } else {
                site = mVideoMeta.getVideoUploader();
                mVideoData = VideoDataManager.getInstance().getCachedRelatedData(site);
            }
            // With no usable cache the empty view shows loading. With cached items, those items
            // are shown at once, and if the data is fresh the method returns before any network
            // request.
            if (mVideoData == null || mVideoData.mVideoList == null || mVideoData.mVideoList.isEmpty()) {
                showEmptyState(BdVideoDetailNativeEmptyView.STATE_LOADING);
            } else {
                showListView();
                notifyAdapterChanged();
                if (isDataFresh()) {
                    return;
                }
            }
            // When offline, the empty state is shown only if there is nothing to display;
            // otherwise the cached list stays and showNoNetworkTip shows its toast.
            if (NetClient.isNetworkConnected(mContext)) {
                if (mSourceType == SOURCE_SITE) {
                    VideoDataManager.getInstance().loadRelatedVideos(LocaleUtils.getCurrentLanguage(), mVideoMeta.getVideoId(), mVideoMeta.getVideoFromSite(), mCategory, mHandler);
                } else {
                    VideoDataManager.getInstance().loadVideos(LocaleUtils.getCurrentLanguage(), mVideoMeta.getVideoUploader(), mHandler);
                }
            } else if (mVideoData == null || mVideoData.mVideoList == null || mVideoData.mVideoList.size() <= 0) {
                showEmptyState(BdVideoDetailNativeEmptyView.STATE_EMPTY);
            } else {
                showNoNetworkTip();
            }
        }
    }

    public final void showEmptyState(int type) {
        mEmptyView.setState(type);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    public final void setVideoMeta(VideoMeta data) {
        mVideoMeta = data;
    }

    public final void notifyAdapterChanged() {
        if (mAdapter != null) {
            // On the main thread the adapter is refreshed directly; from any other thread the
            // refresh is posted to mHandler instead of touching the adapter there.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                refreshAdapter();
            } else {
                mHandler.post(new RefreshListRunnable(this));
            }
        }
    }

    public final boolean isDataFresh() {
        // Fresh means updated less than 900,000 ms (15 minutes) ago. For example, data updated 10
        // minutes earlier gives 600,000 ms, so this returns true.
        if (mVideoData != null && System.currentTimeMillis() - mVideoData.mUpdateDate < 900000) {
            return true;
        } else {
            return false;
        }
    }

    public final void resetEmptyView() {
        if (mEmptyView != null) {
            BdVideoDetailNativeEmptyView.initResources();
        }
        NightModeManager.getInstance();
        NightModeManager.isNightMode();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle info = getArguments();
            mContext = getActivity();
            mCategory = info.getString("category");
            mVideoMeta = (VideoMeta) info.getSerializable("videoData");
            mMode = info.getInt("type");
            // Without metadata the fragment has nothing to load, so the hosting activity is
            // closed.
            if (mVideoMeta == null) {
                getActivity().finish();
                return;
            }
            // Normal mode maps the VIVA_SITE source to SOURCE_OTHER and every other source to
            // SOURCE_SITE. Reverse mode swaps the two, and the page slot is set to 0 or 1 to match
            // the mode.
            if (mMode == MODE_NORMAL) {
                if (!TextUtils.isEmpty(mVideoMeta.getVideoFromSite())
                        && mVideoMeta.getVideoFromSite().equals(BdVideoDetailNativeActivity.VIVA_SITE)) {
                    mSourceType = SOURCE_OTHER;
                } else {
                    mSourceType = SOURCE_SITE;
                }
                mPlayState = 0;
            } else {
                if (!TextUtils.isEmpty(mVideoMeta.getVideoFromSite())
                        && mVideoMeta.getVideoFromSite().equals(BdVideoDetailNativeActivity.VIVA_SITE)) {
                    mSourceType = SOURCE_SITE;
                } else {
                    mSourceType = SOURCE_OTHER;
                }
                mPlayState = 1;
            }
        } else {
            getActivity().finish();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_detail, container, false);
        if (rootView == null) {
            Logger.debug("null container");
            return null;
        }
        // mContext is set only in onCreate when arguments exist, so without them no view is built.
        if (mContext == null) {
            return null;
        }
        if (getActivity() != null) {
            mActivity = (BdVideoDetailNativeActivity) getActivity();
        }
        mVideoListView = (ListView) rootView.findViewById(R.id.video_list);
        mLoadingView = rootView.findViewById(R.id.video_loading_view);
        mEmptyView = (BdVideoDetailNativeEmptyView) rootView.findViewById(R.id.media_detail_empty_view);
        mEmptyView.setOnPullToRefreshClickListener(mRetryCallback);
        mVideoListView.setOnItemClickListener(new VideoItemClickListener(this));
        mAdapter = new RelatedVideoListAdapter(mContext);
        mVideoListView.setAdapter(mAdapter);
        resetEmptyView();
        // Data is loaded here only for the fragment on the current page.
        if (BdVideoDetailNativeActivity.isCurrentPage(mPlayState)) {
            loadVideoData();
        }
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}

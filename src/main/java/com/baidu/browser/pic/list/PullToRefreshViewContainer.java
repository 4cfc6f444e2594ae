/*
 * Hosts a loading bar and a pull-to-refresh list, found by id after inflation. It forwards resume
 * and local-load calls to whichever of the picture or video list it holds.
 */
package com.baidu.browser.pic.list;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.browser.video.list.PullToRefreshVideoView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selretro.library.views.StaggeredLoadingView;

public class PullToRefreshViewContainer extends LinearLayout {

    private StaggeredLoadingView loadingView;
    /**
     * When neither list id is found this stays null, and both forwarding methods then do nothing,
     * because instanceof is false for null.
     */
    private PullToRefreshBase pullView;

    public PullToRefreshViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void refreshOnResume() {
        if (pullView instanceof PullToRefreshStageredView) {
            ((PullToRefreshStageredView) pullView).refreshOnResume();
        } else if (pullView instanceof PullToRefreshVideoView) {
            ((PullToRefreshVideoView) pullView).refreshOnFirstShow();
        }
    }

    public final void loadLocalData() {
        if (pullView instanceof PullToRefreshStageredView) {
            ((PullToRefreshStageredView) pullView).loadLocalData();
        } else if (pullView instanceof PullToRefreshVideoView) {
            ((PullToRefreshVideoView) pullView).loadCachedData();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingView = (StaggeredLoadingView)findViewById(R.id.loading_bar);
        // Looks up the picture list id first and falls back to the video list id.
        pullView = ((PullToRefreshBase)findViewById(R.id.pull_to_refresh_view));
        if (pullView == null) {
            pullView = ((PullToRefreshBase)findViewById(R.id.video_list_pull));
        }
    }
}

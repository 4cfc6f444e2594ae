/*
 * Wraps a BdRightScreenView in a pull-to-refresh container that scrolls vertically and treats the
 * content view being at its top as the cue for pulling. Each constructor loads the sorted video
 * and card lists from their singletons and registers this view as its own refresh listener.
 * Pulling down refreshes the content view and completes after a 500 ms post. Pulling up refreshes
 * and completes at once. setLoadingView inflates a footer and hooks this view up for reload
 * callbacks.
 */
package com.baidu.browser.homepage.rightpage;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.browser.pic.list.PicListLoadingFooterView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selretro.library.views.StaggeredLoadingView;

import java.util.List;

import unnamed.PictureController;
import unnamed.ScrollOrientation;
import unnamed.RefreshListener;
import unnamed.ReloadListener;
import unnamed.StoreVideoManager;

public class PullToRefreshRightView extends PullToRefreshBase implements RefreshListener, ReloadListener {
    private BdRightScreenView rightView;
    private List videoItems;
    private List cards;
    private Context context;
    private PicListLoadingFooterView footerView;
    private StaggeredLoadingView loadingView;

    public PullToRefreshRightView(Context context) {
        super(context);
        initData();
        setOnRefreshListener(this);
    }

    public PullToRefreshRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
        setOnRefreshListener(this);
    }

    public PullToRefreshRightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initData();
        setOnRefreshListener(this);
    }

    private void initData() {
    	
		videoItems = StoreVideoManager.getInstance().getSortedVideos();
		cards = PictureController.getInstance().getSortedCards();
    }

	@Override
	public final ScrollOrientation a() {
		return ScrollOrientation.VERTICAL;
	}

	@Override
	protected final View a(Context context) {
        // c() and both pull handlers use rightView, so they rely on this factory having run first.
        this.rightView = new BdRightScreenView(getContext());
        return this.rightView;
    }

    @Override
    protected final boolean b() {
    	return BdRightScreenView.isCompact();
    }

    @Override
    protected final boolean c() {
        return this.rightView.isAtTop();
    }

    @Override
    public final void onPullDownToRefresh() {
        this.rightView.refresh();
        // The spinner shows for 500ms, while the request itself runs asynchronously, and the
        // refresh is then marked complete from the UI thread's queue, without blocking it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                k();
            }
        }, 500);
    }

    @Override
    public final void onPullUpToRefresh() {
    	rightView.refresh();
        // Unlike a pull down, completion runs right after refresh() here, with no delay.
        k();
    }

    @Override
    public final void onReload() {
    	
    }

    public final void setLoadingView(Context context, StaggeredLoadingView loadingView) {
        this.context = context;
        
        //setFooterView
        this.footerView = (PicListLoadingFooterView) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.pull_to_refresh_libray_list_footer, null);

        this.loadingView = loadingView;
        // loadingView must be non-null; its reload callbacks reach onReload, which currently does
        // nothing.
        loadingView.setOnReloadListener(this);
    }
}

/*
 * Click handler tied to one loading view that passes a click on the reload button to the listener
 * the view holds.
 */
package unnamed;

import android.view.View;

import com.selretro.library.views.StaggeredLoadingView;

/**
 * Click on the reload button of a StaggeredLoadingView: asks the view's reload listener to load
 * again.
 */
public final class ReloadClickListener implements View.OnClickListener {
    final StaggeredLoadingView loadingView;

    public ReloadClickListener(StaggeredLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public final void onClick(View view) {
        ReloadListener listener = StaggeredLoadingView.getReloadListener(loadingView);
        // When no listener is set the click does nothing.
        if (listener != null) {
            listener.onReload();
        }
    }
}

/*
 * Two-page gallery: page 0 is the download list panel and page 1 the path chooser, in the order
 * they are added. A listener keeps the owner's tab bar on the page index being shown. It also
 * refreshes the owner's lists and main view whenever the scroll state changes. The remaining
 * methods act on the path chooser.
 */
package unnamed;

import android.content.Context;

import com.baidu.browser.downloads.BdDownloadPathChooiceView;
import com.baidu.browser.homepage.BdHomeIndicatorGallery;

/**
 * Two-page gallery holding the download list and the download path chooser.
 */
final class DownloadPager extends BdHomeIndicatorGallery {

    private DownloadListPanel pathList;
    private BdDownloadPathChooiceView pathChooser;
    DownloadManagerView owner;

    /**
     * Listens for scroll state changes to update the page indicator
     */
    private class GalleryListenerAdapter implements ScrollStateListener {

        final DownloadPager ownerGallery;

        private GalleryListenerAdapter(DownloadPager downloadPager) {
            ownerGallery = downloadPager;
        }

        @Override
        public void onIndexChanged(int index) {
            ownerGallery.owner.tabBar.setCurrentTab(index);
        }

        /**
         * Refreshes on every state change, whatever the state value is.
         */
        @Override
        public void onScrollStateChanged(int state) {
            DownloadManagerView downloadManagerView = ownerGallery.owner;
            downloadManagerView.listPanel.refreshLists();
            downloadManagerView.downloadView.refreshMainView();
        }

    }

    public DownloadPager(Context context, DownloadManagerView downloadManagerView) {
        super(context);

        this.owner = downloadManagerView;

        pathList = new DownloadListPanel(context, downloadManagerView);

        pathChooser = BdDownloadPathChooiceView.newFileBrowser(context, null);

        addView(pathList);
        addView(pathChooser);

        setGalleryChangeListener(new GalleryListenerAdapter(this));
    }

    public final DownloadListPanel initPaints() {
        return pathList;
    }

    final void resetTouchFlags() {
        pathChooser.saveSelectedPath();
    }

    final void resetTouchState() {
        // Sets the chooser's path to the path it already holds.
        pathChooser.chooserView.setPath(pathChooser.chooserView.getPath());
    }

    /**
     * Only on page 1, and only when the explorer is not at its root, this navigates up one level.
     * It returns true just when that navigation reports success, and always false on page 0.
     */
    final boolean snapToNearestPage() {
        boolean ZFile = false;

        if (currentPage == 1) {
            FileExplorerController zFile = pathChooser.chooserView;
            if (!zFile.explorerView.isAtRoot() && zFile.explorerView.navigateUp()) {
                ZFile = true;
            }
        }

        return ZFile;
    }
}

/*
 * Runnable that finishes a folder image's animation, but only while it is animating and its state
 * equals 2; otherwise run does nothing.
 */
package unnamed;

import com.baidu.browser.homepage.mainpage.BdHomeFolderImage;

public final class FolderImageRefresher implements Runnable {
    final BdHomeFolderImage folderImage;

    public FolderImageRefresher(BdHomeFolderImage bdhomefolderimage) {
        folderImage = bdhomefolderimage;
    }

    @Override
    public final void run() {
        if (folderImage.isAnimating()) {
            int i = BdHomeFolderImage.getAnimState(folderImage);
            if (i == 2) {
                BdHomeFolderImage.finishAnimation(folderImage);
            }
        }
    }
}

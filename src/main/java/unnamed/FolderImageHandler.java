/*
 * Main-thread handler tied to one folder image. On message 1365 it asks the home page manager to
 * close or hide an open folder, then clears the image; every message still reaches the base
 * handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.browser.homepage.mainpage.BdHomeFolderImage;

public final class FolderImageHandler extends Handler {
    final BdHomeFolderImage folderImage;

    public FolderImageHandler(BdHomeFolderImage bdhomefolderimage) {
        super();
        folderImage = bdhomefolderimage;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1365) {
            // The folder refresh is skipped when the image has no folder view, but the image is
            // cleared either way.
            if (BdHomeFolderImage.getFolderView(folderImage) != null) {
            	HomePageManager instance = HomePageManager.getInstance();
                instance.refreshFolder();
            }
            BdHomeFolderImage.clearImage(folderImage);
        }
        super.handleMessage(message);
    }
}

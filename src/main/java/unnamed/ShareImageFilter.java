/*
 * Filename filter that accepts only names starting with "for_share_", the prefix
 * ShareManager.generateImageName gives to downloaded share images. The byte constructor argument
 * is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class ShareImageFilter implements FilenameFilter {
    final ShareManager shareManager;

    private ShareImageFilter(ShareManager shareManager) {
        this.shareManager = shareManager;
    }

    public ShareImageFilter(ShareManager shareManager, byte b) {
        this(shareManager);
    }

    @Override
    public final boolean accept(File dir, String filename) {
        boolean isShareImage = false;
        if (filename.startsWith("for_share_")) {
            isShareImage = true;
        }
        return isShareImage;
    }
}

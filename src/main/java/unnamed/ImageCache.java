/*
 * Thin wrapper over the Universal Image Loader singleton. clear empties only its memory cache.
 * prefetch initialises the loader with a default configuration when nothing has configured it yet.
 */
package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The image loader cache behind the right screen's thumbnails: dropped from memory while there is
 * no network, and the loader made ready again for when images can be fetched.
 */
public final class ImageCache {

    private static ImageCache instance;

    private ImageCache() {
    }

    /**
     * The object holds no state; all work goes to ImageLoader's own singleton.
     */
    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Drops the decoded thumbnails held in memory; the disk cache stays.
     */
    public static void clear() {
        // Static, so it works without getInstance.
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Makes sure the image loader is set up, with the default configuration for context if the
     * application has not set it up yet, so thumbnails load from the disk cache or the network.
     */
    public void prefetch(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // Initialising only when not yet done keeps a configuration the application set earlier.
        if (!loader.isInited()) {
            // The application context is used so the loader does not hold on to an activity.
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }
}

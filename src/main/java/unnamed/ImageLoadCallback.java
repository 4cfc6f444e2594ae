/*
 * Two-method callback reporting whether a BdAsyncImageView picture load succeeded or failed.
 */
package unnamed;

/**
 * Told when a BdAsyncImageView's picture has been loaded or could not be. Not to be confused with
 * ImageLoadListener, the image loader's listener of the right screen.
 */
public interface ImageLoadCallback {
    void onLoadFinished();

    void onLoadFailed();
}

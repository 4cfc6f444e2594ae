/*
 * Callback interface signalling that a load has begun.
 */
package unnamed;

public interface LoadProgressListener {
    void onLoadStart();
}

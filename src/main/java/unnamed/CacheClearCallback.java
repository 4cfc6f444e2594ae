/*
 * A callback with no arguments, fired after a cache clear finishes.
 */
package unnamed;

/**
 * Told by a CacheClearTask that the cache was cleared.
 */
public interface CacheClearCallback {
    void onCacheCleared();
}

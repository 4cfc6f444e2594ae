/*
 * Holds an AppContext and a CacheUpdateManager given at construction; no methods read them.
 */
package unnamed;

public final class ViewBinding {
    private AppContext viewRef;
    private CacheUpdateManager config;

    public ViewBinding(AppContext viewRef, CacheUpdateManager config) {
        this.viewRef = viewRef;
        this.config = config;
    }
}

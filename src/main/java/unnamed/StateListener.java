package unnamed;

/**
 * Called when the view is hidden or shown.
 */
public interface StateListener {
    
    public abstract void onHide();
    public abstract void onShow();
}

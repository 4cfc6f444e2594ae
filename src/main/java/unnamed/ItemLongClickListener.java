/*
 * One-method callback through which a dragged grid item toggles its host's scrolling.
 */
package unnamed;

/**
 * The host of the home grid, told to stop (false) and resume (true) its own scrolling while a
 * grid item is dragged after a long press.
 */
public interface ItemLongClickListener {

    public void setScrollEnabled(boolean isEnable);
}

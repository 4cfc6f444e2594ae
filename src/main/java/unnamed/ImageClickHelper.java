/*
 * Single-method callback a picture grid calls for each tapped cell.
 */
package unnamed;

/**
 * Receives taps on the cells of a picture grid, with the tapped position.
 */
public interface ImageClickHelper {
    void openPicDetail(int position);
}

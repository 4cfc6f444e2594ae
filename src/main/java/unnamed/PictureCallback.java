/*
 * Receives the picture list from a finished request; the list may be null when the request timed
 * out or gave no items.
 */
package unnamed;

import java.util.List;

public interface PictureCallback {
    
    public abstract void onResult(List pictures);
}

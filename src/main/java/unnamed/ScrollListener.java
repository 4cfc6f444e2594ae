/*
 * Callbacks for a new current index and for a scroll from one position to another.
 */
package unnamed;

//scroll listener
public interface ScrollListener {
    
    public void onIndexChanged(int newIndex);
    public void onScrolled(int origin, int current);
}

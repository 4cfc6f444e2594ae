/*
 * Interface with one callback that takes two int values.
 */
package unnamed;

public interface PositionListener {

    public void onSizeChanged2(int i, int j);
}

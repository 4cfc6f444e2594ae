/*
 * Holds position, span and margin exactly as given, in public mutable fields; the constructor
 * fixes both minSize and maxSize at 9.
 */
package unnamed;

public final class CellMetrics {

    public CellMetrics(int i, int j,  int k) {
        position = i;
        minSize = 9;
        span = j;
        maxSize = 9;
        margin = k;
    }

    public int margin;
    public int maxSize;
    public int minSize;
    public int position;
    public int span;
}

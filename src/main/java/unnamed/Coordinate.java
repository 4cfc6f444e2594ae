/*
 * Holds a pair of float offsets, X then Y, in public mutable fields.
 */
package unnamed;

// coordinate of point
public final class Coordinate {

    public Coordinate(float f, float f1) {
        offsetX = f;
        offsetY = f1;
    }

    public float offsetX;
    public float offsetY;
}

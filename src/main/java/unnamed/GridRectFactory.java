/*
 * Builds rectangle lists for a grid layout through a static method; getInstance is a
 * double-checked singleton that holds no state.
 */
package unnamed;

import android.graphics.Rect;

import java.util.Vector;

public class GridRectFactory {
    private static GridRectFactory instance;

    private GridRectFactory() {
    }

    public static Vector createRects(int count, int row, int col) {
        // A count of 0 still yields the first square, while a negative count makes the Vector
        // constructor throw.
        Vector items = new Vector(count);
        // First entry: a 30×30 square centred on (row/2, col/2).
        items.add(new Rect(row / 2 - 15, col / 2 - 15, row / 2 + 15, col / 2 + 15));
        for (int n = 1; n < count; n++) {
            // Each later square shifts 20 px per index along the diagonal: n = 1 spans 40..70 on
            // both axes, n = 2 spans 60..90.
            items.add(new Rect((n + 1) * 20, (n + 1) * 20, (n + 1) * 20 + 30, (n + 1) * 20 + 30));
        }

        return items;
    }

    public static GridRectFactory getInstance() {
        if (instance != null)
            return instance;
        synchronized (GridRectFactory.class) {
            if (instance == null) {
                instance = new GridRectFactory();
            }
        }
        return instance;
    }
}

/*
 * Orders CardItems ascending by sortOrder, so in applyAdds new cards marked -1 (append) come
 * before cards with a position.
 */
package unnamed;

import java.util.Comparator;

final class PositionComparator implements Comparator {

    final CardUpdater outer;

    PositionComparator(CardUpdater outer) {
        this.outer = outer;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        CardItem  v1 = (CardItem)o1;
        CardItem  v2 = (CardItem)o2;
        return v1.sortOrder - v2.sortOrder;
    }
}

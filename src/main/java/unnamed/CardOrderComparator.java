/*
 * Orders CardItems ascending by sortOrder, using the difference of the two values; getSortedCards
 * uses it to arrange the cards shown on screen.
 */
package unnamed;

import java.util.Comparator;

final class CardOrderComparator implements Comparator {

    final PictureController outer;

    CardOrderComparator(PictureController outer) {
        this.outer = outer;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        CardItem  v1 = (CardItem)o1;
        CardItem  v2 = (CardItem)o2;
        return v1.sortOrder - v2.sortOrder;
    }
}

package unnamed;

import java.util.Comparator;

final class OrderComparator implements Comparator {
	final ImageSelectDialog dialog;

	OrderComparator(ImageSelectDialog imageselectdialog) {
		dialog = imageselectdialog;
	}

	/**
	 * Ascending sortOrder. The subtraction is enough for the values used here: -1 and small
	 * indices.
	 */
	public final int compare(Object obj1, Object obj2) {
		CardItem left = (CardItem)obj1;
		CardItem right = (CardItem)obj2;
		return left.sortOrder - right.sortOrder;
	}
}

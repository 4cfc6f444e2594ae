package unnamed;

/**
 * An entry of a NaviCategory: a ValueHolder, a ThumbnailItem or an EventRecord.
 */
public interface CategoryItem {
}

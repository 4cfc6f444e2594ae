/*
 * A prefetch listener that holds its VideoDataManager and adds no methods of its own.
 */
package unnamed;

final class PrefetchCallback implements VideoPrefetchListener {

    final VideoDataManager owner;

    PrefetchCallback(VideoDataManager ownerTmp) {
        owner = ownerTmp;
    }
}

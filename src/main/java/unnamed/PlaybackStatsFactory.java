/*
 * Creates the PlaybackStats2 instance returned by PlaybackStats2.getInstance.
 */
package unnamed;

final class PlaybackStatsFactory extends InstanceFactory {
    PlaybackStatsFactory() {
    }

    @Override
    protected final Object create() {
        return new PlaybackStats2((byte) 0);
    }
}

/*
 * Lets InstanceFactory build the VideoPlayerManager singleton through its package-private
 * constructor.
 */
package unnamed;

final class PlayerManagerFactory extends InstanceFactory
{
    @Override
    protected final Object create() {
        return new VideoPlayerManager((byte) 0);
    }
}

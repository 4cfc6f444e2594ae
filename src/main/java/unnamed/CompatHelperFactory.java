package unnamed;

/**
 * Creates the single CompatHelper for SingletonFactory.
 */
final class CompatHelperFactory extends SingletonFactory
{

    @Override
    protected final Object create()
    {
        return new CompatHelper((byte)0);
    }
}

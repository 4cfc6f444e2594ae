package unnamed;

/**
 * Creates the single CompatHelper for InstanceFactory.
 */
final class CompatHelperFactory extends InstanceFactory
{

    @Override
    protected final Object create()
    {
        return new CompatHelper((byte)0);
    }
}

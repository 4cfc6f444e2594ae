/*
 * Abstract holder that builds its object lazily, with creation serialised by the synchronized get.
 */
package unnamed;

/**
 * Holds one lazily built instance: get() builds it through create() on the first call and returns
 * the same object from then on. Each subclass says what to build.
 */
public abstract class InstanceFactory {

    private Object instance;

    protected abstract Object create();

    public final synchronized Object get() {
        // A null result from create is not stored, so the next get calls create again.
        if (instance == null) {
            instance = create();
        }
        return instance;
    }
}

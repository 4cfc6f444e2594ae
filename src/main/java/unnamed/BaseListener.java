package unnamed;

/**
 * Common type of the listeners that views take through setEventListener; each view casts it to
 * the listener kind it reports to.
 */
public interface BaseListener {
}

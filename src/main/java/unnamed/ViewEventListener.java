package unnamed;

/**
 * Listener a download UI page can be given for its events.
 */
public interface ViewEventListener {
}

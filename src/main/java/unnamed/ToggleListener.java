package unnamed;

/**
 * Listener that BdToggleButton keeps for its switches; it declares no callback.
 */
public interface ToggleListener {
}

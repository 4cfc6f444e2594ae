package unnamed;

/**
 * Listener that BdEditTextWrapper keeps for its intercepted touches; it declares no callback.
 */
public interface InterceptTouchListener {
}

package unnamed;

/**
 * Listener that BdSeekBar keeps for its drags; it declares no callback.
 */
public interface SeekBarListener {
}

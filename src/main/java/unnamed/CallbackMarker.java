package unnamed;

/**
 * Declares no methods of its own; it only extends BaseListener as a separate listener type.
 */
public interface CallbackMarker extends BaseListener {
    
}
